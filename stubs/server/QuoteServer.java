import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stub server part: the quote server of the binary protocol. A request is the 12-byte head (short
 * 0x3122, short type, int session, int length) and its payload; the reply has type + 1. Each payload
 * is read and written as the app's blocks write and read it (ui/CBlock*.java, ui/ystock), strings
 * as a short byte count and UTF-8 bytes, the bit-packed parts with BitWriter.
 */
class QuoteServer {
	/** AppGlobal.infoDataType and AppGlobal.rollInfoDataType. */
	static final int INFO = 1001, ROLL_INFO = 1201;

	final Market m;
	final Map<String, String> texts;
	final Map<String, List<Integer>> watchLists = new HashMap<>();
	final Map<String, Integer> watchVersions = new HashMap<>();
	int sessions;

	QuoteServer(Market m, Map<String, String> texts) {
		this.m = m;
		this.texts = texts;
	}

	/** Back to the state the server starts with (for runs that need known values). */
	synchronized void reset() {
		m.reset();
		watchLists.clear();
		watchVersions.clear();
		sessions = 0;
	}

	/** The reply payload, or null for a type the stub does not know. */
	synchronized byte[] answer(int type, byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		switch (type) {
		case 115: login(in, out); break;
		case 21415: grid(in, out, false); break;
		case 22009: grid(in, out, true); break;
		case 21111: quote(in, out); break;
		case 21311: minuteChart(in, out); break;
		case 21209: kLine(in, out, body); break;
		case 2905: readWatchList(in, out); break;
		case 3005: writeWatchList(in, out); break;
		case 1101: case 1301: case 3301: case 9901: case 24001: case 201: memo(type, in, out); break;
		case INFO: info(in, out); break;
		case ROLL_INFO: rollInfo(in, out); break;
		case 3101: adImage(in, out); break;
		default: return null;
		}
		return buf.toByteArray();
	}

