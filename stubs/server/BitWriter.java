import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub server part: the encoder that matches the app's BitStreamDecoder. Its prefix-code tables
 * are read from BitStreamDecoder.java itself (lookupTableNN and any TABLE_X = lookupTableNN), so
 * both ends always share them. Bits are written MSB first; bytes() pads with zero bits.
 */
class BitWriter {
	/** Table name ("03", "COUNT", ...) to entries {code, code length, type, payload bits, base}. */
	static final Map<String, int[][]> TABLES = new HashMap<>();

	/** Used for the TABLE_ names until BitStreamDecoder declares them. */
	static final String[] DEFAULT_NAMES = { "COUNT=12", "LENGTH=13", "CLOSE=04", "PRICE=03",
			"PRICE2=16", "VOLUME=04", "AMOUNT=07", "LONG=07", "HSL=02", "LIANGBI=02", "ZHENFU=02",
			"INTEREST=50", "BIG_VOLUME=50", "RATIO=03" };

	static void loadTables(Path decoderSource) throws Exception {
		String src = Files.readString(decoderSource);
		Matcher t = Pattern.compile("lookupTable(\\d+)\\s*(?:\\[\\])?\\s*=\\s*\\{(.*?)\\}\\s*;", Pattern.DOTALL).matcher(src);
		Pattern entry = Pattern.compile("new\\s+CodeEntry\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*'(.)'\\s*,\\s*(\\d+)\\s*,\\s*(-?\\d+)\\s*\\)");
		while (t.find()) {
			Matcher e = entry.matcher(t.group(2));
			java.util.List<int[]> list = new java.util.ArrayList<>();
			while (e.find())
				list.add(new int[] { Integer.parseInt(e.group(1)), Integer.parseInt(e.group(2)), e.group(3).charAt(0),
						Integer.parseInt(e.group(4)), Integer.parseInt(e.group(5)) });
			TABLES.put(t.group(1), list.toArray(new int[0][]));
		}
		for (String d : DEFAULT_NAMES)
			TABLES.put(d.substring(0, d.indexOf('=')), TABLES.get(d.substring(d.indexOf('=') + 1)));
		Matcher a = Pattern.compile("TABLE_(\\w+)\\s*=\\s*lookupTable(\\d+)").matcher(src);
		while (a.find())
			TABLES.put(a.group(1), TABLES.get(a.group(2)));
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private long acc;
	private int accBits;

	/** Writes the low n bits of v (n up to 32). */
	BitWriter bits(long v, int n) {
		for (int i = n - 1; i >= 0; i--) {
			acc = (acc << 1) | ((v >>> i) & 1);
			if (++accBits == 8) {
				out.write((int) acc);
				acc = 0;
				accBits = 0;
			}
		}
		return this;
	}

	BitWriter bit(boolean b) {
		return bits(b ? 1 : 0, 1);
	}

	/** Writes v as decodeInt/decodeVolume read it: no base, or relative to base (backward = base - v). */
	BitWriter put(String table, long v) {
		return put(table, v, null, false);
	}

	BitWriter put(String table, long v, Long base) {
		return put(table, v, base, false);
	}

	/**
	 * Picks the shortest entry that holds the difference to base; an 'O' escape carries v itself,
	 * since the decoder ignores the base for it.
	 */
	BitWriter put(String table, long v, Long base, boolean backward) {
		long d = base == null ? v : backward ? base - v : v - base;
		int[] best = null;
		long payload = 0;
		for (int[] e : TABLES.get(table)) {
			Long p = payload(e, e[2] == 'O' ? v : d);
			if (p != null && (best == null || e[1] + e[3] < best[1] + best[3])) {
				best = e;
				payload = p;
			}
		}
		if (best == null)
			throw new IllegalArgumentException("table " + table + " cannot hold " + v);
		return bits(best[0], best[1]).bits(payload, best[3]);
	}

	private static final long SCALED = 1L << 30;

	/**
	 * A volume or amount from its int form (cn.galvizo.bitstream.LongValue's, in 32-bit 'O' escapes
	 * and in what requests send back): the value itself while the int's top two bits are equal,
	 * else the int with bit 30 flipped counts units of 10,000.
	 */
	static long value(int form) {
		return (form ^ form << 1) < 0 ? (form ^ SCALED) * 10000 : form;
	}

	/** v in that int form (the inverse of value); null when even its units of 10,000 pass 2^30. */
	static Integer form(long v) {
		if (v >= -SCALED && v < SCALED)
			return (int) v;
		long w = Math.round(v / 10000.0);
		return w >= -SCALED && w < SCALED ? (int) (w ^ SCALED) : null;
	}

	private static Long payload(int[] e, long d) {
		int n = e[3], base = e[4];
		long max = 1L << n;
		switch (e[2]) {
		case 'C':
			return d == base ? 0L : null;
		case 'D':
			return d - base >= 0 && d - base < max ? d - base : null;
		case 'H':
			return d % 100 == 0 && d / 100 - base >= 0 && d / 100 - base < max ? d / 100 - base : null;
		case 'h':
			return d % 100 == 0 ? signed(d / 100, n, base) : null;
		case 'I':
			return signed(d, n, base);
		default: // 'O': the raw payload; when 32 bits wide, an int in LongValue's form (see value)
			if (n == 32) {
				Integer form = form(d);
				return form == null ? null : form & 0xffffffffL;
			}
			return d >= 0 && d < max ? d : null;
		}
	}

	/** 'I': payload p >= 0 gives p + base, a payload with its top bit set gives signext(p) - base. */
	private static Long signed(long d, int n, int base) {
		long half = 1L << (n - 1);
		if (d >= base && d - base < half)
			return d - base;
		if (d <= -1 - base && d >= -half - base)
			return (d + base) & ((1L << n) - 1);
		return null;
	}

	/** The stream, padded to whole bytes plus two zero bytes (the decoder peeks 16 bits ahead). */
	byte[] bytes() {
		while (accBits != 0)
			bits(0, 1);
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}
}
