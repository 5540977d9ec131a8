import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stub server part: the market of stubs/server/data/stocks.txt (format in its header). Prices are
 * integers of 1/1000 yuan (index points; some goods 1/10000, see price), volumes shares, amounts
 * price x volume (an index's amount is price x volume / 1000, so that every total fits the
 * protocol's 32-bit fields).
 */
class Market {
	static class Goods {
		int id, close, eps, div, shown;
		long floatShares;
		String code, name, suspended;
		final Set<Integer> groups = new HashSet<>();
		final List<int[]> days = new ArrayList<>(); // {yyyyMMdd, open, high, low, close, volume}
		final List<int[]> minutes = new ArrayList<>(); // {HHmm, price, volume}
		int[] bidVol, askVol;

		boolean isIndex() {
			return id < 9000 || id / 1000 == 1399;
		}

		/** Turnover in the unit the quote carries from the sum of price x volume: an index's in thousands. */
		long amount(long sumPV) {
			return isIndex() ? sumPV / 1000 : sumPV;
		}
	}

	/** What a goods shows after its first `step` minutes. Books hold level 1 first. */
	static class State {
		int step, time, open, high, low, price, dir;
		long volume, amount, sumPV, neiPan, curVol;
		boolean hasBook;
		final int[] bidP = new int[5], askP = new int[5];
		final long[] bidV = new long[5], askV = new long[5];
	}

	final Map<Integer, Goods> goods = new LinkedHashMap<>();
	final List<Integer> defaultZxg = new ArrayList<>();
	/** The goods of each category of the global grid (-41), by the category's name. */
	final Map<String, List<Integer>> categories = new LinkedHashMap<>();
	int today, openTime;

	Market(Path file) throws Exception {
		for (String line : Files.readAllLines(file)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].isEmpty() || f[0].startsWith("#"))
				continue;
			Goods g = f.length > 1 ? goods.get(Integer.parseInt(f[1])) : null;
			switch (f[0]) {
			case "today":
				today = Integer.parseInt(f[1]);
				break;
			case "now":
				openTime = Integer.parseInt(f[1]);
				break;
			case "zxg":
				for (int i = 1; i < f.length; i++)
					defaultZxg.add(Integer.parseInt(f[i]));
				break;
			case "global":
				for (String c : f[2].split(","))
					categories.computeIfAbsent(c, k -> new ArrayList<>()).add(g.id);
				break;
			case "stock":
				g = new Goods();
				g.id = Integer.parseInt(f[1]);
				g.code = f[2];
				g.name = f[3];
				g.close = price(f[4], g.id);
				g.floatShares = Long.parseLong(f[5]);
				g.eps = price(f[6], 0) * 1000; // the protocol's EPS counts 1/1000000 yuan
				for (String s : f[7].split(","))
					g.groups.add(Integer.parseInt(s));
				g.suspended = f.length > 8 ? f[8] : null;
				goods.put(g.id, g);
				break;
			case "day":
				g.days.add(new int[] { Integer.parseInt(f[2]), price(f[3], g.id), price(f[4], g.id), price(f[5], g.id), price(f[6], g.id), Integer.parseInt(f[7]) });
				break;
			case "min":
				int t = Integer.parseInt(f[2]);
				for (int i = 3; i < f.length; i++, t = nextMinute(t)) {
					String[] pv = f[i].split("/");
					g.minutes.add(new int[] { t, price(pv[0], g.id), Integer.parseInt(pv[1]) });
				}
				break;
			case "book":
				g.bidVol = new int[5];
				g.askVol = new int[5];
				for (int i = 0; i < 5; i++) {
					g.bidVol[i] = Integer.parseInt(f[2 + i]);
					g.askVol[i] = Integer.parseInt(f[8 + i]);
				}
				break;
			default:
				throw new IllegalArgumentException("stocks.txt: " + line);
			}
		}
		for (Goods g : goods.values()) {
			// Prices go on the wire divided by 10 when none of them uses the last digit.
			boolean tens = g.close % 10 == 0;
			for (int[] d : g.days)
				for (int i = 1; i < 5; i++)
					tens &= d[i] % 10 == 0;
			for (int[] m : g.minutes)
				tens &= m[1] % 10 == 0;
			g.div = tens ? 10 : 1;
		}
		reset();
	}

	/** Back to the opening state: the minutes up to `now` traded. */
	synchronized void reset() {
		for (Goods g : goods.values()) {
			g.shown = 0;
			while (g.shown < g.minutes.size() && g.minutes.get(g.shown)[0] <= openTime)
				g.shown++;
		}
	}

	/** Futures, China concepts and exchange rates (ids of 8 to 11 million) count 1/10000, as the app reads them. */
	static int price(String s, int id) {
		return new BigDecimal(s).movePointRight(id / 1000000 >= 8 && id / 1000000 <= 11 ? 4 : 3).intValueExact();
	}

	/** Trading minutes run 09:30-11:29 and 13:00-14:59. */
	static int nextMinute(int hhmm) {
		int t = hhmm % 100 == 59 ? hhmm + 41 : hhmm + 1;
		return t == 1130 ? 1300 : t;
	}

	static int minutesOfDay(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	/** A quote poll trades the goods' next minute, if the data has one. */
	synchronized void tick(Goods g) {
		if (g.shown < g.minutes.size())
			g.shown++;
	}

	boolean moreToCome(Goods g) {
		return g.shown < g.minutes.size();
	}

	/** The market time, HHmmss: the latest traded minute of any goods. */
	int time() {
		int t = openTime;
		for (Goods g : goods.values())
			if (g.shown > 0)
				t = Math.max(t, g.minutes.get(g.shown - 1)[0]);
		return t * 100;
	}

	State state(Goods g) {
		return state(g, g.shown);
	}

	State state(Goods g, int step) {
		State s = new State();
		s.step = step;
		int prev = g.close;
		for (int i = 0; i < step; i++) {
			int p = g.minutes.get(i)[1];
			long v = g.minutes.get(i)[2];
			if (i == 0)
				s.open = s.high = s.low = p;
			s.high = Math.max(s.high, p);
			s.low = Math.min(s.low, p);
			s.dir = Integer.compare(p, prev);
			if (p <= prev && i > 0)
				s.neiPan += v;
			s.volume += v;
			s.sumPV += p * v;
			s.price = prev = p;
			s.curVol = v;
			s.time = g.minutes.get(i)[0] * 100;
		}
		s.amount = g.amount(s.sumPV);
		if (step == 0)
			s.time = time();
		s.hasBook = g.bidVol != null && s.price > 0 && g.div == 10;
		if (s.hasBook) {
			int tick = 10, bid1 = s.dir > 0 ? s.price - tick : s.price;
			for (int k = 0; k < 5; k++) {
				s.bidP[k] = bid1 - k * tick;
				s.askP[k] = bid1 + (k + 1) * tick;
				s.bidV[k] = g.bidVol[k] + 100 * ((step + k) % 4);
				s.askV[k] = g.askVol[k] + 100 * ((step + 2 * k) % 3);
			}
		}
		return s;
	}

	/** Earlier days plus today's bar, once the goods has traded. */
	List<int[]> dailyBars(Goods g) {
		List<int[]> bars = new ArrayList<>(g.days);
		State s = state(g);
		if (s.step > 0)
			bars.add(new int[] { today, s.open, s.high, s.low, s.price, (int) s.volume });
		return bars;
	}

	/** Rising, flat and falling goods of a station (0 Shanghai, 1 Shenzhen), indexes left out. */
	int[] breadth(int station) {
		int[] n = new int[3];
		for (Goods g : goods.values()) {
			if (g.isIndex() || g.id / 1000000 != station)
				continue;
			State s = state(g);
			n[s.price == 0 ? 1 : s.price > g.close ? 0 : s.price == g.close ? 1 : 2]++;
		}
		return n;
	}
}