	static String str(DataInputStream in) throws IOException {
		int n = in.readShort();
		byte[] b = new byte[Math.max(n, 0)];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	static void str(DataOutputStream out, String s) throws IOException {
		byte[] b = (s == null ? "" : s).getBytes("UTF-8");
		out.writeShort(b.length);
		out.write(b);
	}

	String text(String key) {
		return texts.getOrDefault(key, "");
	}

	Market.Goods goods(int id) {
		return m.goods.get(id);
	}

	// ---- 115 login (CBlock.WriteLogin / ReadLogin)

	void login(DataInputStream in, DataOutputStream out) throws IOException {
		short loginState = in.readShort();
		int clientFlags = in.readInt();
		String session = str(in);
		str(in); // phone
		str(in); // password
		String release = Services.release(Map.of("n_vendor", String.valueOf(in.readInt()))); // the vendor's current release
		out.writeShort(0);
		str(out, text("login.message"));
		out.writeShort(loginState);
		str(out, ""); // login page
		out.writeInt(clientFlags);
		str(out, "mds-lt.quote.example");
		str(out, "mds-dx.quote.example");
		out.writeInt(Integer.parseInt(text("login.onlineDays")));
		out.writeInt(Integer.parseInt(Services.field(release, "n_maxVersion"))); // newer than 2.5.4: an update prompt
		out.writeInt(Integer.parseInt(Services.field(release, "n_midVersion")));
		out.writeInt(Integer.parseInt(Services.field(release, "n_minVersion")));
		str(out, session.isEmpty() ? "S" + ++sessions : session);
		out.writeInt(0); // server status
		str(out, text("login.warningGroups"));
	}

	// ---- figures the grid and the quote share (CGoods units)

	/** Derived values of a goods in its current state. */
	class Figures {
		final Market.Goods g;
		final Market.State s;
		final List<int[]> days;
		long aveVol5, sumVol4, hsl, hsl5, zhenFu, liangBi, floatValue, weiBi, pe, bigAmt, bigAmt5, amount5;
		int close5, price5;

		Figures(Market.Goods g) {
			this.g = g;
			s = m.state(g);
			days = g.days;
			int n = days.size();
			for (int i = Math.max(0, n - 5); i < n; i++)
				aveVol5 += days.get(i)[5] / Math.min(n, 5);
			for (int i = Math.max(0, n - 4); i < n; i++)
				sumVol4 += days.get(i)[5];
			close5 = n >= 5 ? days.get(n - 5)[4] : g.close;
			price5 = s.step > 5 ? g.minutes.get(s.step - 6)[1] : s.open;
			for (int i = Math.max(0, s.step - 5); i < s.step; i++)
				amount5 += (long) g.minutes.get(i)[1] * g.minutes.get(i)[2] / 1000;
			if (g.floatShares > 0) {
				hsl = s.volume * 10000 / g.floatShares;
				hsl5 = (s.volume + sumVol4) * 10000 / g.floatShares;
			}
			zhenFu = s.high > s.low ? (long) (s.high - s.low) * 10000 / g.close : 0;
			liangBi = s.step > 0 && aveVol5 > 0 ? s.volume * 100 * 240 / s.step / aveVol5 : 0;
			int price = s.price > 0 ? s.price : g.close;
			floatValue = g.floatShares * price / 1000;
			pe = g.eps > 0 ? price * 100000L / g.eps : 0;
			long bid = 0, ask = 0;
			for (int k = 0; k < 5; k++) {
				bid += s.bidV[k];
				ask += s.askV[k];
			}
			weiBi = bid + ask > 0 ? (bid - ask) * 10000 / (bid + ask) : 0;
			long[] fund = fund(g, s.step);
			bigAmt = fund[0] + fund[1];
			bigAmt5 = bigAmt;
			for (int i = Math.max(0, n - 4); i < n; i++)
				bigAmt5 += (long) Integer.signum(days.get(i)[4] - days.get(i)[1]) * days.get(i)[4] / 1000 * days.get(i)[5] / 10;
		}

		/** Days in a row that closed higher, and rising less falling days of the last 10 and 20. */
		int[] runs() {
			List<int[]> bars = m.dailyBars(g);
			int run = 0, up10 = 0, up20 = 0;
			for (int i = bars.size() - 1; i > 0 && bars.get(i)[4] > bars.get(i - 1)[4]; i--)
				run++;
			for (int i = Math.max(1, bars.size() - 20); i < bars.size(); i++) {
				int sign = Integer.signum(bars.get(i)[4] - bars.get(i - 1)[4]);
				up20 += sign;
				if (i >= bars.size() - 10)
					up10 += sign;
			}
			return new int[] { run, up10, up20 };
		}

		long value(int field) {
			switch (field) {
			case 2: return s.price;
			case 41: return s.price > 0 ? s.price - g.close : 0;
			case 42: return s.price > 0 ? (s.price - g.close) * 10000L / g.close : 0;
			case 93: return s.price > 0 ? (s.price - close5) * 10000L / close5 : 0;
			case 5: return s.volume;
			case 6: return s.amount;
			case 91: return hsl;
			case 92: return hsl5;
			case 40: return liangBi;
			case 46: return zhenFu;
			case 29: return floatValue;
			case 30: return pe;
			case 20: return bigAmt;
			case 21: return bigAmt5;
			default: return 0;
			}
		}
	}

	/**
	 * Cumulative money flow after `step` minutes, in yuan (an index's in its amount's unit, see
	 * Market): four order sizes (large to small) and their sum last. A minute counts as inflow when
	 * its price did not fall.
	 */
	long[] fund(Market.Goods g, int step) {
		long[] f = new long[5];
		int prev = g.close;
		for (int i = 0; i < step; i++) {
			int[] min = g.minutes.get(i);
			long net = g.amount((min[1] >= prev ? 1 : -1) * (long) min[1] * min[2]) / 1000;
			prev = min[1];
			for (int j = 0; j < 4; j++)
				f[j] += net * (4 - j) / 10;
		}
		f[4] = f[0] + f[1] + f[2] + f[3];
		return f;
	}

	// ---- 21415 grid, 22009 main-capital grid (CBlockGrid.WriteData / ReadData)

	void grid(DataInputStream in, DataOutputStream out, boolean zlt) throws IOException {
		in.readInt(); // value time
		int group = in.readByte();
		String name = group < 0 ? str(in) : ""; // board or category name
		int columnSet = in.readByte();
		int sort = in.readByte();
		int lines = in.readUnsignedByte();
		int offset = in.readShort();
		List<Figures> list = new ArrayList<>();
		int ids = in.readShort();
		for (int i = 0; i < ids; i++) {
			Market.Goods g = goods(in.readInt());
			if (g != null)
				list.add(new Figures(g));
		}
		Set<Integer> held = new HashSet<>();
		for (int i = in.readUnsignedByte(); i > 0; i--)
			held.add(in.readInt());
		if (ids == 0 && m.categories.containsKey(name))
			for (int id : m.categories.get(name))
				list.add(new Figures(goods(id)));
		else if (ids == 0)
			for (Market.Goods g : m.goods.values())
				if (g.groups.contains(group))
					list.add(new Figures(g));
		// a positive sort field ranks the largest first, a negative one the smallest
		if (sort != 0)
			list.sort(Comparator.comparingLong((Figures f) -> f.value(Math.abs(sort)) * -Integer.signum(sort)));

		int form = zlt ? 0 : columnSet;
		out.writeByte(0x01);
		BitWriter b = new BitWriter();
		b.bits(form, zlt ? 2 : 4).bits(m.time(), 18);
		b.put("COUNT", list.size());
		List<Figures> rows = list.subList(Math.min(offset, list.size()), Math.min(offset + lines, list.size()));
		b.put("COUNT", rows.size());
		for (Figures f : rows)
			gridRow(b, f, form, zlt, group, !held.contains(f.g.id));
		out.write(b.bytes());
	}

	void gridRow(BitWriter b, Figures f, int form, boolean zlt, int group, boolean header) {
		Market.Goods g = f.g;
		Market.State s = f.s;
		int d = g.div;
		long base = g.close / d, p5 = f.price5 / d, p = s.price / d;
		b.bits(g.id, 32);
		if (Math.abs(group) >= 14 && Math.abs(group) <= 16)
			b.bit(false); // not the board's leader
		b.put("LONG", 0); // no info
		if (group == 18)
			b.bits(0, 16);
		b.bit(d == 10).bit(header);
		if (header) {
			b.put("CLOSE", g.close);
			if (form <= 1)
				b.put("PRICE", f.close5 / d, base);
			chars(b, g.name);
			chars(b, g.code);
		}
		if (zlt) {
			int[] runs = f.runs();
			b.put("PRICE", p5, base).put("PRICE2", p, p5).put("HSL", f.hsl5);
			b.put("AMOUNT", f.bigAmt * d).put("AMOUNT", f.bigAmt5 * d);
			b.put("BIG_VOLUME", runs[0]).put("BIG_VOLUME", runs[1]).put("BIG_VOLUME", runs[2]);
			b.put("RATIO", s.amount > 0 ? f.bigAmt * 1000000 / s.amount : 0);
		} else if (form == 1) {
			b.put("PRICE", p, base).put("HSL", f.hsl).put("HSL", f.hsl5).put("AMOUNT", f.floatValue);
		} else if (form == 3) {
			b.put("PRICE", p5, base).put("PRICE2", p, p5).put("VOLUME", s.volume).put("AMOUNT", s.amount);
			for (int i = 0; i < 5; i++)
				b.put("INTEREST", 0); // open interest and basis: no futures data
			b.put("VOLUME", g.close).put("VOLUME", 0); // settlements
		} else if (form == 4) {
			b.put("PRICE", p, base).bits(0, 32).bits(0, 32).bits(0, 32).bits(0, 32).bits(0, 32).bits(0, 32);
		} else {
			b.put("PRICE", p5, base).put("PRICE2", p, p5).put("VOLUME", s.volume).put("AMOUNT", s.amount);
			b.put("LIANGBI", f.liangBi).put("HSL", f.hsl).put("ZHENFU", f.zhenFu);
			if (form == 0)
				b.put("HSL", f.hsl5);
			b.bits(g.eps, 32);
			b.put("PRICE", s.high / d, base).put("PRICE", s.low / d, (long) s.high / d).put("PRICE", s.open / d, base);
			b.put("AMOUNT", f.floatValue).put("VOLUME", f.weiBi).put("VOLUME", f.pe);
			b.put("PRICE", s.askP[0]).put("VOLUME", s.askV[0]);
			b.put("PRICE", s.bidP[0], (long) s.askP[0]).put("VOLUME", s.bidV[0], s.askV[0]);
			b.put("LONG", s.neiPan, s.bidV[0]);
			chars(b, ""); // rank
			b.put("PRICE2", s.price > 0 ? s.price - f.price5 : 0).put("AMOUNT", f.amount5);
			b.bit(g.suspended != null);
		}
	}

	static void chars(BitWriter b, String s) {
		b.put("LENGTH", s.length());
		for (char c : s.toCharArray())
			b.bits(c, 16);
	}

	// ---- 21111 quote (CBlockQuote.WriteData / ReadData)

	/**
	 * The dynamic count is the number of traded minutes + 1. A poll echoing a count the server
	 * knows trades one more minute and gets an incremental frame; any other count a full frame.
	 */
	void quote(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		int countStatic = in.readInt();
		int held = in.readInt() - 1;
		Market.Goods g = goods(id);
		out.writeInt(id);
		if (g == null) {
			out.writeByte(0);
			return;
		}
		boolean known = held >= 0 && held <= g.shown;
		if (known)
			m.tick(g);
		Figures f = new Figures(g);
		Market.State s = f.s;
		boolean stat = countStatic != 1, dyn = !known || held != s.step;
		out.writeByte((stat ? 2 : 0) | (dyn ? 4 : 0) | (g.isIndex() ? 8 : 0));
		if (stat) {
			int high = g.close, low = g.close;
			for (int[] bar : m.dailyBars(g)) {
				high = Math.max(high, bar[2]);
				low = Math.min(low, bar[3]);
			}
			out.writeInt(1);
			out.writeInt(g.close);
			str(out, g.name);
			str(out, g.code);
			out.writeInt(BitWriter.form(g.floatShares)); // these three in LongValue's int form
			out.writeInt(BitWriter.form(f.pe));
			out.writeInt(BitWriter.form(f.bigAmt));
			str(out, ""); // rank
			out.writeByte(g.suspended != null ? 1 : 0);
			if (g.suspended != null)
				str(out, g.suspended);
			out.writeInt(high); // 52 weeks: the days the data holds
			out.writeInt(low);
		}
		if (dyn)
			out.writeInt(s.step + 1);
		BitWriter b = new BitWriter();
		if (stat)
			b.put("07", g.floatShares).put("04", f.aveVol5).put("07", f.sumVol4);
		if (dyn) {
			b.bit(known).bit(false).bit(g.div == 10); // incremental, 20 levels, divisor
			if (known)
				quoteDelta(b, g, m.state(g, held), s);
			else
				quoteFrame(b, g, s);
		}
		out.write(b.bytes());
	}

	void quoteFrame(BitWriter b, Market.Goods g, Market.State s) {
		int d = g.div;
		long o = s.open / d, h = s.high / d, l = s.low / d;
		b.bits(s.time, 18).put("03", o, (long) g.close / d).put("02", h, o).put("02", l, o, true).put("02", s.price / d, l);
		b.bit(g.isIndex());
		if (g.isIndex()) {
			b.put("04", s.volume).put("07", s.amount).bit(true);
			for (int n : m.breadth(g.id / 1000000))
				b.put("12", n);
		} else {
			b.put("04", s.volume).put("07", s.amount, (h + l) / 2 * s.volume * d).bit(s.hasBook);
			if (s.hasBook)
				levels(b.bit(false), g, s); // not an auction
		}
		b.put("04", s.neiPan).put("05", s.curVol).bits(s.dir + 1, 2);
		iopv(b, g);
	}

	/** Hong Kong goods (stations 3 and 5) end with their IOPV, a fund's value; a stock has none and sends its close. */
	static void iopv(BitWriter b, Market.Goods g) {
		if (g.id / 1000000 == 3 || g.id / 1000000 == 5)
			b.put("03", g.close / g.div, (long) g.close / g.div);
	}

	void quoteDelta(BitWriter b, Market.Goods g, Market.State old, Market.State s) {
		int d = g.div;
		b.put("01", seconds(s.time) - seconds(old.time));
		boolean lowMoved = s.low != old.low, highMoved = s.high != old.high;
		int changed = s.open != old.open || lowMoved && highMoved ? 4 : lowMoved ? 2 : highMoved ? 3 : s.price != old.price ? 1 : 0;
		b.bits(changed, 3);
		if (changed >= 1)
			b.put("03", s.price / d, (long) old.price / d);
		if (changed == 2 || changed == 4)
			b.put("03", s.low / d, (long) old.low / d);
		if (changed >= 3)
			b.put("03", s.high / d, (long) old.high / d);
		if (changed == 4)
			b.put("03", s.open / d, (long) old.open / d);
		b.bit(g.isIndex()).bit(true);
		if (g.isIndex()) {
			b.put("05", s.volume, old.volume).put("07", s.amount, old.amount).bit(true);
			for (int n : m.breadth(g.id / 1000000))
				b.put("12", n);
		} else {
			b.put("05", s.volume, old.volume).put("08", s.amount, old.amount + (s.volume - old.volume) * s.price);
			b.bit(s.hasBook);
			if (s.hasBook)
				bookDelta(b.bit(false), g, old, s);
		}
		b.bit(true).put("05", s.neiPan, old.neiPan).put("05", s.curVol).bits(s.dir + 1, 2);
		iopv(b, g);
	}

	static int seconds(int hhmmss) {
		return hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100;
	}

	/** The five-level book as decodeQuoteLevels reads it: slots bid5..bid1, ask1..ask5. */
	void levels(BitWriter b, Market.Goods g, Market.State s) {
		b.bit(false); // five bids and five asks
		ladder(b, g, s);
		for (long v : slotVolumes(s))
			b.put("05", v);
	}

	/** decodePriceLadder: bid1 against the price, every other level one tick from its neighbour. */
	void ladder(BitWriter b, Market.Goods g, Market.State s) {
		b.bits(0, 2).put("10", s.bidP[0] / g.div, (long) s.price / g.div);
	}

	static int[] slotPrices(Market.State s) {
		int[] p = new int[10];
		for (int k = 0; k < 5; k++) {
			p[4 - k] = s.bidP[k];
			p[5 + k] = s.askP[k];
		}
		return p;
	}

	static long[] slotVolumes(Market.State s) {
		long[] v = new long[10];
		for (int k = 0; k < 5; k++) {
			v[4 - k] = s.bidV[k];
			v[5 + k] = s.askV[k];
		}
		return v;
	}

	/**
	 * decodeQuoteDelta: a new ladder, then per level the difference to what the decoder carries
	 * over (the old volume at the same price, less today's new volume at the traded level 1).
	 */
	void bookDelta(BitWriter b, Market.Goods g, Market.State old, Market.State s) {
		b.bits(3, 2).bit(false);
		ladder(b, g, s);
		int[] np = slotPrices(s), op = slotPrices(old);
		long[] nv = slotVolumes(s), ov = slotVolumes(old), expect = new long[10];
		if (old.hasBook) {
			for (int i = 0, j = 0; i < 10 && j < 10;) {
				if (np[i] == op[j]) {
					if (i < 5 == j < 5)
						expect[i] = ov[j];
					i++;
					j++;
				} else if (np[i] > op[j])
					j++;
				else
					i++;
			}
			if (np[4] == s.price)
				expect[4] -= s.volume - old.volume;
			else if (np[5] == s.price)
				expect[5] -= s.volume - old.volume;
		}
		int mask = 0;
		for (int k = 0; k < 10; k++)
			if (nv[k] != expect[k])
				mask |= 1 << k;
		b.bit(true).bits(mask, 10);
		for (int k = 0; k < 10; k++)
			if ((mask & 1 << k) != 0)
				b.put("06", nv[k] - expect[k]);
	}

	// ---- 21311 minute chart and money flow (CBlockCurChart.WriteData / ReadData)

	void minuteChart(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		int id = in.readInt();
		boolean wantClose = in.readByte() != 0, fresh = in.readByte() == 1;
		in.readInt(); // high
		in.readInt(); // low
		long heldVolume = BitWriter.value(in.readInt()), heldAmount = BitWriter.value(in.readInt());
		in.readInt(); // money flow
		int held = in.readShort();
		Market.Goods g = goods(id);
		out.writeInt(id);
		out.writeByte(g != null && g.suspended != null ? 1 : 0);
		if (g == null) {
			out.writeByte(0);
			return;
		}
		if (g.suspended != null)
			str(out, g.suspended);
		Market.State s = m.state(g);
		int from = fresh && held <= s.step ? held : 0, d = g.div;
		boolean fund = !g.isIndex();
		out.writeByte(4 | (wantClose ? 8 : 0) | (fund ? 0 : 0x40) | (m.moreToCome(g) ? 2 : 0x10));
		if (wantClose) {
			out.writeInt(g.close);
			str(out, g.name);
		}
		BitWriter b = new BitWriter();
		b.bit(d == 10);
		b.bit(s.step > 0);
		if (s.step > 0)
			b.put("02", s.high / d, (long) g.close / d);
		b.bit(s.step > 0);
		if (s.step > 0)
			b.put("02", s.low / d, (long) g.close / d);
		b.bit(true).put("05", s.volume, heldVolume).put("07", s.amount, heldAmount);
		b.put("13", s.step - from).bit(false); // no long/short strength
		long sumPV = 0, volume = 0, price = 0, average = 0;
		for (int i = 0, time = 0; i < s.step; i++) {
			int[] min = g.minutes.get(i);
			sumPV += (long) min[1] * min[2];
			volume += min[2];
			if (i < from)
				continue;
			b.put("14", Market.minutesOfDay(min[0]) - Market.minutesOfDay(time));
			time = min[0];
			long p = min[1] / d, a = sumPV / volume / d;
			if (i == from)
				b.put("15", p).put("16", a, p);
			else
				b.put("16", p, price).put("16", a, average);
			price = p;
			average = a;
			b.put("18", min[2]);
		}
		if (fund) {
			b.put("13", s.step - from);
			long[] last = null;
			for (int i = from, time = 0; i < s.step; i++) {
				int t = g.minutes.get(i)[0];
				b.put("14", Market.minutesOfDay(t) - Market.minutesOfDay(time));
				time = t;
				long[] f = fund(g, i + 1);
				for (int j : new int[] { 4, 0, 1, 2, 3 }) // the sum, then the four order sizes
					if (last == null)
						b.put("07", f[j]);
					else
						b.put("08", f[j], last[j]);
				last = f;
			}
		}
		out.write(b.bytes());
	}

	// ---- 21209 K-line (CBlockHisChart.6 / CBlockPicHis.7 WriteData and ReadData)

	void kLine(DataInputStream in, DataOutputStream out, byte[] body) throws IOException {
		int id = in.readInt();
		int periodType = in.readByte();
		in.readByte(); // 0 full, 1 incremental: the stub always sends the last bars asked for
		long heldVolume = BitWriter.value(in.readInt()), heldAmount = BitWriter.value(in.readInt());
		int displayMode = in.readByte(), period = in.readByte(), wanted = in.readShort();
		// with indicators, parameter blocks (a count byte and shorts) follow the 27 fixed bytes: MAs,
		// volume MAs (when AppGlobal.isAfterCutoffCode(21209)), indicator type, its own, two ints
		short[] ma = {}, volumeMa = null, indParams = {};
		int indType = 0, p = 27;
		if (displayMode == 0) {
			ma = params(body, p);
			p += 1 + 2 * ma.length;
			if (endsRight(body, p + 1 + 2 * (body[p] & 0xff))) {
				volumeMa = params(body, p);
				p += 1 + 2 * volumeMa.length;
			}
			indType = body[p++];
			if (body.length - p > 8)
				indParams = params(body, p);
		}
		Market.Goods g = goods(id);
		out.writeInt(id);
		out.writeByte(period);
		if (g == null) {
			out.writeByte(0);
			return;
		}
		List<int[]> bars = bars(g, period);
		int d = g.div, first = Math.max(0, bars.size() - Math.max(wanted, 1)), n = bars.size() - first;
		// the main-force indicators (8-12) are a subscription no user of the stub holds: flag 0x40
		// (expired) with the cutoff at the first bar, and no series
		boolean priceOnly = displayMode != 0, withName = periodType != 0, expired = indType >= 8 && indType <= 12;
		out.writeByte(4 | (withName ? 8 : 0) | (priceOnly ? 0x20 : 0) | (expired ? 0x40 : 0) | (m.moreToCome(g) ? 2 : 0x10));
		if (withName) {
			out.writeInt(g.close);
			str(out, g.name);
		}
		if (expired)
			out.writeInt(n > 0 ? bars.get(first)[0] : 0);
		out.writeInt(0); // no info markers

		long[] close = new long[bars.size()], volume = new long[bars.size()];
		for (int i = 0; i < bars.size(); i++) {
			close[i] = bars.get(i)[4] / d;
			volume[i] = bars.get(i)[5];
		}
		long[][] maValues = new long[ma.length][], volumeMaValues = new long[volumeMa == null ? 0 : volumeMa.length + 1][];
		for (int k = 0; k < ma.length; k++)
			maValues[k] = average(close, ma[k]);
		for (int k = 0; k < volumeMaValues.length; k++)
			volumeMaValues[k] = k == 0 ? volume : average(volume, volumeMa[k - 1]);
		long[][] ind = indicator(indType, indParams, bars);
		String[] indTables = indType == 2 ? new String[] { "25", "25" } : indType == 3 ? new String[] { "28", "28" }
				: indType == 7 ? new String[] { "31", "32" } : new String[] { "29", "30" };
		long[] ma5 = average(close, 5);

		Market.State s = m.state(g);
		BitWriter b = new BitWriter();
		b.bit(true).put("05", s.volume, heldVolume).put("07", s.amount, heldAmount);
		if (!priceOnly) {
			for (short length : ma)
				startIndex(b, length - 1 - first);
			for (int k = 0; k < volumeMaValues.length; k++)
				startIndex(b, k == 0 ? 0 : volumeMa[k - 1] - 1 - first);
			b.bits(ind == null ? 0 : indType, 5);
			if (ind != null) {
				b.bits(ind.length - 1, 3);
				for (int k = 0; k < ind.length; k++)
					b.bit(false);
			}
		}
		b.put("21", n);
		if (n > 0)
			b.bit(d == 10);
		int lastDay = 0, lastTime = 0, signal = 0;
		for (int i = first; i < bars.size(); i++) {
			int[] bar = bars.get(i);
			if (period < 100) {
				int day = (int) dayNumber(bar[0]);
				b.put("22", day, (long) lastDay);
				lastDay = day;
			} else {
				int day = (int) dayNumber(bar[0] / 10000 + 20000000), time = bar[0] % 10000;
				b.put("23", day, (long) lastDay);
				if (day != lastDay)
					lastTime = 0;
				lastDay = day;
				int gap = Market.minutesOfDay(time) - Market.minutesOfDay(lastTime);
				b.bit(gap != minutesOf(period));
				if (gap != minutesOf(period))
					b.put("24", gap);
				lastTime = time;
			}
			b.bit(false); // a full bar
			if (i == first)
				b.put("15", close[i]);
			else
				b.put("16", close[i], close[i - 1]);
			// buy/sell signal: +-2 above/below MA5, +-1 on the bar that crosses it
			int side = close[i] >= ma5[i] ? 2 : -2;
			int bs = i > first && Integer.signum(side) != Integer.signum(signal) ? side / 2 : side;
			signal = side;
			b.bit(bs > 0).bit(Math.abs(bs) == 1);
			if (!priceOnly) {
				long low = bar[3] / d;
				b.bit(true).put("17", bar[2] / d, close[i]).put("17", low, close[i], true).put("17", bar[1] / d, low);
				for (long[] v : maValues)
					b.put(i == first ? "17" : "16", v[i], i == first ? close[i] : v[i - 1]);
				for (long[] v : volumeMaValues)
					b.put("25", v[i], i == first ? null : v[i - 1]);
				if (ind != null)
					for (long[] v : ind)
						b.put(indTables[i == first ? 0 : 1], v[i], i == first ? null : v[i - 1]);
			}
		}
		out.write(b.bytes());
	}

	static short[] params(byte[] body, int p) {
		short[] v = new short[body[p] & 0xff];
		for (int i = 0; i < v.length; i++)
			v[i] = (short) ((body[p + 1 + 2 * i] & 0xff) << 8 | body[p + 2 + 2 * i] & 0xff);
		return v;
	}

	/** True when an indicator type byte at p, an optional parameter block and two ints end the body. */
	static boolean endsRight(byte[] body, int p) {
		int rest = body.length - p - 1;
		return rest == 8 || rest > 8 && p + 2 + 2 * (body[p + 1] & 0xff) + 8 == body.length;
	}

	static void startIndex(BitWriter b, int index) {
		b.bit(index > 0);
		if (index > 0)
			b.put("21", index);
	}

	static int minutesOf(int period) {
		return period == 100 ? 5 : period == 101 ? 15 : period == 102 ? 30 : 60;
	}

	/** AppGlobal.addDaysToDate counts days from 1970-01-01. */
	static long dayNumber(int yyyymmdd) {
		return LocalDate.parse(Integer.toString(yyyymmdd), DateTimeFormatter.BASIC_ISO_DATE).toEpochDay();
	}

	/** Bars {time, open, high, low, close, volume}: 0 days, 1 weeks, 2 months, 100-103 minutes. */
	List<int[]> bars(Market.Goods g, int period) {
		TreeMap<Long, int[]> bars = new TreeMap<>();
		if (period < 100) {
			for (int[] day : m.dailyBars(g)) {
				LocalDate date = LocalDate.parse(Integer.toString(day[0]), DateTimeFormatter.BASIC_ISO_DATE);
				long key = period == 1 ? date.get(WeekFields.ISO.weekBasedYear()) * 100L + date.get(WeekFields.ISO.weekOfWeekBasedYear())
						: period == 2 ? day[0] / 100 : day[0];
				merge(bars, key, day[0], day);
			}
		} else {
			int length = minutesOf(period);
			for (int i = 0; i < g.shown; i++) {
				int[] min = g.minutes.get(i);
				int t = Market.minutesOfDay(min[0]);
				int index = t < 13 * 60 ? t - 570 : 120 + t - 780; // trading minutes since 09:30
				int end = (index / length + 1) * length; // a bar bears the time of its end
				end = end <= 120 ? 570 + end : 780 + end - 120;
				int time = (m.today - 20000000) * 10000 + end / 60 * 100 + end % 60;
				merge(bars, time, time, new int[] { 0, min[1], min[1], min[1], min[1], min[2] });
			}
		}
		return new ArrayList<>(bars.values());
	}

	static void merge(TreeMap<Long, int[]> bars, long key, int time, int[] bar) {
		int[] b = bars.get(key);
		if (b == null)
			bars.put(key, b = new int[] { time, bar[1], bar[2], bar[3], bar[4], 0 });
		b[0] = time;
		b[2] = Math.max(b[2], bar[2]);
		b[3] = Math.min(b[3], bar[3]);
		b[4] = bar[4];
		b[5] += bar[5];
	}

	/** Moving average over up to `length` values (fewer at the start). */
	static long[] average(long[] v, int length) {
		long[] a = new long[v.length];
		long sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i] - (i >= length ? v[i - length] : 0);
			a[i] = sum / Math.min(i + 1, Math.max(length, 1));
		}
		return a;
	}

	/**
	 * Sub-chart series of indicator type t (CBlockHisChart.setChartType) with the parameters the app
	 * sends (AppGlobal.indexParamList): 2 VOL in shares, the others in thousandths (prices in yuan,
	 * volumes in lots); the app derives MACD's bar, KDJ's J and CCI's bounds itself. Null for the
	 * main-force types (8-12) and the rest: they need tick data the stub does not have.
	 */
	static long[][] indicator(int t, short[] p, List<int[]> bars) {
		int n = bars.size();
		double[] o = new double[n], h = new double[n], l = new double[n], c = new double[n], v = new double[n], lc = new double[n];
		for (int i = 0; i < n; i++) {
			int[] b = bars.get(i);
			o[i] = b[1] / 1000.0;
			h[i] = b[2] / 1000.0;
			l[i] = b[3] / 1000.0;
			c[i] = b[4] / 1000.0;
			v[i] = b[5] / 100.0;
			lc[i] = i > 0 ? c[i - 1] : c[i];
		}
		if (t == 2) {
			long[][] r = new long[Math.min(p.length, 7) + 1][];
			for (int k = 0; k < r.length; k++)
				r[k] = k == 0 ? round(v, 100) : round(ma(v, p[k - 1]), 100);
			return r;
		}
		int a = param(p, 0, 0), b = param(p, 1, 0), m = param(p, 2, 0);
		double[] x = new double[n], y = new double[n], z = new double[n], w = new double[n];
		switch (t) {
		case 3: // MACD: DIF, DEA
			x = sub(ema(c, or(a, 12)), ema(c, or(b, 26)));
			return k(x, ema(x, or(m, 9)));
		case 4: { // KDJ: K, D from RSV
			double kv = 50, dv = 50;
			double[] hh = hhv(h, or(a, 9)), ll = llv(l, or(a, 9));
			for (int i = 0; i < n; i++) {
				double rsv = hh[i] > ll[i] ? (c[i] - ll[i]) * 100 / (hh[i] - ll[i]) : 50;
				x[i] = kv = (kv * (or(b, 3) - 1) + rsv) / or(b, 3);
				y[i] = dv = (dv * (or(m, 3) - 1) + kv) / or(m, 3);
			}
			return k(x, y);
		}
		case 5: // RSI of two lengths
			for (int i = 0; i < n; i++) {
				x[i] = Math.max(c[i] - lc[i], 0);
				y[i] = Math.abs(c[i] - lc[i]);
			}
			return k(div(sma(x, or(a, 6)), sma(y, or(a, 6)), 100, 50), div(sma(x, or(b, 12)), sma(y, or(b, 12)), 100, 50));
		case 6: // WR
			return k(div(sub(hhv(h, or(a, 10)), c), sub(hhv(h, or(a, 10)), llv(l, or(a, 10))), 100, 0));
		case 7: // VR: rising, falling and flat volume
			for (int i = 0; i < n; i++) {
				x[i] = c[i] > lc[i] ? 2 * v[i] : c[i] == lc[i] ? v[i] : 0;
				y[i] = c[i] < lc[i] ? 2 * v[i] : c[i] == lc[i] ? v[i] : 0;
			}
			return k(div(sum(x, or(a, 26)), sum(y, or(a, 26)), 100, 100));
		case 13: { // DMI: PDI, MDI, ADX, ADXR
			for (int i = 1; i < n; i++) {
				double hd = h[i] - h[i - 1], ld = l[i - 1] - l[i];
				x[i] = Math.max(h[i] - l[i], Math.max(Math.abs(h[i] - lc[i]), Math.abs(l[i] - lc[i])));
				y[i] = hd > 0 && hd > ld ? hd : 0;
				z[i] = ld > 0 && ld > hd ? ld : 0;
			}
			double[] tr = sum(x, or(a, 14)), pdi = div(sum(y, or(a, 14)), tr, 100, 0), mdi = div(sum(z, or(a, 14)), tr, 100, 0);
			double[] adx = ma(div(abs(sub(mdi, pdi)), add(mdi, pdi), 100, 0), or(b, 6));
			return k(pdi, mdi, adx, scale(add(adx, ref(adx, or(b, 6))), 0.5));
		}
		case 14: // DMA: DDD, AMA
			x = sub(ma(c, or(a, 10)), ma(c, or(b, 50)));
			return k(x, ma(x, or(m, 10)));
		case 15: // TRIX, its MA
			x = ema(ema(ema(c, or(a, 12)), or(a, 12)), or(a, 12));
			y = div(sub(x, ref(x, 1)), ref(x, 1), 100, 0);
			return k(y, ma(y, or(b, 9)));
		case 16: // BRAR: AR, BR
			for (int i = 0; i < n; i++) {
				x[i] = Math.max(0, h[i] - lc[i]);
				y[i] = Math.max(0, lc[i] - l[i]);
			}
			return k(div(sum(sub(h, o), or(a, 26)), sum(sub(o, l), or(a, 26)), 100, 100), div(sum(x, or(a, 26)), sum(y, or(a, 26)), 100, 100));
		case 17: { // CR and its three shifted MAs
			double[] mid = ref(scale(add(h, l), 0.5), 1);
			for (int i = 0; i < n; i++) {
				x[i] = Math.max(0, h[i] - mid[i]);
				y[i] = Math.max(0, mid[i] - l[i]);
			}
			double[] cr = div(sum(x, or(a, 26)), sum(y, or(a, 26)), 100, 100);
			return k(cr, ref(ma(cr, 10), 5), ref(ma(cr, 20), 9), ref(ma(cr, 40), 17));
		}
		case 18: // OBV
			for (int i = 0; i < n; i++)
				x[i] = (i > 0 ? x[i - 1] : 0) + Math.signum(c[i] - lc[i]) * v[i];
			return k(x);
		case 19: // ASI
			for (int i = 1; i < n; i++) {
				double aa = Math.abs(h[i] - lc[i]), bb = Math.abs(l[i] - lc[i]), cc = Math.abs(h[i] - l[i - 1]), dd = Math.abs(lc[i] - o[i - 1]);
				double r = aa > bb && aa > cc ? aa + bb / 2 + dd / 4 : bb > cc && bb > aa ? bb + aa / 2 + dd / 4 : cc + dd / 4;
				double si = r == 0 ? 0 : 16 * (c[i] - lc[i] + (c[i] - o[i]) / 2 + lc[i] - o[i - 1]) / r * Math.max(aa, bb);
				x[i] = x[i - 1] + si;
			}
			return k(x);
		case 20: { // EMV, its MA
			double[] hl = add(h, l), range = sub(h, l), mr = ma(range, or(a, 14)), mv = ma(v, or(a, 14));
			for (int i = 1; i < n; i++)
				x[i] = v[i] == 0 || mr[i] == 0 ? 0 : 100 * (hl[i] - hl[i - 1]) / hl[i] * mv[i] / v[i] * range[i] / mr[i];
			y = ma(x, or(a, 14));
			return k(y, ma(y, or(b, 9)));
		}
		case 21: { // SAR and its direction (1 rising, -1 falling)
			double step = or(b, 2) / 100.0, top = or(m, 20) / 100.0, af = step;
			boolean up = true;
			double sar = n > 0 ? llv(l, or(a, 10))[Math.min(n, or(a, 10)) - 1] : 0, ep = n > 0 ? h[0] : 0;
			for (int i = 0; i < n; i++) {
				if (i > 0) {
					sar += af * (ep - sar);
					if (up ? l[i] < sar : h[i] > sar) {
						up = !up;
						sar = ep;
						ep = up ? h[i] : l[i];
						af = step;
					} else if (up ? h[i] > ep : l[i] < ep) {
						ep = up ? h[i] : l[i];
						af = Math.min(af + step, top);
					}
				}
				x[i] = sar;
				y[i] = up ? 0.001 : -0.001;
			}
			return k(x, y);
		}
		case 22: { // CCI
			double[] typ = scale(add(add(h, l), c), 1 / 3.0), mt = ma(typ, or(a, 14));
			for (int i = 0; i < n; i++) {
				double dev = 0;
				for (int j = Math.max(0, i - or(a, 14) + 1); j <= i; j++)
					dev += Math.abs(typ[j] - mt[i]) / Math.min(i + 1, or(a, 14));
				x[i] = dev == 0 ? 0 : (typ[i] - mt[i]) / (0.015 * dev);
			}
			return k(x);
		}
		case 23: // ROC, its MA
			x = div(sub(c, ref(c, or(a, 12))), ref(c, or(a, 12)), 100, 0);
			return k(x, ma(x, or(b, 6)));
		case 24: // MTM, its MA
			x = sub(c, ref(c, or(a, 12)));
			return k(x, ma(x, or(b, 6)));
		case 25: { // BOLL: MID, UPPER, LOWER
			x = ma(c, or(a, 20));
			for (int i = 0; i < n; i++) {
				double var = 0;
				int len = Math.min(i + 1, or(a, 20));
				for (int j = i - len + 1; j <= i; j++)
					var += (c[j] - x[i]) * (c[j] - x[i]);
				w[i] = or(b, 2) * Math.sqrt(len > 1 ? var / (len - 1) : 0);
			}
			return k(x, add(x, w), sub(x, w));
		}
		case 26: // PSY
			for (int i = 0; i < n; i++)
				x[i] = c[i] > lc[i] ? 100.0 / or(a, 12) : 0;
			return k(sum(x, or(a, 12)));
		case 27: // FSL: SWL, SWS (the weight 100*SUM(VOL,5)/(3*CAPITAL) is held at 1 at least)
			return k(add(scale(ema(c, 5), 0.7), scale(ema(c, 10), 0.3)), ema(c, 12));
		default:
			return null;
		}
	}

	static int or(int v, int otherwise) {
		return v > 0 ? v : otherwise;
	}

	static long[][] k(double[]... series) {
		long[][] r = new long[series.length][];
		for (int i = 0; i < series.length; i++)
			r[i] = round(series[i], 1000);
		return r;
	}

	static long[] round(double[] x, double factor) {
		long[] r = new long[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = Math.round(x[i] * factor);
		return r;
	}

	static double[] ma(double[] x, int len) {
		return scale(sum(x, len), 1, len);
	}

	/** Sums over the last len values (all values when len is 0). */
	static double[] sum(double[] x, int len) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = (i > 0 ? r[i - 1] : 0) + x[i] - (len > 0 && i >= len ? x[i - len] : 0);
		return r;
	}

	static double[] ema(double[] x, int len) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = i == 0 ? x[0] : (2 * x[i] + (len - 1) * r[i - 1]) / (len + 1);
		return r;
	}

	static double[] sma(double[] x, int len) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = i == 0 ? x[0] : (x[i] + (len - 1) * r[i - 1]) / len;
		return r;
	}

	static double[] hhv(double[] x, int len) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			for (int j = Math.max(0, i - len + 1); j <= i; j++)
				r[i] = j == Math.max(0, i - len + 1) ? x[j] : Math.max(r[i], x[j]);
		return r;
	}

	static double[] llv(double[] x, int len) {
		return scale(hhv(scale(x, -1), len), -1);
	}

	static double[] ref(double[] x, int k) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = x[Math.max(0, i - k)];
		return r;
	}

	static double[] add(double[] x, double[] y) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = x[i] + y[i];
		return r;
	}

	static double[] sub(double[] x, double[] y) {
		return add(x, scale(y, -1));
	}

	static double[] abs(double[] x) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = Math.abs(x[i]);
		return r;
	}

	static double[] scale(double[] x, double f) {
		return scale(x, f, 1);
	}

	/** x * f / d over the first values: d counts only the values there are (moving averages). */
	static double[] scale(double[] x, double f, int d) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = x[i] * f / Math.max(1, Math.min(i + 1, d));
		return r;
	}

	/** x / y * f, or otherwise where y is 0. */
	static double[] div(double[] x, double[] y, double f, double otherwise) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++)
			r[i] = y[i] == 0 ? otherwise : x[i] / y[i] * f;
		return r;
	}

	static int param(short[] params, int i, int otherwise) {
		return i < params.length && params[i] > 0 ? params[i] : otherwise;
	}

	// ---- 2905 / 3005 watch list (CBlockReadZXG, C_YStockReadZXG / CBlockAddZXG)

	List<Integer> watchList(String user) {
		return watchLists.computeIfAbsent(user, u -> new ArrayList<>(m.defaultZxg));
	}

	void readWatchList(DataInputStream in, DataOutputStream out) throws IOException {
		String user = str(in); // the session, or the phone when logged in
		List<Integer> list = watchList(user);
		out.writeInt(0);
		str(out, "");
		out.writeInt(watchVersions.getOrDefault(user, 1));
		out.writeInt(0);
		out.writeInt(list.size());
		for (int id : list) {
			out.writeInt(id);
			str(out, goods(id) != null ? goods(id).name : "");
			out.writeByte(0);
		}
	}

	/** Operation 0 replaces the list, 1 adds, 2 deletes; unknown ids come back as errors. */
	void writeWatchList(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		String user = str(in);
		in.readInt();
		in.readInt();
		int op = in.readShort();
		List<Integer> list = watchList(user), unknown = new ArrayList<>();
		if (op == 0)
			list.clear();
		for (int i = in.readInt(); i > 0; i--) {
			Integer id = in.readInt();
			if (goods(id) == null)
				unknown.add(id);
			else if (op == 2)
				list.remove(id);
			else if (!list.contains(id))
				list.add(id);
		}
		watchVersions.merge(user, 2, (a, b) -> a + 1);
		out.writeInt(0);
		str(out, "");
		out.writeInt(0); // user level
		out.writeInt(0); // push flags
		out.writeInt(unknown.size());
		for (int id : unknown) {
			out.writeInt(id);
			out.writeInt(0);
			str(out, text("zxg.unknown"));
		}
	}

	// ---- memo screens (CBlockMemo), welcome 1101 (CBlockWelcome)

	void memo(int type, DataInputStream in, DataOutputStream out) throws IOException {
		switch (type) {
		case 1301: // 600/601 expiry query
			out.writeInt(in.readInt());
			out.writeInt(0);
			str(out, text("1301"));
			break;
		case 3301: // 207/208 register, password: SMS numbers
			out.writeInt(in.readInt());
			str(out, text("3301.channel1"));
			str(out, text("3301.channel2"));
			break;
		case 9901: // payments 209-223
			in.readInt();
			out.writeShort(0);
			str(out, text("9901.channel"));
			str(out, text("9901." + in.readInt()));
			break;
		case 24001: // version check: the app's own version, so "already the latest"
			out.writeByte(1);
			out.writeShort(2);
			out.writeShort(5);
			out.writeShort(4);
			str(out, "");
			str(out, "");
			break;
		case 201: // query by SMS
			out.writeShort(0);
			str(out, text("201"));
			break;
		default: // 1101: the text of a memo type (203 for the welcome screen)
			int memoType = in.readInt();
			out.writeInt(memoType);
			str(out, texts.getOrDefault("1101." + memoType, text("1101")));
		}
	}

	// ---- info, roll news, ad image (CBlock.Write/Read InfoData, RollInfoData, DownLoadImgData)

	void info(DataInputStream in, DataOutputStream out) throws IOException {
		int version = Integer.parseInt(text("info.version"));
		boolean news = in.readInt() != version && !text("info.title").isEmpty();
		out.writeByte(news ? 1 : 0);
		if (news) {
			out.writeInt(version);
			out.writeInt(1);
			str(out, text("info.title"));
			str(out, text("info.message"));
			out.writeInt(0);
		}
		out.writeInt(m.time());
		out.writeInt(m.today); // Hong Kong trading hours by date
	}

	void rollInfo(DataInputStream in, DataOutputStream out) throws IOException {
		int version = in.readInt(), lines = in.readUnsignedByte();
		List<String> news = new ArrayList<>();
		for (int i = 1; texts.containsKey("news." + i) && news.size() < lines; i++)
			news.add(text("news." + i));
		out.writeShort(1);
		out.writeByte(version != news.size() ? 1 : 0);
		if (version == news.size())
			return;
		out.writeInt(news.size());
		out.writeShort(news.size());
		for (int i = 0; i < news.size(); i++) {
			String[] item = news.get(i).split("\\|"); // time|title|summary
			out.writeLong(i + 1);
			out.writeInt(0);
			str(out, item[1]);
			str(out, item[0]);
			str(out, item[2]);
		}
	}

	/** A plain placeholder picture of the asked size, sent once a day. */
	void adImage(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		int date = in.readInt(), w = Math.max(in.readShort(), 1), h = Math.max(in.readShort() / 8, 1);
		out.writeInt(m.today);
		out.writeShort(w);
		out.writeShort(h);
		if (date == m.today) {
			out.writeInt(0);
			return;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = img.createGraphics();
		gr.setColor(new Color(0x1565c0));
		gr.fillRect(0, 0, w, h);
		gr.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		out.writeInt(png.size());
		out.write(png.toByteArray());
	}
}
