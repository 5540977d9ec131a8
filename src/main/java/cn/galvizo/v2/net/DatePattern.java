/*
 * Package-private enum that pairs each constant with a date-format pattern string, which
 * getPattern returns.
 */
package cn.galvizo.v2.net;

enum DatePattern {

	YYYY_MM_DD("yyyy-MM-dd"),
	YYYY_MM_DD_CN("yyyy年MM月dd日"),
	HH_MM("HH:mm"),
	HH_MM_SS("HH:mm:ss"),
	MM_DD_HH_MM("MM-dd HH:mm");

	String pattern;

	DatePattern(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

}
