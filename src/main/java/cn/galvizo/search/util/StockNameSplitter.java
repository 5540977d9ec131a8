package cn.galvizo.search.util;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Pinyin initials of a stock name, e.g. "平安银行" gives "payh" (and "payx", since 行 reads both
 * hang and xing). Letters and digits stand for themselves; other characters are dropped.
 */
public class StockNameSplitter {
	private static final int MAX_SPELLINGS = 16;

	/** Every spelling of the name's initials, at most MAX_SPELLINGS. */
	public static String[] split(String name) {
		List<String> spellings = new ArrayList<String>();
		spellings.add("");
		if (name == null) return new String[] { "" };
		for (char c : name.toCharArray()) {
			Set<Character> initials = initialsOf(c);
			if (initials.isEmpty()) continue;
			List<String> next = new ArrayList<String>();
			for (String s : spellings)
				for (char i : initials)
					if (next.size() < MAX_SPELLINGS) next.add(s + i);
			spellings = next;
		}
		return spellings.toArray(new String[spellings.size()]);
	}

	/** The first spelling of the name's initials. */
	public static String getInitials(String name) {
		return split(name)[0];
	}

	private static Set<Character> initialsOf(char c) {
		Set<Character> initials = new LinkedHashSet<Character>();
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
		if (readings != null) {
			for (String r : readings) initials.add(r.charAt(0));
		} else if (Character.isLetterOrDigit(c) && c < 128) {
			initials.add(Character.toLowerCase(c));
		}
		return initials;
	}
}
