/*
 * Static helpers that format, parse, compare and shift dates held as strings or Date objects.
 * Compact yyyyMMddHHmmss strings are parsed with a pattern cut to their length and compared as
 * text. Dash-separated dates are split by getYear, getMonth and getDay, shifted with a
 * month-length table built on each call, and re-padded by noToZero. Every method builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.lansatro.tisp.hslib.http.rpc;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class DateUtil {

	public static final String DATE_FORMAT = "yyyyMMdd";

	public static final String DATETIME_FORMAT = "yyyyMMddHHmmss";

	public static final String SHOW_DATE_FORMAT = "yyyy-MM-dd";

	public static final String SHOW_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Gives fourteen digits in the default time zone, the form that parseDate and lessThan work
	 * with.
	 */
	public static final String getCurrDatetime() {
		return format(new Date(), DATETIME_FORMAT);
	}

	public static final String getCurrDate() {
		return format(new Date(), DATE_FORMAT);
	}

	public static String format(Date date, String formatStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}

	/**
	 * 在右侧补0，直到达到指定长度
	 * 
	 * @param date
	 * @param length
	 * @return
	 */
	public static String pad0(String date, int length) {
		return padChar(date, length, '0');
	}

	public static String pad9(String date, int length) {
		return padChar(date, length, '9');
	}

	/**
	 * Null or empty input becomes an empty string before padding, and input already at the length
	 * comes back unchanged. Padding a date to full datetime width gives the lowest or highest
	 * string with that prefix: pad0("20230305", 14) is "20230305000000" and pad9 gives
	 * "20230305999999".
	 */
	private static String padChar(String date, int length, char theChar) {
		String dateTemp = date;
		if (StringUtils.isEmpty(dateTemp)) {
			dateTemp = "";
		}
		return StringUtils.rightPad(dateTemp, length, theChar);
	}

	/**
	 * Both helpers use String.compareTo, which orders equal-width digit strings chronologically,
	 * but a shorter prefix sorts first, so pad to equal length before comparing. An empty time1
	 * counts as earliest: lessThan is then true only for a non-empty time2, and greaterThan is
	 * false.
	 */
	public static boolean lessThan(String time1, String time2) {
		return StringUtils.isEmpty(time1) ? !StringUtils.isEmpty(time2) : time1.compareTo(time2) < 0;
	}

	public static boolean greaterThan(String time1, String time2) {
		return !StringUtils.isEmpty(time1) && time1.compareTo(time2) > 0;
	}

	/**
	 * 将YYYYMMDDhhmmss格式的日期解析为毫秒数
	 * 
	 * @param datetime
	 *            必须满足YYYYMMDDhhmmss格式
	 * @return
	 */
	public static long toMilliseconds(String datetime) {
		return parseDate(datetime).getTime();
	}

	/**
	 * 将YYYYMMDDhhmmss格式的日期解析为Date
	 * 
	 * @param datetime
	 *            必须满足YYYYMMDDhhmmss格式
	 * @return
	 */
	public static Date parseDate(String datetime) {
		Date date = null;

		if (StringUtils.isEmpty(datetime)) {
			date = null;
		} else {
			DateFormat dateFormat = new SimpleDateFormat(DATETIME_FORMAT);
			try {
				// A short input is parsed with the pattern cut to its length, so "20230305" uses
				// yyyyMMdd and gives midnight, and "2023030512" uses yyyyMMddHH. Null or empty
				// input returns null; unparseable text raises IllegalArgumentException.
				if (datetime.length() < DATETIME_FORMAT.length()) {
					dateFormat = new SimpleDateFormat(DATETIME_FORMAT.substring(0, datetime.length()));
				}
				date = dateFormat.parse(datetime);
			} catch (ParseException e) {
				throw new IllegalArgumentException("入参datetime：" + datetime + "解析异常，请检查格式必须为：" + DATETIME_FORMAT);
			}
		}

		return date;
	}

	/**
	 * 按指定格式将字符串解析为Date
	 * 
	 * @param datetime
	 * @param format
	 * @return
	 */
	public static Date parseDate(String datetime, String format) {
		Date date = null;

		if (StringUtils.isEmpty(datetime)) {
			date = null;
		} else {
			// Same null-for-empty and IllegalArgumentException rules as the one-argument overload,
			// with the caller's pattern used as given.
			DateFormat dateFormat = new SimpleDateFormat(format);
			try {
				date = dateFormat.parse(datetime);
			} catch (ParseException e) {
				throw new IllegalArgumentException(MessageFormat.format("入参datetime：{0}解析异常，请检查格式必须为：{1}", datetime, format));
			}
		}

		return date;
	}

	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT");
		calendar.setTimeZone(tz);
		long unixTime = calendar.getTimeInMillis();

		SimpleDateFormat timeFormat = new SimpleDateFormat(SHOW_DATETIME_FORMAT);
		Date date = new Date(unixTime);
		return timeFormat.format(date);
	}

	public static String getCurrentTime(int day) {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT");
		calendar.setTimeZone(tz);
		// A negative day steps back, and add rolls over month and year ends.
		calendar.add(Calendar.DATE, day);
		long unixTime = calendar.getTimeInMillis();

		SimpleDateFormat timeFormat = new SimpleDateFormat(SHOW_DATETIME_FORMAT);
		Date date = new Date(unixTime);
		return timeFormat.format(date);
	}

	/**
	 * 获取当前的分钟
	 * 
	 * @return
	 */
	public static int getCurrentMinute() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT");
		calendar.setTimeZone(tz);
		long unixTime = calendar.getTimeInMillis();

		SimpleDateFormat timeFormat = new SimpleDateFormat("mm");
		Date date = new Date(unixTime);
		return Integer.parseInt(timeFormat.format(date));
	}

	/**
	 * 获取当前的小时
	 * 
	 * @return
	 */
	public static int getCurrentHour() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT");
		calendar.setTimeZone(tz);
		long unixTime = calendar.getTimeInMillis();

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH");
		Date date = new Date(unixTime);
		return Integer.parseInt(timeFormat.format(date));
	}

	/**
	 * 获取当前的小时及分钟,HH:mm格式
	 * 
	 * @return
	 */
	public static String getCurrentHourAndMinu() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT");
		calendar.setTimeZone(tz);
		long unixTime = calendar.getTimeInMillis();

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date(unixTime);
		return timeFormat.format(date);
	}

	public static Date getSystemDate() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT");

		calendar.setTimeZone(tz);
		long unixTime = calendar.getTimeInMillis();

		Date date = new Date(unixTime);
		return date;
	}

	/**
	 * Writes to standard output, prefixed by the time in yyyy-MM-dd HH:mm:ss form.
	 */
	public static void printMessage(String msg) {
		String currentTime = getCurrentTime();
		System.out.println(currentTime + "     " + msg);
	}

	public static Date toDate(String value) {
		// Only the leading yyyy-MM-dd is read, since SimpleDateFormat.parse ignores trailing text.
		// An unparseable value prints a stack trace and returns null, so callers must check for
		// null.
		SimpleDateFormat sdf = new SimpleDateFormat(SHOW_DATE_FORMAT);
		Date date = null;
		try {
			date = sdf.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	//给某个日期中的月和日补0
	public static String noToZero(String date) {
		// Accepts text like yyyy-M-d with a month and day of one or two digits. A dash at index 7
		// means a two-digit month: "2023-12-5" keeps month "12" and the day becomes "05", while
		// "2023-3-15" gives month "03" and keeps day "15". The int 0 joined to a string supplies
		// the leading zero.
		String year = date.substring(0, 4);
		String month = null;
		String day = null;
		if (date.substring(7, 8).equals("-")) {
			month = date.substring(5, 7);
			if (Integer.parseInt(date.substring(8)) > 9)
				day = date.substring(8);
			else
				day = 0 + date.substring(8);
		} else {
			month = 0 + date.substring(5, 6);
			if (Integer.parseInt(date.substring(7)) > 9)
				day = date.substring(7);
			else
				day = 0 + date.substring(7);
		}
		return year + "-" + month + "-" + day;
	}

	//给某个日期中的月和日补0，并在末尾追加%
	public static String noToZero2(String date) {
		// Pads as noToZero does, then adds a percent sign, so "2023-3-5" becomes "2023-03-05%".
		String year = date.substring(0, 4);
		String month = null;
		String day = null;
		if (date.substring(7, 8).equals("-")) {
			month = date.substring(5, 7);
			if (Integer.parseInt(date.substring(8)) > 9)
				day = date.substring(8);
			else
				day = 0 + date.substring(8);
		} else {
			month = 0 + date.substring(5, 6);
			if (Integer.parseInt(date.substring(7)) > 9)
				day = date.substring(7);
			else
				day = 0 + date.substring(7);
		}
		return year + "-" + month + "-" + day + "%";
	}

	//去掉月和日前面的0
	public static String zeroToNo(String date) {
		// Inverse of noToZero: "2023-03-05" becomes "2023-3-5", because getMonth and getDay each
		// drop one leading zero.
		String dateString = null;
		String year = getYear(date);
		String month = getMonth(date);
		String day = getDay(date);
		dateString = year + "-" + month + "-" + day;
		return dateString;
	}

	public static String getCurrentDate() {

		SimpleDateFormat formatter = new SimpleDateFormat(SHOW_DATE_FORMAT);

		Date currentTime = new Date(System.currentTimeMillis());

		String dateString = formatter.format(currentTime);

		// Each call also prints the date to standard output.
		System.out.println("today is " + dateString);
		return dateString;

	}

	/**
	 * Puts a zero before a single-digit number, so 7 becomes "07"; longer values come back as they
	 * are.
	 */
	public static String FormatString(int x) {
		String s = Integer.toString(x);
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	public static String getNBeforeDate(int num) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Calendar.MONTH counts from 0, hence the +1 below. With add rolling across month ends,
		// getNBeforeDate(5) on 2023-03-02 gives "2023-02-25".
		calendar.add(Calendar.DATE, -num);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String dateString = Integer.toString(year) + "-"
				+ FormatString(month + 1) + "-"
				+ FormatString(day);
		return dateString;
	}

	public static String getNAfterDate(int num) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// A negative num moves backwards, as in getNBeforeDate.
		calendar.add(Calendar.DATE, num);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String dateString = Integer.toString(year) + "-"
				+ FormatString(month + 1) + "-"
				+ FormatString(day);
		return dateString;
	}

	//获取日
	public static String getDay(String date) {
		String day = null;
		// A dash at index 7 means a two-digit month, so the day starts at index 8 with one leading
		// zero dropped: "2023-03-05" gives "5". With a one-digit month, everything from index 7 is
		// returned unchanged.
		if (date.substring(7, 8).equals("-")) {
			if (date.substring(8, 9).equals("0"))
				day = date.substring(9);
			else
				day = date.substring(8);
		} else
			day = date.substring(7);
		return day;
	}

	//获取月
	public static String getMonth(String date) {
		String month = null;
		String dateString = date;
		// Uses the same index-7 test: "2023-03-05" gives "3", "2023-12-05" gives "12" and
		// "2023-3-5" gives "3". With no leading zero, the result matches the keys of the
		// month-length tables below.
		if (dateString.substring(7, 8).equals("-")) {
			if (date.substring(5, 6).equals("0"))
				month = dateString.substring(6, 7);
			else
				month = date.substring(5, 7);
		} else
			month = dateString.substring(5, 6);
		return month;
	}

	//获取年
	public static String getYear(String date) {
		String dateString = date;
		String initYear = dateString.substring(0, 4);
		return initYear;
	}

	//判断是否闰年
	public static boolean isRunnian(int year) {
		// Divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 are leap years, 1900
		// is not.
		if (year % 4 == 0 && year % 100 != 0) {
			return true;
		} else if (year % 400 == 0) {
			return true;
		} else {
			return false;
		}
	}

	//获取明天
	public static String getTomorrow(String date) {

		HashMap<String, Object> monthDays = new HashMap<String, Object>();
		monthDays.put("1", "31");
		// February's length follows the input year, so only the tables for months of that year are
		// right.
		if (isRunnian(Integer.parseInt(getYear(date)))) {
			monthDays.put("2", "29");
		} else {
			monthDays.put("2", "28");
		}
		monthDays.put("3", "31");
		monthDays.put("4", "30");
		monthDays.put("5", "31");
		monthDays.put("6", "30");
		monthDays.put("7", "31");
		monthDays.put("8", "31");
		monthDays.put("9", "30");
		monthDays.put("10", "31");
		monthDays.put("11", "30");
		monthDays.put("12", "31");
		String year = null;
		String month = null;
		String day = null;

		year = getYear(date);
		month = getMonth(date);
		day = getDay(date);
		int daysOfMonth = Integer.parseInt(monthDays.get(month).toString());
		// Past the month's end the day resets to 1 and the month advances, and December rolls into
		// the next year. "2023-12-31" gives "2024-01-01", while "2024-02-28" gives "2024-02-29".
		if (Integer.parseInt(getDay(date)) + 1 > daysOfMonth) {
			if (Integer.parseInt(month) + 1 > 12) {
				year = "" + (Integer.parseInt(year) + 1);
				month = "1";
				day = "1";
			} else {
				month = "" + (Integer.parseInt(month) + 1);
				day = "1";
			}
		} else {
			day = "" + (Integer.parseInt(day) + 1);
		}
		return noToZero(year + "-" + month + "-" + day);
	}

	//获取明天月日
	public static String getTomorrowMonthDay(String date) {

		// Month and day of the next day without leading zeros: "2023-12-31" gives "1-1".
		String tomorrow = getTomorrow(date);
		String month = getMonth(tomorrow);
		String day = getDay(tomorrow);
		String monthday = month + "-" + day;
		return monthday;
	}

	//获取今天月日
	public static String getTodayMonthDay(String date) {
		String month = getMonth(date);
		String day = getDay(date);
		String monthday = month + "-" + day;
		return monthday;
	}

	//获取前9天
	public static String back9days(String date) {
		String year = getYear(date);
		String month = getMonth(date);
		String day = getDay(date);
		HashMap<String, Object> monthDays = new HashMap<String, Object>();
		monthDays.put("1", "31");
		if (isRunnian(Integer.parseInt(year))) {
			monthDays.put("2", "29");
		} else {
			monthDays.put("2", "28");
		}
		monthDays.put("3", "31");
		monthDays.put("4", "30");
		monthDays.put("5", "31");
		monthDays.put("6", "30");
		monthDays.put("7", "31");
		monthDays.put("8", "31");
		monthDays.put("9", "30");
		monthDays.put("10", "31");
		monthDays.put("11", "30");
		monthDays.put("12", "31");
		int N = 9;
		// When day minus N drops below 1, the result falls in the previous month: its table length
		// minus N plus the day. "2023-03-05" gives 28 - 9 + 5 = 24, that is "2023-02-24". January
		// borrows 31 days from December of the previous year. Only one month boundary is crossed,
		// because N is below every month length.
		if (Integer.parseInt(day) - N < 1) {
			if (Integer.parseInt(month) == 1) {
				year = "" + (Integer.parseInt(year) - 1);
				month = "12";
				int temp = Integer.parseInt(day) + 31 - N;

				day = "" + temp;
			} else {
				String lastmonth = "" + (Integer.parseInt(month) - 1);
				String dayOfLastfMonth = monthDays.get(lastmonth).toString();
				int dayday = Integer.parseInt(dayOfLastfMonth) - N + Integer
						.parseInt(day);
				day = new Integer(dayday).toString();
				month = "" + (Integer.parseInt(month) - 1);
			}
		} else {
			int dayday = Integer.parseInt(day) - N;
			day = "" + dayday;
		}
		return noToZero(year + "-" + month + "-" + day);
	}

	/**
	 * Same steps as back9days with N = 16: "2024-03-10" gives 29 - 16 + 10 = 23, that is
	 * "2024-02-23", because 2024 is a leap year.
	 */
	public static String back16days(String date) {
		int N = 16;
		String year = getYear(date);
		String month = getMonth(date);
		String day = getDay(date);
		HashMap<String, Object> monthDays = new HashMap<String, Object>();
		monthDays.put("1", "31");
		if (isRunnian(Integer.parseInt(year))) {
			monthDays.put("2", "29");
		} else {
			monthDays.put("2", "28");
		}
		monthDays.put("3", "31");
		monthDays.put("4", "30");
		monthDays.put("5", "31");
		monthDays.put("6", "30");
		monthDays.put("7", "31");
		monthDays.put("8", "31");
		monthDays.put("9", "30");
		monthDays.put("10", "31");
		monthDays.put("11", "30");
		monthDays.put("12", "31");
		if (Integer.parseInt(day) - N < 1) {
			if (Integer.parseInt(month) == 1) {
				year = "" + (Integer.parseInt(year) - 1);
				month = "12";
				int temp = Integer.parseInt(day) + 31 - N;

				day = "" + temp;
			} else {
				String lastmonth = "" + (Integer.parseInt(month) - 1);
				String dayOfLastfMonth = monthDays.get(lastmonth).toString();
				int dayday = Integer.parseInt(dayOfLastfMonth) - N + Integer
						.parseInt(day);
				day = new Integer(dayday).toString();
				month = "" + (Integer.parseInt(month) - 1);
			}
		} else {
			int dayday = Integer.parseInt(day) - N;
			day = "" + dayday;
		}
		return noToZero(year + "-" + month + "-" + day);
	}

	//获取后9天
	public static String forward9days(String date) {
		String year = getYear(date);
		String month = getMonth(date);
		String day = getDay(date);
		HashMap<String, Object> monthDays = new HashMap<String, Object>();
		monthDays.put("1", "31");
		if (isRunnian(Integer.parseInt(year))) {
			monthDays.put("2", "29");
		} else {
			monthDays.put("2", "28");
		}
		monthDays.put("3", "31");
		monthDays.put("4", "30");
		monthDays.put("5", "31");
		monthDays.put("6", "30");
		monthDays.put("7", "31");
		monthDays.put("8", "31");
		monthDays.put("9", "30");
		monthDays.put("10", "31");
		monthDays.put("11", "30");
		monthDays.put("12", "31");
		int N = 9;
		// When day plus N passes the month's length, the overflow becomes a day of the next month.
		// "2023-01-28" gives 28 + 9 - 31 = 6, that is "2023-02-06", and December rolls into
		// January of the next year.
		if (Integer.parseInt(day) + N > Integer.parseInt(monthDays.get(month)
				.toString())) {
			if (Integer.parseInt(month) == 12) {
				year = "" + (Integer.parseInt(year) + 1);
				month = "1";
				int temp = Integer.parseInt(day) - 31 + N;

				day = "" + temp;
			} else {
				day = "" + (Integer.parseInt(day) + N - Integer
						.parseInt(monthDays.get(month).toString()));
				month = "" + (Integer.parseInt(month) + 1);
			}
		} else {
			int dayday = Integer.parseInt(day) + N;
			day = "" + dayday;
		}
		return noToZero(year + "-" + month + "-" + day);
	}

	/**
	 * Same steps as forward9days with N = 16: "2023-02-20" gives 20 + 16 - 28 = 8, that is
	 * "2023-03-08".
	 */
	public static String forward16days(String date) {
		int N = 16;
		String year = getYear(date);
		String month = getMonth(date);
		String day = getDay(date);
		HashMap<String, Object> monthDays = new HashMap<String, Object>();
		monthDays.put("1", "31");
		if (isRunnian(Integer.parseInt(year))) {
			monthDays.put("2", "29");
		} else {
			monthDays.put("2", "28");
		}
		monthDays.put("3", "31");
		monthDays.put("4", "30");
		monthDays.put("5", "31");
		monthDays.put("6", "30");
		monthDays.put("7", "31");
		monthDays.put("8", "31");
		monthDays.put("9", "30");
		monthDays.put("10", "31");
		monthDays.put("11", "30");
		monthDays.put("12", "31");
		if (Integer.parseInt(day) + N > Integer.parseInt(monthDays.get(month)
				.toString())) {
			if (Integer.parseInt(month) == 12) {
				year = "" + (Integer.parseInt(year) + 1);
				month = "1";
				int temp = Integer.parseInt(day) - 31 + N;

				day = "" + temp;
			} else {
				day = "" + (Integer.parseInt(day) + N - Integer
						.parseInt(monthDays.get(month).toString()));
				month = "" + (Integer.parseInt(month) + 1);
			}
		} else {
			int dayday = Integer.parseInt(day) + N;
			day = "" + dayday;
		}
		return noToZero(year + "-" + month + "-" + day);
	}

	//date1早于date2时返回true
	public static boolean isBefore(String date1, String date2) {
		boolean before = true;
		// Compares year, then month, then day as integers, so padded and unpadded forms can be
		// mixed: "2023-3-5" is before "2023-03-15". Equal dates give false.
		if (Integer.parseInt(getYear(date1)) >= Integer.parseInt(getYear(date2))) {
			if (Integer.parseInt(getYear(date1)) > Integer
					.parseInt(getYear(date2))) {
				before = false;
			} else if (Integer.parseInt(getMonth(date1)) >= Integer
					.parseInt(getMonth(date2))) {
				if (Integer.parseInt(getMonth(date1)) > Integer
						.parseInt(getMonth(date2))) {
					before = false;
				} else if (Integer.parseInt(getDay(date1)) >= Integer
						.parseInt(getDay(date2))) {
					before = false;
				}
			}
		}
		return before;
	}

	/**
	 * 方法：比较两个日期(String)的大小
	 * @param date1
	 * @param date2
	 * @return date1>date2 返回1 date1=date2返回0 date1<date2返回-1
	 */
	public static int compare_date(String date1, String date2) {
		if (date1.length() < 11)
			date1 += " 00:00:00";
		if (date2.length() < 11)
			date1 += " 00:00:00";
		// toDate reads only the yyyy-MM-dd part, so any time has no effect. If either date fails
		// to parse, toDate returns null and the comparison throws. The catch prints the trace and
		// 0 is returned, so 0 alone does not prove the dates are equal.
		int result = 0;
		try {
			if (toDate(date1).after(toDate(date2)))
				result = 1;
			else if (toDate(date1).before(toDate(date2)))
				result = -1;
			else
				result = 0;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 方法：比较两个时间(String, yyyy-MM-dd HH:mm:ss)的大小
	 * @param time1
	 * @param time2
	 * @return time1>time2 返回1 time1=time2返回0 time1<time2返回-1
	 */
	public static int compare_time(String time1, String time2) {
		// Compares epoch milliseconds. As in compare_date, a parse failure is printed and the
		// result stays 0.
		SimpleDateFormat format = new SimpleDateFormat(SHOW_DATETIME_FORMAT);
		int result = 0;
		try {
			Long lTime1 = format.parse(time1).getTime();
			Long lTime2 = format.parse(time2).getTime();
			if (lTime1 > lTime2)
				result = 1;
			else if (lTime1 < lTime2)
				result = -1;
			else
				result = 0;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	//格式化日期  
	/** 
	  * 将yyyyMMdd格式的字符串格式化为yyyy-MM-dd格式。 
	  *  
	  * @param date 
	  *            - 要格式化的字符串。 
	  * @return 格式化后的字符串，长度不为8时返回传入的字符串
	  */
	public static String forMatDate(String date) {
		if (date.length() == 8) {
			return date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
		}
		return date;
	}

	public static double timeSubtract(String pBeginTime, String pEndTime) {
		double d = 0;
		try {
			// Both times fall on the same epoch day, so the millisecond difference divided by
			// 3,600,000 gives hours: "08:00:00" to "09:30:00" is 1.5, and an earlier end gives a
			// negative result. Any error is swallowed and 0 is returned.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			Long beginL = format.parse(pBeginTime).getTime();
			Long endL = format.parse(pEndTime).getTime();

			d = (endL - beginL) / (double) (60 * 60 * 1000);
		} catch (Exception e) {
		}
		return d;
	}

	/***
	 * 根据时间往后加N小时
	 * @param pBeginTime 老时间
	 * @param addHour 加N小时
	 * @return 加N小时后的时间
	 */
	public static String addHour(String pBeginTime, int addHour) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(pBeginTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// Only the time of day is kept, so the hour wraps at midnight: "23:00:00" plus 2 gives
		// "01:00:00".
		ca.add(Calendar.HOUR_OF_DAY, addHour);
		return sdf.format(ca.getTime());
	}

	public static String toStringByLong(long value) {
		SimpleDateFormat sdf = new SimpleDateFormat(SHOW_DATE_FORMAT);
		String strTime = "";
		try {
			new Date(value);
			// value is epoch milliseconds, which SimpleDateFormat.format accepts as a Number and
			// renders in the default time zone.
			strTime = sdf.format(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTime;
	}

	public static String toStringByLongYmdSfm(long value) {
		SimpleDateFormat sdf = new SimpleDateFormat(SHOW_DATETIME_FORMAT);
		String strTime = "";
		try {
			new Date(value);
			// Same as toStringByLong, but the output has date and time in yyyy-MM-dd HH:mm:ss
			// form.
			strTime = sdf.format(value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strTime;
	}

	/**
	 * 根据出生时间直接算出年龄
	 * @param birthday
	 * @return
	 */
	public static int getAgeByBirth(Date birthday) {
		int age = 0;
		try {
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());// 当前时间  

			Calendar birth = Calendar.getInstance();
			birth.setTime(birthday);

			if (birth.after(now)) {//如果传入的时间，在当前时间的后面，返回0岁  
				age = 0;
			} else {
				// MONTH*100 + DAY_OF_MONTH packs month and day into one number, with months
				// counted from 0, so March 15 is 2*100 + 15 = 215.
				age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
				// One year is subtracted while the birthday's month and day have not been reached. A
				// birth time after now, or any exception, yields 0.
				if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
					age -= 1;
				}
			}
		} catch (Exception e) {//兼容性更强,异常后返回数据  
			age = 0;
		}
		return age;
	}

	/**
	 * 根据身份证号算出年龄：从第7位开始截取8位出生日期(yyyyMMdd)
	 * @param idCard
	 * @return
	 */
	public static int getAgeByIDCard(String idCard) {
		int age = 0;
		if (TextUtils.isEmpty(idCard)) {
			age = 0;
		} else {
			try {
				//得到IDcard字符串中的出生年月日
				SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
				// Indexes 6 to 13 hold the birth date as yyyyMMdd. A number shorter than 14
				// characters makes substring throw, which is caught like a parse failure and
				// yields 0.
				String date = idCard.substring(6, 14);
				Date birthday = null;
				birthday = df.parse(date);

				Calendar now = Calendar.getInstance();
				now.setTime(new Date());// 当前时间  

				Calendar birth = Calendar.getInstance();
				birth.setTime(birthday);

				if (birth.after(now)) {//如果传入的时间，在当前时间的后面，返回0岁  
					age = 0;
				} else {
					age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
					// Born March 15 and today February 20: 1*100 + 20 = 120 is below 2*100 + 15 =
					// 215. The birthday has not come yet, so one year is subtracted.
					if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
						age -= 1;
					}
				}
			} catch (Exception e) {//兼容性更强,异常后返回数据  
				age = 0;
			}
		}
		return age;
	}

}
