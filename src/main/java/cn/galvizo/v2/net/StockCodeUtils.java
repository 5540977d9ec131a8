/*
 * Converts stock code strings to int and tests strings for decimal numbers.
 */
package cn.galvizo.v2.net;

import android.text.TextUtils;

public class StockCodeUtils {
	/**
	 * 解析Stock Code
	 * 
	 * @param stockCode
	 * @return int形式的code
	 */
	public static int parseStockCode(String stockCode) {
		if (TextUtils.isEmpty(stockCode)) {
			return -1;
		}
		if (stockCode.startsWith("6")) {
			return Integer.parseInt(stockCode);
		}

		StringBuffer sb = null;
		// Codes shorter than seven characters that do not start with "6" are left-padded to seven
		// with a "1" followed by zeros: "000001" becomes "1000001", "1234" becomes "1001234".
		if (stockCode.length() < 7) {
			sb = new StringBuffer();
			// pad to 7 digits with a leading "1"
			for (int i = 0; i < 7 - stockCode.length(); ++i) {
				if (i == 0) {
					sb.append("1");
				} else {
					sb.append("0");
				}
			}
			sb.append(stockCode);
		}
		return Integer.parseInt(sb == null ? stockCode : sb.toString());
	}

	public static boolean isNumeric(String str) {
		// Matches "-1.5" and ".5" but not "1.".
		return str
				.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}

}
