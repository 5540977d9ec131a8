/*
 * Holds one numeric quote field and turns it into display text and a colour for a quote table
 * cell. Callers set the public fields, mainly `type`, `value`, `market` and, for some types,
 * `base`, `baseValue`, `direction` and `time`, and then call `draw`, `getText` or `getColor`.
 * `getText` chooses a format from `type`. `getColor` chooses a colour from `type`. `draw` repeats
 * that colour choice, honours `colored` for price types, and passes the text, colour and `signed`
 * to `AppGlobal.drawText` with the shared `Paint`. Any `type` with no matching branch produces
 * "---".
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;

public class QuoteCell {
	/**
	 * Market code passed to the `CGoods` formatters; for `type == -1` the same value is also the
	 * code being printed.
	 */
	public int market = 0;
	/**
	 * Read only by types 1004 and 30, where it selects a circled-digit suffix.
	 */
	public int time = 0;
	/**
	 * Selects both the text format and the colour; every method branches on it.
	 */
	public short type = 0;
	/**
	 * Reference value that `value` is compared against for price colours and for type 16.
	 */
	public int base = 0;
	public long value = 0;
	/**
	 * Its sign picks the colour for types -11, 27 and -8, and the label wording for -11; it is
	 * also passed to `AppGlobal.drawIcon`.
	 */
	public byte direction = 0;
	/**
	 * Combined with `value` as a sum and a difference for types -9, -10 and -11.
	 */
	public long baseValue = 0;
	/**
	 * Non-zero adds "+" for type 41 and, for percent types, cuts the decimals to one when the
	 * magnitude reaches 1000 (10.00%); it is also passed to `formatLargeNumber` and `drawText`.
	 */
	public int signed = 0;
	/**
	 * Shared with the caller; `draw` does nothing while this is null and changes its colour for
	 * types 27 and -8.
	 */
	Paint paint = null;
	/**
	 * Used only for type 2: when false, the price text is cut at the decimal point.
	 */
	public boolean trimZeros = true;
	/**
	 * Used only for Hong Kong codes in `getText`: 4 keeps the last four digits, any other value
	 * keeps five.
	 */
	public int codeLength = 4;
	/**
	 * False draws prices in the text colour instead of rise/fall colours.
	 */
	public boolean colored = true;

	public QuoteCell(Paint p) {
		paint = p;
	}

	/**
	 * Returns the formatted string for the current `type`; it neither draws nor changes any field.
	 * Because `value` is a long but is often cast to int, digit extraction works on the low 32
	 * bits.
	 */
	public String getText() {
		String ret;
		// For example, value 123456 on a market where `IsGZQH` is true gives "股指3456"; on any
		// other market it gives "123456".
		if (type == -1) {
			if (CGoods.IsGZQH(market))
				ret = "股指" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
			else
				ret = AppGlobal.padLeftZero(((int) value) % 1000000, 6);
		} else if (type == -2) {
			if (CGoods.IsGZQH(value))
				ret = "IF" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
			else if (CGoods.IsHK(value)) {
				// For example, value 3001234 has value / 1000000 == 3, so it gives "H1234" here
				// and "H01234" with the five-digit branch.
				if (codeLength == 4) {
					if (value / 1000000 == 3)
						ret = "H" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
					else
						ret = "HK" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
				} else {
					if (value / 1000000 == 3)
						ret = "H" + AppGlobal.padLeftZero(((int) value) % 100000, 5);
					else
						ret = "HK" + AppGlobal.padLeftZero(((int) value) % 100000, 5);
				}
			} else if (CGoods.IsBK((int) value))
				ret = "BK" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
			else
				ret = AppGlobal.padLeftZero(((int) value) % 1000000, 6);
		} else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2 || type == 61 || type == 62
				|| type == 63 || type == 64 || type == 65 || type == 66 || type == 67 || type == 68 || type == 69
				|| type == 70 || type == 60 || type == 59 || type == 58 || type == 57 || type == 56 || type == 55
				|| type == 54 || type == 53 || type == 52 || type == 51 || type == 39 || type == 50 || type == 49
				|| type == 991 || type == 203 || type == 201 || type == 101) {
			ret = CGoods.Price2String((int) value, market);
			// For example, "12.34" becomes "12"; a string with no point, or with the point at
			// index 0, is left as it is.
			if (!trimZeros && type == 2)
				ret = ret.substring(0, ret.indexOf(".") > 0 ? ret.indexOf(".") : ret.length());
		} else if (type == 27 || type == 1029 || type == -5 || type == -6)
			ret = CGoods.Volume2String(value, market);
		else if (type == 81 || type == 82 || type == 83 || type == 84 || type == 85 || type == 86 || type == 87
				|| type == 88 || type == 89 || type == 90 || type == 80 || type == 79 || type == 78 || type == 77
				|| type == 76 || type == 75 || type == 74 || type == 73 || type == 72 || type == 71 || type == 5
				|| type == 204 || type == 202) {
			long amount = value;
			// For markets that fail all three checks the amount is divided by 100 with rounding,
			// so 12350 becomes 124.
			if (!CGoods.IsZS(market) && !CGoods.IsQZ(market) && !CGoods.IsGZQH(market))
				amount = (amount + 50) / 100;
			ret = AppGlobal.formatLargeNumber(amount, signed);
		} else if (type == 6)
			ret = AppGlobal.formatLargeNumber(value / 1000, signed);
		else if (type == 20 || type == 21)
			ret = AppGlobal.formatLargeNumber(value, signed);
		else if (type == 22 || type == 24 || type == 25)
			ret = String.valueOf(value);
		else if (type == -101 || type == -105)
			ret = CGoods.AmtDiff2String((int) value, market);
		else if (type == -102)
			ret = CGoods.AmtBY2String((int) value, market);
		else if (type == -104)
			ret = CGoods.AmtBYTick2String((int) (value / 1000), market);
		else if (type == -103 || type == 26)
			ret = CGoods.AmtBY2String((int) value, market);
		else if (type == -9 || type == -10 || type == -11) {
			ret = "";
			// `left` and `right` are the sum and difference of `baseValue` and `value`. For
			// example, baseValue 10 and value 3 give 13 and 7.
			int left = (int) (baseValue + value);
			int right = (int) (baseValue - value);
			switch (type) {
			case -9:
				ret = String.valueOf(left);
				break;
			case -10:
				ret = String.valueOf(right);
				break;
			case -11:
				// The order of the checks matters: a zero `left` wins over a zero `right`. With 13
				// and 7, `left > right`, so a positive `direction` gives "多开". With value 10 and
				// baseValue 10, `right` is 0, so the result is "双开".
				if (left == 0)
					ret = "双平";
				else if (right == 0)
					ret = "双开";
				else if (left == right)
					ret = direction > 0 ? "多换" : "空换";
				else if (left > right)
					ret = direction > 0 ? "多开" : "空开";
				else
					ret = direction > 0 ? "空平" : "多平";
				break;
			}
		} else if (type == -8) {
			ret = CGoods.Volume2String(value, market);
		} else if (type == 41) {
			String prex = signed != 0 && value > 0 ? "+" : "";
			ret = prex + CGoods.ZD2String((int) value, market);
		} else if (type == 42 || type == 93 || type == 46 || type == 10111 || type == -7 || type == 1003) {
			// `value` holds hundredths of a percent. For example, 1234 with `signed` non-zero
			// gives "12.3%", and "+12.3%" for every type here except 42, which has no plus sign. A
			// value of -567 gives "-5.67%".
			String prex = "";
			int val = 0;
			if (value >= 0) {
				val = (int) value;
				if (type != 42)
					prex = "+";
			} else {
				val = -(int) value;
				prex = "-";
			}
			if (val >= 1000 && signed != 0)
				ret = prex + String.valueOf(val / 100) + '.' + AppGlobal.padLeftZero((val % 100) / 10, 1) + '%';
			else
				ret = prex + String.valueOf(val / 100) + '.' + AppGlobal.padLeftZero(val % 100, 2) + '%';

		} else if (type == 91 || type == 92 || type == 994)
			ret = String.valueOf(value / 100) + '.' + AppGlobal.padLeftZero(((int) value) % 100, 2) + '%';

		else if (type == 40)
			ret = String.valueOf(value / 100) + '.' + AppGlobal.padLeftZero(((int) value) % 100, 2);
		else if (type == 1000) {
			// Splits the number into groups of two digits from the right, so 123456 gives
			// "12-34-56".
			ret = String.valueOf(value / 10000) + '-' + AppGlobal.padLeftZero(((int) value) % 10000 / 100, 2) + '-'
					+ AppGlobal.padLeftZero(((int) value) % 100, 2);
		} else if (type == 1006 || type == 1007 || type == 1008)
			ret = AppGlobal.formatLargeNumber(value, signed);
		else if (type == 1012)
			ret = AppGlobal.formatLargeNumber(value, signed);
		else if (type == 1010 || type == 1009 || type == 102 || type == 29) {
			ret = AppGlobal.formatLargeNumber(value, signed);
		} else if (type == 1002)
			ret = AppGlobal.formatRatio(value, 1000000);
		else if (type == 1001 || type == 28) {
			// Zero shows "--". Otherwise the ratio text is cut three characters after the point,
			// so "1.23456" becomes "1.234". When fewer than four characters follow the point, the
			// cut falls at the last character, which drops it.
			if (value == 0) {
				ret = "--";
			} else {
				ret = AppGlobal.formatRatio(value, 1000000);
				int end = ret.indexOf(".");
				end = end + 4 >= ret.length() ? ret.length() - 1 : end + 4;
				ret = ret.substring(0, end);
			}
		} else if (type == 1004 || type == 30) {
			// `value` is scaled by 10 and formatted as if for market 600000.
			ret = CGoods.ZD2String((int) value * 10, 600000);
			// The digits are taken as (time % 10000) / 100 / 3. For example, time 645 gives 6 / 3
			// = 2, which appends U+2461. Results 1 to 4 map to U+2460 to U+2463; any other result
			// appends nothing.
			int n = time % 10000 / 100 / 3;
			switch (n) {
			case 1:
				ret += '\u2460';
				break;
			case 2:
				ret += '\u2461';
				break;
			case 3:
				ret += '\u2462';
				break;
			case 4:
				ret += '\u2463';
				break;
			}
		} else if (type == 1005)
			ret = CGoods.ZD2String((int) value * 10, 600000);

		else if (type == 97 || type == 98 || type == 99 || type == 1011 || type == 7)
			ret = String.valueOf(value);
		else if (type == -100) {
			// Rounds three decimals to two, with the sign handled separately. For example, 12345
			// gives (12350) / 1000 = 12 and 350 / 10 = 35, so the text is "12.35".
			if (value >= 0)
				ret = String.valueOf((value + 5) / 1000) + '.' + AppGlobal.padLeftZero(((int) ((value + 5) % 1000)) / 10, 2);
			else
				ret = '-' + String.valueOf((-value + 5) / 1000) + '.'
						+ AppGlobal.padLeftZero(((int) ((-value + 5) % 1000)) / 10, 2);
		} else if (type == 992 || type == 993 || type == 995)
			ret = String.valueOf(value / 100) + '.' + AppGlobal.padLeftZero(((int) value) % 100, 2)
					+ (type == 992 ? '亿' : type == 993 ? "万亿" : "");
		else if (type == 12 || type == 13 || type == 14 || type == 16 || type == 17 || type == 18 || type == 19) {
			// Type 19 treats zero as non-negative, so 0 shows as "0.00%" with no sign. Otherwise
			// it uses the same percent layout as type 42.
			if (type == 19) {
				int val = 0;
				String prex = "";
				if (value > 0)
					val = (int) value;
				else {
					val = -(int) value;
					if (val != 0)
						prex = "-";
				}
				if (val >= 1000 && signed != 0)
					ret = prex + String.valueOf(val / 100) + '.' + AppGlobal.padLeftZero((val % 100) / 10, 1) + '%';
				else
					ret = prex + String.valueOf(val / 100) + '.' + AppGlobal.padLeftZero(val % 100, 2) + '%';
			} else if (type == 18 || type == 16 || type == 17) {
				// Shows the magnitude with one decimal, so -123 gives "12.3"; the sign is dropped
				// here and shown only through the colour.
				int val = 0;
				if (value >= 0)
					val = (int) value;
				else
					val = -(int) value;
				ret = String.valueOf(val / 10) + '.' + AppGlobal.padLeftZero(val % 10, 1);
			} else
				ret = String.valueOf(value);
		} else if (type == 990)
			ret = String.valueOf(value);
		else
			ret = "---";
		return ret;
	}

	/**
	 * The parameter `market` hides the field of the same name. Only a true argument together with
	 * `type == -2` changes the output; every other case returns `getText()`.
	 */
	public String getDisplayCode(boolean market) {
		if (!market)
			return getText();
		else {
			if (type != -2)
				return getText();
			else {
				// Unlike `getText`, this path always keeps four digits for Hong Kong codes and
				// ignores `codeLength`.
				if (CGoods.IsGZQH(value)) {
					return "IF" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
				} else if (CGoods.IsHK(value)) {
					if (value / 1000000 == 3)
						return "H" + AppGlobal.padLeftZero(((int) value) % 10000, 4);

					return "HK" + AppGlobal.padLeftZero(((int) value) % 10000, 4);
				} else {
					// Non-Hong Kong codes above 1000000 get an "SZ" prefix; all others get "SH".
					// For example, 1000123 gives "SZ000123".
					if (value > 1000000)
						return "SZ" + AppGlobal.padLeftZero(((int) value) % 1000000, 6);
					return "SH" + AppGlobal.padLeftZero(((int) value) % 1000000, 6);
				}
			}

		}
	}

	/**
	 * Returns the colour `draw` would use for the same `type`, but it ignores `colored`, so price
	 * types always compare against `base`. Types with no branch return -1.
	 */
	public int getColor() {
		int color = -1;

		// Type 94 gets a price colour here and in `draw`, while `getText` has no branch for it and
		// returns "---".
		if (type == -2)
			color = AppGlobal.COLOR_HIGHLIGHT;
		else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2 || (type <= 70 && type >= 51)
				|| type == 39 || type == 94 || type == 50 || type == 49 || type == 101 || type == 201 || type == 203)
			color = AppGlobal.pickColorByCompare((int) value, base);
		else if (type == 5 || type == 1029 || type == -5 || type == -6 || (type <= 90 && type >= 71) || type == 202 || type == 204)
			color = type == -6 ? AppGlobal.pickColorByCompare((int) value, 0)
					: type == 1029 ? AppGlobal.fallColor : type == -5 ? AppGlobal.riseColor
							: AppGlobal.textColor;
		else if (type == 6 || type == 992)
			color = AppGlobal.COLOR_WARNING;
		else if (type == 990 || type == 991 || type == 995)
			color = AppGlobal.COLOR_FLAT;
		else if (type == 994 || type == 993)
			color = AppGlobal.COLOR_SPECIAL;
		else if (type == 20 || type == 21) {
			// The sign of `value` decides the colour: zero is flat, positive is rise and negative
			// is fall.
			if (value == 0)
				color = AppGlobal.COLOR_FLAT;
			else if (value > 0)
				color = AppGlobal.riseColor;
			else
				color = AppGlobal.fallColor;
		} else if (type == 22 || type == 24 || type == 25)
			color = AppGlobal.COLOR_FLAT;
		else if (type == -105) {
			color = AppGlobal.COLOR_WARNING;
		} else if (type == -104) {
			color = AppGlobal.textColor;
		} else if (type == -9 || type == -10 || type == -11) {
			// Type -11 is coloured by the sign of `direction`, matching the sign the label text is
			// based on.
			if (type == -11) {
				color = AppGlobal.pickColorByCompare(direction, 0);
			} else
				color = AppGlobal.COLOR_FLAT;
		} else if (type == 20 || type == 21 || type == 26) {
			if (value == 0)
				color = AppGlobal.COLOR_FLAT;
			else if (value > 0)
				color = AppGlobal.riseColor;
			else
				color = AppGlobal.fallColor;
		} else if (type == 22 || type == 24 || type == 25)
			color = AppGlobal.COLOR_FLAT;
		else if (type == -105) {
			color = AppGlobal.COLOR_WARNING;
		} else if (type == -104) {
			color = AppGlobal.textColor;
		} else if (type == 27 || type == -8)
			color = AppGlobal.textColor;
		else if (type == 41)
			color = AppGlobal.pickColorByCompare((int) value, 0);
		else if (type == 42 || type == 93 || type == 46 || type == 10111 || type == -7 || type == 1003)
			color = AppGlobal.pickColorByCompare((int) value, 0);
		else if (type == 91)
			color = AppGlobal.textColor;
		else if (type == 92)
			color = AppGlobal.textColor;
		else if (type == 40)
			color = AppGlobal.textColor;
		else if (type == 1000)
			color = AppGlobal.COLOR_FLAT;
		else if (type == 1006 || type == 1007 || type == 1008 || type == 1012)
			color = AppGlobal.textColor;
		else if (type == 1010 || type == 1009 || type == 102 || type == 29) {
			color = AppGlobal.COLOR_WARNING;
		} else if (type == 1002)
			color = AppGlobal.pickColorByCompare((int) value, 0);
		else if (type == 1001 || type == 28)
			color = AppGlobal.pickColorByCompare((int) value, 0);
		else if (type == 1004 || type == 30)
			color = AppGlobal.pickColorByCompare((int) value, 0);
		else if (type == 1005)
			color = AppGlobal.pickColorByCompare((int) value, 0);
		else if (type == 97)
			color = AppGlobal.riseColor;
		else if (type == 98)
			color = AppGlobal.COLOR_ACCENT;
		else if (type == 99)
			color = AppGlobal.fallColor;
		else if (type == 1011 || type == 7)
			color = AppGlobal.COLOR_NEUTRAL;
		else if (type == -100)
			color = AppGlobal.COLOR_NEUTRAL;
		else if (type == 12 || type == 13 || type == 14 || type == 16 || type == 17 || type == 18 || type == 19) {
			// Neutral is the default; types 18 and 19 switch on the sign of `value`, and type 16
			// compares `value` with `base`. A value equal to `base`, or zero for 18 and 19, counts
			// as fall.
			color = AppGlobal.COLOR_NEUTRAL;
			if (type == 18 || type == 19)
				color = value > 0 ? AppGlobal.riseColor : AppGlobal.fallColor;
			else if (type == 16) {
				if (value > base)
					color = AppGlobal.riseColor;
				else
					color = AppGlobal.fallColor;
			}

		}
		return color;
	}

	/**
	 * Draws the text from `getText()` at (x, y) with the colour chosen from `type`. Only the price
	 * branch checks `colored`. The shared `paint` is handed to `AppGlobal.drawText` on every
	 * branch.
	 */
	public void draw(Canvas canvas, float x, float y, Paint.Align align) {
		if (paint == null)
			return;
		if (type == -2) {
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_HIGHLIGHT, signed, paint);
		} else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2 || (type <= 70 && type >= 51)
				|| type == 39 || type == 94 || type == 50 || type == 49 || type == 101 || type == 201 || type == 203)
			AppGlobal.drawText(canvas, getText(), x, y, align,
					colored ? AppGlobal.pickColorByCompare((int) value, base) : AppGlobal.textColor, signed, paint);
		else if (type == 5 || type == 1029 || type == -5 || type == -6 || (type <= 90 && type >= 71) || type == 202 || type == 204) {
			int color = type == -6 ? AppGlobal.pickColorByCompare((int) value, 0)
					: type == 1029 ? AppGlobal.fallColor : type == -5 ? AppGlobal.riseColor
							: AppGlobal.textColor;
			AppGlobal.drawText(canvas, getText(), x, y, align, color, signed, paint);

		} else if (type == 6 || type == 992)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_WARNING, signed, paint);
		else if (type == 990 || type == 991 || type == 995)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_FLAT, signed, paint);
		else if (type == 994 || type == 993)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_SPECIAL, signed, paint);
		else if (type == 20 || type == 21) {
			int color = AppGlobal.COLOR_FLAT;
			if (value == 0)
				color = AppGlobal.COLOR_FLAT;
			else if (value > 0)
				color = AppGlobal.riseColor;
			else
				color = AppGlobal.fallColor;
			AppGlobal.drawText(canvas, getText(), x, y, align, color, signed, paint);
		} else if (type == 22 || type == 24 || type == 25)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_FLAT, signed, paint);
		else if (type == -105) {
			// The "亿" suffix is added only when drawing, so `getText()` alone returns the number
			// without it.
			AppGlobal.drawText(canvas, getText() + "亿", x, y, align, AppGlobal.COLOR_WARNING, signed, paint);
		} else if (type == -104 || type == -101 || type == -103 || type == 26 || type == -102) {
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.textColor, signed, paint);
		} else if (type == -9 || type == -10 || type == -11) {
			int color = type == -11 ? AppGlobal.pickColorByCompare(direction, 0) : AppGlobal.COLOR_FLAT;

			// Types -9 and -10 are drawn 10 pixels left of `x`; type -11 stays at `x`.
			AppGlobal.drawText(canvas, getText(), type == -11 ? x : x - 10, y, align, color, signed, paint);
		} else if (type == 27 || type == -8) {
			// The paint colour is set from `direction` before the icon is drawn, so the icon uses
			// that colour while the text beside it, shifted 10 pixels left, uses the text colour.
			paint.setColor(AppGlobal.pickColorByCompare(direction, 0));
			AppGlobal.drawIcon(canvas, direction, x - 5, y + AppGlobal.TEXT_ICON_SIZE / 2 - 4, paint);
			AppGlobal.drawText(canvas, getText(), x - 10, y, align, AppGlobal.textColor, signed, paint);
		} else if (type == 41)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.pickColorByCompare((int) value, 0), signed,
					paint);
		else if (type == 42 || type == 93 || type == 46 || type == 10111 || type == -7 || type == 1003)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.pickColorByCompare((int) value, 0), signed,
					paint);
		else if (type == 91)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.textColor, signed, paint);
		else if (type == 92)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.textColor, signed, paint);
		else if (type == 40)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.textColor, signed, paint);
		else if (type == 1000)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_FLAT, signed, paint);
		else if (type == 1006 || type == 1007 || type == 1008 || type == 1012)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.textColor, signed, paint);
		else if (type == 1010 || type == 1009 || type == 102 || type == 29)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_WARNING, signed, paint);
		else if (type == 1002)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.pickColorByCompare((int) value, 0), signed,
					paint);
		else if (type == 1001 || type == 28)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.pickColorByCompare((int) value, 0), signed,
					paint);
		else if (type == 1004 || type == 30)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.pickColorByCompare((int) value, 0), signed,
					paint);
		else if (type == 1005)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.pickColorByCompare((int) value, 0), signed,
					paint);
		else if (type == 97)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.riseColor, signed, paint);
		else if (type == 98)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_ACCENT, signed, paint);
		else if (type == 99)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.fallColor, signed, paint);
		else if (type == 1011 || type == 7)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_NEUTRAL, signed, paint);
		else if (type == -100)
			AppGlobal.drawText(canvas, getText(), x, y, align, AppGlobal.COLOR_NEUTRAL, signed, paint);
		else if (type == 12 || type == 13 || type == 14 || type == 16 || type == 17 || type == 18 || type == 19) {
			// Same colour rule as the matching branch in `getColor`, repeated here, so a change to
			// one must be made in both.
			int color = AppGlobal.COLOR_NEUTRAL;
			if (type == 18 || type == 19)
				color = value > 0 ? AppGlobal.riseColor : AppGlobal.fallColor;
			else if (type == 16) {
				if (value > base)
					color = AppGlobal.riseColor;
				else
					color = AppGlobal.fallColor;
			}

			AppGlobal.drawText(canvas, getText(), x, y, align, color, signed, paint);
		}

	}
}
