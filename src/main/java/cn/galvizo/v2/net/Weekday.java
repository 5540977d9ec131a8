/*
 * The seven weekdays starting from Sunday, so SUNDAY has ordinal 0 and SATURDAY has ordinal 6.
 */
package cn.galvizo.v2.net;

enum Weekday {

	SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

}
