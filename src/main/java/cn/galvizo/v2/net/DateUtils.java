/*
 * Parses, formats, shifts and inspects dates given as strings, Date objects or millisecond times.
 * When no pattern is given, a string is parsed with every DatePattern constant and
 * pickMostLikelyDate chooses among the instants that succeed; detectDateFormat maps that chosen
 * instant back to its pattern so a result can be written out in the same layout. Field changes and
 * field reads go through a Calendar in the default time zone. Parse and format failures come back
 * as null, while a null Date passed to the field getters, getDayOfWeek or daysBetween throws
 * instead.
 */
package cn.galvizo.v2.net;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils {

	/**
	 * SimpleDateFormat keeps mutable parse state, so a new instance per call means no instance is
	 * shared between calls or threads; an invalid or null pattern throws here, and both parseDate
	 * and formatDate catch that and return null.
	 */
	private static SimpleDateFormat createFormat(String pattern) throws RuntimeException {
		return new SimpleDateFormat(pattern);
	}
	
	/**
	 * Gets a very specific field from a Date (does not change this date)
	 * 
	 * @param date
	 * @param calendarField
	 */
	private static int getCalendarField(Date date, int calendarField) {
		Calendar calendar = Calendar.getInstance();
		// A null date throws NullPointerException here; the String getters such as getYear(String)
		// reach this with null whenever parseDate finds no matching pattern.
		calendar.setTime(date);

		return calendar.get(calendarField);
	}

	/**
	 * Adds an amount to a field of a date string and returns it formatted
	 * with the pattern detected for that string. If the string doesn't match
	 * a known pattern, null is returned.
	 * 
	 * @param dateString
	 *            the date as a String that we want to work with
	 * @param calendarField
	 *            the calendarField to adjust, use {@link Calendar}
	 * @param amount
	 *            how much should we add or subtract of 'field'
	 * @return the adjusted date in the detected pattern
	 */
	private static String addFieldToDateString(String dateString, int calendarField, int amount) {
		String newString = null;

		// Get the date format to format the final string too
		DatePattern dp = detectDateFormat(dateString);
		// If no DatePattern parses the string, dp is null and the method returns null without
		// shifting anything.
		if (dp != null) {
			// Add the amount and format with the same pattern
			newString = formatDate(addFieldToDate(parseDate(dateString, dp), calendarField, amount), dp);
		}

		return newString;
	}

	/**
	 * Adds the data to the requested field of the date
	 * 
	 * @param date
	 *            date to adjust
	 * @param calendarField
	 *            use {@link Calendar}
	 * @param amount
	 *            value you want add to calendarField
	 * @return the adjusted date
	 */
	private static Date addFieldToDate(Date date, int calendarField, int amount) {
		Date newDate = null;

		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar.add carries into larger fields and clamps the day where needed: adding one
			// MONTH to January 31 gives the last day of February.
			c.add(calendarField, amount);
			newDate = c.getTime();
		}

		return newDate;
	}
	
	// ============================================================================================

	/**
	 * This method "tries" to pick the most likely date representation. It does
	 * that be finding the representation that is "closest" to the others.
	 * 
	 * @param dateTimesInMillis
	 */
	private static Date pickMostLikelyDate(List<Long> dateTimesInMillis) {
		// 0 doubles as "no choice": an empty or null list leaves it at 0, and a chosen instant
		// equal to the epoch is also returned as null.
		long bestChoice = 0;

		// Maps each pairwise gap to the pair that produced it; when two pairs have the same gap
		// the later pair overwrites the earlier one, so the lookup below returns the last pair
		// with that gap.
		Map<Long, long[]> diffMapGroup = new HashMap<Long, long[]>();
		// Gaps in the order the pairs are visited: (0,1), (0,2), ..., (1,2), and so on.
		List<Long> dffFirst = new ArrayList<Long>();
		if (dateTimesInMillis != null && dateTimesInMillis.size() > 0) {
			if (dateTimesInMillis.size() <= 1) {
				// A single successful parse is taken as it is.
				bestChoice = dateTimesInMillis.get(0);
			} else {
				for (int i = 0; i < dateTimesInMillis.size(); ++i) {
					for (int j = i + 1; j < dateTimesInMillis.size(); ++j) {
						long difference = Math.abs(dateTimesInMillis.get(i) - dateTimesInMillis.get(j));
						dffFirst.add(difference);

						long times[] = {dateTimesInMillis.get(i),dateTimesInMillis.get(j)};
						diffMapGroup.put(difference, times);
					}
				}
				long dff = -1 ;
				if(!(dffFirst.isEmpty())){
					dff = dffFirst.get(0);
				}
				// The nested scan leaves dff at the smallest gap: index 0 is the start value and
				// every later index is compared as j at least once. With only one gap the loops do
				// not run and dff keeps that gap.
				for (int i = 0; i < dffFirst.size(); ++i) {
					for (int j = i + 1; j < dffFirst.size(); ++j) {
						if(dff>dffFirst.get(j)){
							dff = dffFirst.get(j);
						}else if(dff>dffFirst.get(i)){
							dff = dffFirst.get(i);
						}
					}
				}

				if(dff != -1){
					long[] timesArray = diffMapGroup.get(dff);
					// With three or more instants the later one of the closest pair wins, e.g.
					// [1000, 1500, 9000] gives gaps [500, 8000, 7500], the smallest is 500 from
					// (1000, 1500), and 1500 is returned.
					if(dffFirst.size()>1){
						bestChoice = Math.max(timesArray[0], timesArray[1]);
					}else if(dffFirst.size()==1){
						//只有两个时间，相差较大时取与当前时间比较近的那个时间
						if(Math.abs(timesArray[0]-timesArray[1])<100000000000l){
							bestChoice= Math.max(timesArray[0], timesArray[1]);
						}else{
							// The gap threshold above is compared in milliseconds; past it, the
							// instant nearer the current clock wins, and an exact tie picks
							// timesArray[0].
							long current= new Date().getTime();
							bestChoice= Math.abs(timesArray[0]-current)>Math.abs(timesArray[1]-current)?timesArray[1]:timesArray[0];
						}
					}else{
						bestChoice = 0;
					}
				}else{
					bestChoice = 0;
				}

			}
		}

		return (bestChoice != 0) ? new Date(bestChoice) : null;
	}

	/**
	 * Checks whether the date string can be parsed with one of the known patterns.
	 * 
	 * @param dateString
	 */
	public static boolean isValidDate(String dateString) {
		// True when at least one DatePattern parses the string; null or unparseable input gives
		// false.
		boolean isValid = false;

		if (dateString != null) {
			// Validate against the known patterns
			if (parseDate(dateString) != null) {
				isValid = true;
			}
		}

		return isValid;
	}

	/**
	 * Finds the pattern that most likely matches the date string
	 * 
	 * @param dateString
	 */
	public static DatePattern detectDateFormat(String dateString) {
		// Every pattern that parses contributes its instant, and pickMap remembers which pattern
		// produced it; if two patterns yield the same instant, the one later in
		// DatePattern.values() order is kept.
		DatePattern format = null;
		Map<Long, DatePattern> pickMap = new HashMap<Long, DatePattern>();
		List<Long> intercetLong = new ArrayList<Long>();
		for (DatePattern p : DatePattern.values()) {
			Date date = parseDate(dateString, p.getPattern());
			if (date != null){
				intercetLong.add(date.getTime());
				pickMap.put(date.getTime(), p);
			}
		}
		// pickMostLikelyDate returns one of the listed instants or null, so this lookup finds the
		// pattern behind the chosen instant.
		Date mlDate = pickMostLikelyDate(intercetLong);
		if (mlDate != null) {
			format = pickMap.get(mlDate.getTime());
		}
		return format;
	}

	// ============================================================================================

	public static Date parseDate(String dateString) {
		// Passing no pattern selects the auto-detect branch of the DatePattern overload.
		return parseDate(dateString,(DatePattern) null);
	}

	public static Date parseDate(String dateString, String pattern) {
		Date newDate = null;
		if (dateString != null) {
			try {
				// Any exception, whether ParseException or one from a bad pattern, is swallowed
				// and leaves null. DateFormat.parse(String) may stop before the end of the text
				// and the default format is lenient, so more than one pattern can accept the same
				// string with different instants, which the auto-detect path then chooses among.
				newDate = createFormat(pattern).parse(dateString);
			} catch (Exception e) {
			}
		}

		return newDate;
	}

	public static Date parseDate(String dateString, DatePattern pattern) {
		Date newDate = null;

		// With no pattern this makes the same choice as detectDateFormat but returns the instant
		// instead of the pattern.
		if (pattern == null) {
			List<Long> longList = new ArrayList<Long>();
			for (DatePattern p : DatePattern.values()) {
				Date date = parseDate(dateString, p.getPattern());
				if (date != null)
					longList.add(date.getTime());
			}
			newDate = pickMostLikelyDate(longList);
		} else {
			newDate = parseDate(dateString, pattern.getPattern());
		}

		return newDate;
	}

	// ============================================================================================

	public static String formatDate(Date date, String pattern) {
		String newDate = null;
		// A null date, or a pattern that SimpleDateFormat rejects, gives null.
		if (date != null) {
			try {
				newDate = createFormat(pattern).format(date);
			} catch (Exception e) {
			}
		}

		return newDate;
	}

	public static String formatDate(Date date, DatePattern pattern) {
		return (pattern != null) ? formatDate(date, pattern.getPattern()) : null;
	}

	// ============================================================================================

	public static String convertDateFormat(String dateString, String newPattern) {
		return convertDateFormat(dateString, null, newPattern);
	}

	public static String convertDateFormat(String dateString, DatePattern newPattern) {
		return convertDateFormat(dateString, null, newPattern);
	}

	public static String convertDateFormat(String dateString, String oldPattern, String newPattern) {
		String newDate = null;

		// With no source pattern the string is auto-detected; the result is null if no pattern
		// parses it or if newPattern is rejected.
		if (oldPattern == null) {
			// Detects the corresponding format
			DatePattern format = detectDateFormat(dateString);
			if (format != null) {
				newDate = formatDate(parseDate(dateString, format.getPattern()), newPattern);
			}
		} else {
			// Format using the oldPattern directly
			newDate = formatDate(parseDate(dateString, oldPattern), newPattern);
		}

		return newDate;
	}

	public static String convertDateFormat(String dateString, DatePattern oldPattern, DatePattern newPattern) {
		String newDate = null;

		if (oldPattern == null) {
			// Detects the corresponding format
			DatePattern format = detectDateFormat(dateString);
			if (format != null) {
				// newPattern is dereferenced on both branches, so it must not be null; the String
				// overload then parses the input again with the detected pattern.
				newDate = convertDateFormat(dateString, format.getPattern(), newPattern.getPattern());
			}
		} else {
			// Format using the passed oldPattern directly
			newDate = convertDateFormat(dateString, oldPattern.getPattern(), newPattern.getPattern());
		}

		return newDate;
	}

	// ============================================================================================

	public static String addYears(String oldDate, int years) {
		// The String shifts return null when no DatePattern matches; the Date shifts return null
		// for a null date.
		return addFieldToDateString(oldDate, Calendar.YEAR, years);
	}

	public static Date addYears(Date oldDate, int years) {
		return addFieldToDate(oldDate, Calendar.YEAR, years);
	}

	public static String addMonths(String oldDate, int months) {
		return addFieldToDateString(oldDate, Calendar.MONTH, months);
	}

	public static Date addMonths(Date oldDate, int months) {
		return addFieldToDate(oldDate, Calendar.MONTH, months);
	}

	public static String addDays(String oldDate, int days) {
		return addFieldToDateString(oldDate, Calendar.DATE, days);
	}

	public static Date addDays(Date oldDate, int days) {
		return addFieldToDate(oldDate, Calendar.DATE, days);
	}
	
	public static String addHours(String oldDate, int hours) {
		// HOUR_OF_DAY shifts carry over midnight into the date.
		return addFieldToDateString(oldDate, Calendar.HOUR_OF_DAY, hours);
	}

	public static Date addHours(Date oldDate, int hours) {
		return addFieldToDate(oldDate, Calendar.HOUR_OF_DAY, hours);
	}

	public static String addMinutes(String oldDate, int minutes) {
		return addFieldToDateString(oldDate, Calendar.MINUTE, minutes);
	}

	public static Date addMinutes(Date oldDate, int minutes) {
		return addFieldToDate(oldDate, Calendar.MINUTE, minutes);
	}

	public static String addSeconds(String oldDate, int sec) {
		return addFieldToDateString(oldDate, Calendar.SECOND, sec);
	}

	public static Date addSeconds(Date oldDate, int sec) {
		return addFieldToDate(oldDate, Calendar.SECOND, sec);
	}

	// ============================================================================================

	public static int getYear(String dateString) {
		return getYear(parseDate(dateString));
	}

	public static int getYear(Date date) {
		return getCalendarField(date, Calendar.YEAR);
	}

	public static int getMonth(String dateString) {
		return getMonth(parseDate(dateString));
	}

	public static int getMonth(Date date) {
		// Zero-based: January is 0, so a date in March returns 2.
		return getCalendarField(date, Calendar.MONTH);
	}

	public static String getMonthName(long d) {
		Date date = toDate(d);
		int value = getCalendarField(date, Calendar.MONTH);
		String name = null;
		// Calendar.MONTH runs 0 to 11, the same values as Month.index; for example a March time
		// takes case 2 and yields MARCH's Chinese name.
		switch (value) {
		case 0:
			name = Month.JANUARY.getChineseName();
			break;
		case 1:
			name = Month.FEBRUARY.getChineseName();
			break;
		case 2:
			name = Month.MARCH.getChineseName();
			break;
		case 3:
			name = Month.APRIL.getChineseName();
			break;
		case 4:
			name = Month.MAY.getChineseName();
			break;
		case 5:
			name = Month.JUNE.getChineseName();
			break;
		case 6:
			name = Month.JULY.getChineseName();
			break;
		case 7:
			name = Month.AUGUST.getChineseName();
			break;
		case 8:
			name = Month.SEPTEMBER.getChineseName();
			break;
		case 9:
			name = Month.OCTOBER.getChineseName();
			break;
		case 10:
			name = Month.NOVEMBER.getChineseName();
			break;
		case 11:
			name = Month.DECEMBER.getChineseName();
			break;
		}

		return name;
	}

	public static int getDayOfMonth(String dateString) {
		return getDayOfMonth(parseDate(dateString));
	}
	
	public static int getDayOfMonth(long time){
		Date date = toDate(time);
		return getDayOfMonth(date);
	}

	public static int getDayOfMonth(Date date) {
		// Unlike getMonth, DAY_OF_MONTH is one-based: the first of a month returns 1.
		return getCalendarField(date, Calendar.DAY_OF_MONTH);
	}

	public static int getHour(String dateString) {
		return getHour(parseDate(dateString));
	}

	public static int getHour(Date date) {
		return getCalendarField(date, Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(String dateString) {
		return getMinute(parseDate(dateString));
	}

	public static int getMinute(Date date) {
		return getCalendarField(date, Calendar.MINUTE);
	}

	public static int getSecond(String dateString) {
		return getSecond(parseDate(dateString));
	}

	public static int getSecond(Date date) {
		return getCalendarField(date, Calendar.SECOND);
	}

	// ============================================================================================

	public static String toDateString(String dateString) {
		return convertDateFormat(dateString, DatePattern.YYYY_MM_DD);
	}

	public static String toDateString(Date date) {
		return formatDate(date, DatePattern.YYYY_MM_DD);
	}

	public static String toTimeString(String dateString) {
		return convertDateFormat(dateString, DatePattern.HH_MM_SS);
	}

	public static String toTimeString(Date date) {
		return formatDate(date, DatePattern.HH_MM_SS);
	}

	// ============================================================================================

	public static Weekday getDayOfWeek(String dateString) {
		Weekday weekday = null;

		// Parses with the detected pattern, so the result follows the same choice as
		// detectDateFormat; null when nothing parses.
		DatePattern dp = detectDateFormat(dateString);
		if (dp != null) {
			weekday = getDayOfWeek(parseDate(dateString, dp));
		}

		return weekday;
	}

	public static Weekday getDayOfWeek(Date date) {
		Weekday weekday = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// DAY_OF_WEEK is 1 for Sunday up to 7 for Saturday, so subtracting 1 gives 0 to 6, e.g. a
		// Wednesday gives 4 - 1 = 3.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayOfWeek) {
		case 0:
			weekday = Weekday.SUNDAY;
			break;

		case 1:
			weekday = Weekday.MONDAY;
			break;

		case 2:
			weekday = Weekday.TUESDAY;
			break;

		case 3:
			weekday = Weekday.WEDNESDAY;
			break;

		case 4:
			weekday = Weekday.THURSDAY;
			break;

		case 5:
			weekday = Weekday.FRIDAY;
			break;

		case 6:
			weekday = Weekday.SATURDAY;
			break;
		}

		return weekday;
	}

	// ============================================================================================

	public static int daysBetween(String date1, String date2) {
		// A string that fails to parse passes null on, and the Date overload then throws
		// NullPointerException.
		return daysBetween(parseDate(date1), parseDate(date2));
	}

	public static int daysBetween(Date date1, Date date2) {
		// Counts whole 86,400,000 ms spans of the absolute difference, truncated, not calendar-day
		// changes: 23:00 to 01:00 the next day is 0, and 47 hours apart is 1.
		return (int) ((Math.abs(date1.getTime() - date2.getTime())) / (1000 * 60 * 60 * 24));
	}

	/**
	 * Convert millisecond time to 今天，昨天，date format
	 * @param time
	 */
	public static String formatRelativeDay(long time){
		// Days are compared as YYYY_MM_DD_CN strings, so matching is by local calendar day rather
		// than a 24-hour window; yesterday is taken as exactly 24 hours before now.
		long currentTime = System.currentTimeMillis();
		Date currentDay = new Date(currentTime);
		Date yesterday = new Date(currentTime- 24*60*60*1000);
		
		String currentString = formatDate(currentDay, DatePattern.YYYY_MM_DD_CN);
		String yesterdayString = formatDate(yesterday, DatePattern.YYYY_MM_DD_CN);
		
		Date targetDate = new Date(time);
		String targetString = formatDate(targetDate, DatePattern.YYYY_MM_DD_CN);
		
		// Gives the literal "今天" for the current day and "昨天" for the day before; any other day,
		// including a future one, keeps the formatted date.
		if(currentString.equals(targetString)){
			targetString = "今天";
		}else if(yesterdayString.equals(targetString)){
			targetString = "昨天";
		}
		
		return targetString;
	}
	/**
	 * Format chat time format：[HH:mm] for today, else [MM-dd HH:mm]
	 * eg：[09-12 09:34]
	 * @param time
	 */
	public static String formatChatTime(long time){
		long currentTime = System.currentTimeMillis();
		Date currentDate = new Date(currentTime);
		String currentDayString = formatDate(currentDate, DatePattern.YYYY_MM_DD_CN);
		
		Date otherDate = new Date(time);
		String otherDayString = formatDate(otherDate, DatePattern.YYYY_MM_DD_CN);

		// The same local day prints only hour and minute, while any other day, past or future,
		// adds month and day; both forms are wrapped in brackets and end with one space.
		if(currentDayString.equals(otherDayString)){
			String hourString = formatDate(otherDate, DatePattern.HH_MM);
			hourString = "[" + hourString + "] ";
			return hourString;
		}else{
			String time_hourString = formatDate(otherDate, DatePattern.MM_DD_HH_MM);
			time_hourString = "[" + time_hourString + "] ";
			return time_hourString;
		}
	}
	public static String formatMonthDayTime(long time){
		Date date = new Date(time);
		return formatDate(date, DatePattern.MM_DD_HH_MM);
	}
	
	public static String formatYearMonthDay(long time){
		Date date = new Date(time);
		return formatDate(date, DatePattern.YYYY_MM_DD);
	}
	
	public static String formatDate(long time,DatePattern pattern){
		Date date = new Date(time);
		return formatDate(date, pattern);
	}
	
	
	public static Date toDate(long time){
		return new Date(time);
	}
	
	
	public static String formatTimeAgo(long now, long other){
		// The interval is absolute, so a time after now is worded the same way as one before it.
		long interval = Math.abs(now-other);
		String result;
		long dis; 
		// The year and month divisors need the long literal: 1000*60*60*24*365 is 31,536,000,000,
		// past int range, while the day divisor 86,400,000 fits. Years are 365-day and months
		// 30-day buckets, and the first nonzero unit from largest wins, e.g. 40 days gives 40/365
		// = 0 then 40/30 = 1, so 1 with the month suffix.
		if( (dis = (interval/(1000L*60*60*24*365)) )> 0 ){
			result = dis + "年前";
		}else if( (dis = (interval/(1000L*60*60*24*30)) ) > 0 ){
			result = dis + "个月前";
		}else if( (dis = (interval/(1000*60*60*24)) ) > 0 ){
			result = dis + "天前";
		}else if( (dis = (interval/(1000*60*60)) ) > 0 ){
			result = dis + "小时前";
		}else if( (dis = (interval/(1000*60)) ) > 0 ){
			result = dis + "分钟前";
		}else if( (dis = (interval/1000) ) > 0 ){
			result = dis + "秒前";
		}else{
			// Intervals under one second, including zero, fall through to the literal "未知".
			result = "未知";
		}
		
		return result;
	}
	
	public static String formatTimeAgo(Date now, Date other){
		// A null Date argument throws NullPointerException here.
		return formatTimeAgo(now.getTime(),other.getTime());
	}
	
	public static String formatTimeOfDay(long millis){
		Date date = toDate(millis);
		
		return formatDate(date,DatePattern.HH_MM_SS);
	}

}
