/*
 * Static helpers that produce, reshape, shift and compare dates and times, mostly held as strings.
 * Current-time values come from the system clock and are formatted with SimpleDateFormat.
 * Year-month-day text, padded or not, is split by getYear, getMonth and getDay, which find the
 * month's width by checking whether index 7 is a dash. getTomorrow and the 9- and 16-day shifting
 * helpers each build their own month-length table, cross at most one month boundary, and pass the
 * unpadded result to noToZero for padding. Nothing is shared between calls, and formatters are
 * created per call.
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 操作日期与时间类
 *
 */
public class DateUtil {

    /**
     * getTimeInMillis gives the same instant whatever zone the calendar holds. The formatter has
     * no zone set, so it renders that instant in the default time zone as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTime(){

        Calendar calendarGMT = Calendar.getInstance();
        TimeZone timeZone_GMT = TimeZone.getTimeZone("GMT");
        calendarGMT.setTimeZone(timeZone_GMT);
        long timeInMillisGMT = calendarGMT.getTimeInMillis();
        Date date = new Date(timeInMillisGMT);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date); // 格式化日期
    }

    public static String getCurrentTime(int offset){

        Calendar calendarGMT = Calendar.getInstance();
        TimeZone timeZone_GMT = TimeZone.getTimeZone("GMT");
        calendarGMT.setTimeZone(timeZone_GMT);
        // Whole days are added before the instant is read, so a negative offset gives an earlier
        // day; -1 yields this moment yesterday.
        calendarGMT.add(Calendar.DATE, offset);
        long timeInMillisGMT = calendarGMT.getTimeInMillis();
        Date date = new Date(timeInMillisGMT);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date); // 格式化日期
    }

    public static int getCurrentMinute(){

        Calendar calendarGMT = Calendar.getInstance();
        TimeZone timeZone_GMT = TimeZone.getTimeZone("GMT");
        calendarGMT.setTimeZone(timeZone_GMT);
        long timeInMillisGMT = calendarGMT.getTimeInMillis();
        Date date = new Date(timeInMillisGMT);
        // Only the two-digit minute is formatted and then parsed back, so the result runs from 0
        // to 59 with any padding zero dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return Integer.parseInt(sdf.format(date)); // 格式化日期
    }

    public static int getCurrentHour(){

        Calendar calendarGMT = Calendar.getInstance();
        TimeZone timeZone_GMT = TimeZone.getTimeZone("GMT");
        calendarGMT.setTimeZone(timeZone_GMT);
        long timeInMillisGMT = calendarGMT.getTimeInMillis();
        Date date = new Date(timeInMillisGMT);
        // HH is the 24-hour field, so the result runs from 0 to 23.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return Integer.parseInt(sdf.format(date)); // 格式化日期
    }

    public static String getCurrentHourAndMinu(){

        Calendar calendarGMT = Calendar.getInstance();
        TimeZone timeZone_GMT = TimeZone.getTimeZone("GMT");
        calendarGMT.setTimeZone(timeZone_GMT);
        long timeInMillisGMT = calendarGMT.getTimeInMillis();
        Date date = new Date(timeInMillisGMT);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date); // 格式化日期
    }

    /**
     * A Date holds no zone, so the GMT setting on the calendar does not affect the returned value.
     */
    public static Date getSystemDate( )
    {
        Calendar calendarGMT = Calendar.getInstance();
        TimeZone timeZone_GMT = TimeZone.getTimeZone("GMT");
        calendarGMT.setTimeZone(timeZone_GMT);
        long timeInMillisGMT = calendarGMT.getTimeInMillis();
        Date date = new Date(timeInMillisGMT);
        return date;
    }

    /**
     * Writes to standard output, prefixing the message with the current timestamp and five spaces.
     */
    public static void printMessage(String msg){
        String nowTime = getCurrentTime();
        System.out.println(nowTime+"     "+msg);
    }

    /**
     * parse reads only a leading yyyy-MM-dd and ignores any trailing text such as a time.
     * Unparsable input is logged and yields null, so callers must handle null.
     */
    public static Date toDate(String value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date ret = null;
        try {
            ret = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 格式化日期 补零
     *
     * @param date value
     * @return 格式化日期 补零
     */
    public static String noToZero(String date) {

        // Turns a year-month-day string with one- or two-digit month and day into yyyy-MM-dd. The
        // year must be the first four characters, and the day must arrive unpadded, because any
        // day of 9 or less has one zero prefixed.
        String ret = "";
        String year;
        String month;
        String day;

        year = date.substring(0,4);
        // A dash at index 7 means a two-digit month, so the day starts at index 8. Otherwise the
        // month is the single character at index 5 and the day starts at 7, so yyyy-3-5 gives 03
        // and 05.
        if (date.substring(7,8).equals("-"))
        {
            month = date.substring(5,7);
            if (Integer.parseInt(date.substring(8)) > 9)
                day = date.substring(8);
            else
                day = "0" +  date.substring(8);
        }
        else
        {
            month = "0" + date.substring(5,6);
            if (Integer.parseInt(date.substring(7))> 9)
                day = date.substring(7);
            else
                day = "0" +  date.substring(7);
        }
        ret += year + "-" + month + "-" + day;

        return ret;
    }

    /**
     * 格式化日期 补零添加%
     *
     * @param date value
     * @return 格式化日期 补零添加%
     */
    public static String noToZero2(String date) {

        // Pads exactly as noToZero does, then appends a percent sign, so yyyy-3-5 becomes
        // yyyy-03-05%.
        String ret = "";
        String year;
        String month;
        String day;

        year = date.substring(0,4);
        if (date.substring(7,8).equals("-"))
        {
            month = date.substring(5,7);
            if (Integer.parseInt(date.substring(8)) > 9)
                day = date.substring(8);
            else
                day = "0" +  date.substring(8);
        }
        else
        {
            month = "0" + date.substring(5,6);
            if (Integer.parseInt(date.substring(7))> 9)
                day = date.substring(7);
            else
                day = "0" +  date.substring(7);
        }
        ret += year + "-" + month + "-" + day + "%";

        return ret;
    }

    /**
     * 格式化日期 去零
     *
     * @param date value
     * @return 格式化日期
     */
    public static String zeroToNo(String date) {

        // Reverses noToZero by taking leading zeros off month and day through getMonth and getDay,
        // so yyyy-03-05 becomes yyyy-3-5.
        String ret;
        String year;
        String month;
        String day;

        year = getYear(date);
        month = getMonth(date);
        day = getDay(date);

        ret = year + "-" + month + "-" + day;

        return ret;
    }

    /**
     * 获取当前系统日期
     *
     * @return 日期
     */
    public static String getCurrentDate() {
        // Formats in the default time zone and also prints the result to standard output as a side
        // effect.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString = formatter.format(currentTime);
        System.out.println("today is " + dateString);
        return dateString;
    }

    /**
     * 月份的格式加零转换
     * return String
     */
    public static String FormatString(int x) {

        // Pads only one-character results, so 3 becomes 03, while 12 and negative values such as
        // -5 pass through unchanged.
        String s = Integer.toString(x);

        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    public static String getNBeforeDate(int num) {
        // Calendar.add rolls months and years across as many boundaries as needed, so num may be
        // larger than a month; a negative num moves forward instead.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);    //取得Calendar对象
        calendar.add(Calendar.DATE, - num);                     //日期减num天

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0, which is why one is added before
        // padding.
        int month = calendar.get(Calendar.MONTH);              //获取月份数字
        int day = calendar.get(Calendar.DATE);                 //获取日

        String yearText = Integer.toString(year);
        String monthText = FormatString(month + 1);      //取得月份加一
        String dayText = FormatString(day);

        String dateString = yearText + "-" + monthText + "-" + dayText;
        return dateString;
    }

    public static String getNAfterDate(int num) {
        // Mirrors getNBeforeDate with the sign reversed and returns zero-padded yyyy-MM-dd in the
        // default time zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);    //取得Calendar对象
        calendar.add(Calendar.DATE, + num);                     //日期加num天

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);              //获取月份数字
        int day = calendar.get(Calendar.DATE);                 //获取日

        String yearText = Integer.toString(year);
        String monthText = FormatString(month + 1);      //取得月份加一
        String dayText = FormatString(day);

        String dateString = yearText + "-" + monthText + "-" + dayText;
        return dateString;
    }

    /**
     *
     * @param date value
     * @return getDay
     */
    public static String getDay(String date){

        //修改后的日期不一定是按照零来填充的
        String ret;
        // With a dash at index 7 the day begins at index 8 and a leading zero is dropped;
        // otherwise the day begins at index 7 and is returned as is. Both yyyy-03-05 and yyyy-3-5
        // give 5.
        if (date.substring(7,8).equals("-"))
        {
            if (date.substring(8,9).equals("0"))
                ret = date.substring(9);
            else
                ret = date.substring(8);
        }
        else
            ret = date.substring(7);
        return ret;
    }

    /**
     *
     * @param date value
     * @return getMonth
     */
    public static String getMonth(String date){

        // 修改后的日期不一定是按照零来填充的，所以不能用substring的固定位置
        String ret ;

        // A leading zero is dropped, so 03 gives 3 while 10 stays 10; a single-digit month is the
        // character at index 5.
        if (date.substring(7,8).equals("-")) //月份为两位
        {
            if (date.substring(5,6).equals("0"))
                ret = date.substring(6,7);
            else
                ret = date.substring(5,7);
        }
        else
            ret = date.substring(5,6);
        return ret;
    }

    /**
     *
     * @param date value
     * @return getYear
     */
    public static String getYear(String date){

        String ret;
        ret = "";
        // Assumes a four-digit year at the start; a string shorter than four characters throws
        // StringIndexOutOfBoundsException.
        ret = date.substring(0,4);

        return ret;
    }

    /**
     *
     * @param year value
     * @return 是否是闰年
     */
    public static boolean isRunnian(int year) {

        // && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
        // by 400. 1900 fails both parts, while 2000 passes the second.
        if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
            return true;
        else
            return false;
    }

    public static String getTomorrow(String date) {

        // Month lengths are keyed by unpadded month text, which matches what getMonth returns;
        // February's length follows the input year.
        HashMap<String, Object> monthDays = new HashMap<String, Object>();
        monthDays.put("1", "31");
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

        String ret = "";
        String year = getYear(date);//2011
        String month = getMonth(date);//10
        String day = getDay(date);//14
        // A month outside 1 to 12 has no entry, so get returns null and the toString call throws
        // NullPointerException.
        int  daysOfMonth = Integer.parseInt(monthDays.get(month).toString());
        // A day past the month's end rolls to day 1 of the next month, and month 12 rolls into
        // month 1 of the next year; day 31 of month 12 becomes year plus one, 1, 1.
        if (Integer.parseInt(getDay(date)) + 1 > daysOfMonth)//最后一天
        {
            if (Integer.parseInt(month) + 1 > 12)
            {
                year = "" + (Integer.parseInt(year) + 1);
                month = "1";
                day = "1";
            }
            else
            {
                month = "" + (Integer.parseInt(month) + 1);
                day = "1";
            }
        }
        else
        {
            day = "" + (Integer.parseInt(day) + 1);
        }
        ret = year + "-" + month + "-" + day;
        // The parts are unpadded at this point, which is what noToZero expects, so the result is
        // zero-padded yyyy-MM-dd.
        ret = noToZero(ret);
        return ret;
    }

    /**
     * The result is month-day without padding; the day after yyyy-02-28 in a non-leap year gives
     * 3-1.
     */
    public static String getTomorrowMonthDay(String date) {

        String tomorrow = getTomorrow(date);
        String month = getMonth(tomorrow);
        String day = getDay(tomorrow);
        return month + "-" + day;
    }

    /**
     * Leading zeros are dropped from both parts, so yyyy-03-05 gives 3-5.
     */
    public static String getTodayMonthDay(String date) {

        String month = getMonth(date);
        String day = getDay(date);
        return month + "-" + day;
    }

    public static String back9days(String date)
    {
        String ret;
        String year = getYear(date);//2011
        String month = getMonth(date);//10
        String day = getDay(date);//14
        // The leap check uses the input year, which is also the previous month's year except for
        // January, and January's branch uses a fixed 31 for December instead.
        HashMap<String, Object> monthDays  = new HashMap<String, Object>();
        monthDays.put("1","31");
        if (isRunnian(Integer.parseInt(year)))
            monthDays.put("2","29");
        else
            monthDays.put("2","28");
        monthDays.put("3","31");
        monthDays.put("4","30");
        monthDays.put("5","31");
        monthDays.put("6","30");
        monthDays.put("7","31");
        monthDays.put("8","31");
        monthDays.put("9","30");
        monthDays.put("10","31");
        monthDays.put("11","30");
        monthDays.put("12","31");

        // A result below 1 borrows from the previous month, and since 9 is shorter than every
        // month, one borrow is always enough.
        if (Integer.parseInt(day) - 9 < 1)
        {
            if (Integer.parseInt(month) == 1)
            {
                year = "" + (Integer.parseInt(year) - 1);
                month = "12";
                // day + 22 equals day - 9 + 31, December's length, so day 5 of January gives day
                // 27 of December of the previous year.
                int temp = Integer.parseInt(day) + 22;
                day = "" + temp;
            }
            else
            {
                String lastmonth = "" + (Integer.parseInt(month) - 1);
                String dayOfLastfMonth = monthDays.get(lastmonth).toString();
                // Takes the previous month's length, subtracts 9 and adds the day, so day 5 of
                // March in a non-leap year gives 28 - 9 + 5 = 24 of February.
                int dayday = Integer.parseInt(dayOfLastfMonth) - 9 + Integer.parseInt(day);
                day = new Integer(dayday).toString();
                month = "" + (Integer.parseInt(month) - 1);
            }
        }
        else {
            int dayday = Integer.parseInt(day) - 9;
            day = "" + dayday;
        }
        ret = year + "-" + month + "-" + day;
        ret = noToZero(ret);
        return ret;
    }


    /**
     * Works like back9days with a 16-day step, and one borrow still suffices because the shortest
     * month has 28 days.
     */
    public static String back16days(String date)
    {
        String ret;
        int N = 16;
        String year = getYear(date);//2011
        String month = getMonth(date);//10
        String day = getDay(date);//14
        HashMap<String, Object> monthDays  = new HashMap<String, Object>();
        monthDays.put("1","31");
        if (isRunnian(Integer.parseInt(year)))
            monthDays.put("2","29");
        else
            monthDays.put("2","28");
        monthDays.put("3","31");
        monthDays.put("4","30");
        monthDays.put("5","31");
        monthDays.put("6","30");
        monthDays.put("7","31");
        monthDays.put("8","31");
        monthDays.put("9","30");
        monthDays.put("10","31");
        monthDays.put("11","30");
        monthDays.put("12","31");

        if (Integer.parseInt(day) - N < 1)
        {
            if (Integer.parseInt(month) == 1)
            {
                year = "" + (Integer.parseInt(year) - 1);
                month = "12";
                // day + 15 equals day - 16 + 31, so day 10 of January gives day 25 of December of
                // the previous year.
                int temp = Integer.parseInt(day) + 15;
                day = "" + temp;
            }
            else
            {
                String lastmonth = "" + (Integer.parseInt(month) -1);
                String dayOfLastfMonth = monthDays.get(lastmonth).toString();
                // Day 10 of March in a leap year gives 29 - 16 + 10 = 23 of February.
                int dayday = Integer.parseInt(dayOfLastfMonth) - N + Integer.parseInt(day);
                day = new Integer(dayday).toString();
                month = "" + (Integer.parseInt(month) - 1);
            }
        }
        else {
            int dayday = Integer.parseInt(day) - N;
            day = "" + dayday;
        }
        ret = year + "-" + month + "-" + day;
        ret = noToZero(ret);
        return ret;
    }

    /**
     * Moves nine days ahead, carrying across at most one month boundary; February's length follows
     * the input year.
     */
    public static String forward9days(String date) {

    String ret;
    String year = getYear(date);//2011
    String month = getMonth(date);//10
    String day = getDay(date);//14

    //月份对应的天数
    HashMap<String, Object> monthDays  = new HashMap<String, Object>();
    monthDays.put("1","31");
    if (isRunnian(Integer.parseInt(year)))
            monthDays.put("2","29");
    else
            monthDays.put("2","28");
    monthDays.put("3","31");
    monthDays.put("4","30");
    monthDays.put("5","31");
    monthDays.put("6","30");
    monthDays.put("7","31");
    monthDays.put("8","31");
    monthDays.put("9","30");
    monthDays.put("10","31");
    monthDays.put("11","30");
    monthDays.put("12","31");


    // Overflow is judged against the current month's length, and any excess carries into the next
    // month.
    if (Integer.parseInt(day) + 9 > Integer.parseInt(monthDays.get(month).toString()))
    {
        //跨年
        if(Integer.parseInt(month) == 12)
        {
            year = "" + (Integer.parseInt(year) + 1);
            month = "1";
            // day - 22 equals day + 9 - 31, so day 28 of December gives day 6 of January of the
            // next year.
            int temp = Integer.parseInt(day) - 22;
            day = "" + temp;
        }
        else
        {
            // Day 25 of February in a leap year gives 25 + 9 - 29 = 5, then the month becomes 3.
            int temp = Integer.parseInt(day) + 9 - Integer.parseInt(monthDays.get(month).toString());
            day = "" + temp;
            month = "" + (Integer.parseInt(month) + 1);
        }
    }
    else
    {
        int dayday = Integer.parseInt(day) + 9;
        day = "" + dayday;
    }
    ret = year + "-" + month + "-" + day;
    ret = noToZero(ret);
    return ret;
}

    /**
     * Works like forward9days with a 16-day step.
     */
    public static String forward16days(String date) {

        String ret ;
        String year = getYear(date);//2011
        String month = getMonth(date);//10
        String day = getDay(date);//14

        //月份对应的天数
        HashMap<String, Object> monthDays  = new HashMap<String, Object>();
        monthDays.put("1","31");
        if (isRunnian(Integer.parseInt(year)))
            monthDays.put("2","29");
        else
            monthDays.put("2","28");
        monthDays.put("3","31");
        monthDays.put("4","30");
        monthDays.put("5","31");
        monthDays.put("6","30");
        monthDays.put("7","31");
        monthDays.put("8","31");
        monthDays.put("9","30");
        monthDays.put("10","31");
        monthDays.put("11","30");
        monthDays.put("12","31");


        if (Integer.parseInt(day) + 16 > Integer.parseInt(monthDays.get(month).toString()))
        {
            //跨年
            if(Integer.parseInt(month) == 12)
            {
                year = "" + (Integer.parseInt(year) + 1);
                month = "1";
                // Day 20 of December gives 20 - 31 + 16 = 5 of January of the next year.
                int temp = Integer.parseInt(day) - 31 + 16;
                day = "" + temp;
            }
            else
            {
                int temp = Integer.parseInt(day) + 16 - Integer.parseInt(monthDays.get(month).toString());
                day = "" + temp;
                month = "" + (Integer.parseInt(month) + 1);
            }
        }
        else
        {
            int dayday = Integer.parseInt(day) + 16;
            day = "" + dayday;
        }
        ret = year + "-" + month + "-" + day;
        ret = noToZero(ret);
        return ret;
    }

    /**
     * Returns true only when date1 is strictly earlier, comparing year, then month, then day as
     * numbers, so equal dates give false. The result starts as true, and each lower part is
     * checked only when the higher parts are equal.
     */
    public static boolean isBefore(String date1, String date2) {

        boolean ret = true;
        if (Integer.parseInt(getYear(date1)) >= Integer.parseInt(getYear(date2)))
        {
            if (Integer.parseInt(getYear(date1)) > Integer.parseInt(getYear(date2)))
                ret = false;
            else
            {
                if (Integer.parseInt(getMonth(date1)) >= Integer.parseInt(getMonth(date2)))
                {
                    if (Integer.parseInt(getMonth(date1)) > Integer.parseInt(getMonth(date2)))
                        ret = false;
                    else
                    {
                        if (Integer.parseInt(getDay(date1)) >= Integer.parseInt(getDay(date2)))
                            ret = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Sign convention: -1 when date1 is the later day, 1 when it is earlier, and 0 for the same
     * day. toDate reads only the yyyy-MM-dd prefix, so any time part has no effect.
     */
    public static int compare_date(String date1, String date2) {
        if (date1.length()<11)
        {
            date1 = date1 + " 00:00:00";
        }
        if (date2.length()<11)
        {
            date1 = date1 + " 00:00:00";
        }
        int result = 0;
        try {
            if (toDate(date1).after(toDate(date2))) {
                result = -1;
            } else if (toDate(date1).before(toDate(date2))) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (Exception exception) {
            // An unparsable date makes toDate return null and the call on it throw. The exception
            // is logged here and 0 is returned, the same as for equal dates.
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * The sign is the reverse of compare_date: 1 when time1 is later and -1 when earlier. Both
     * strings must be full yyyy-MM-dd HH:mm:ss, and a parse failure is logged and returns 0.
     */
    public static int compare_time(String time1, String time2)
    {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int result = 0;
        try
        {
            //将字符串形式的时间转化为Date类型的时间
            Long lTime1 = myFmt.parse(time1).getTime();
            Long lTime2 = myFmt.parse(time2).getTime();
            if (lTime1 > lTime2)
            {
                result = 1;
            }
            else if (lTime1 < lTime2)
            {
                result = -1;
            }
            else
            {result = 0;}
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * yyyyMMdd 格式转为 yyyy-MM-dd，其他长度原样返回
     * @param date
     * @return
     */
    public static String forMatDate(String date)
    {
        // Only the length is checked, so any eight-character string is split into parts of 4, 2
        // and 2.
        if (date.length() == 8)
        {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date;
    }

    /**
     * 两个时间差 格式必须 00:00:00
     * @param pBeginTime
     * @param pEndTime
     */
    public static double timeSubtract(String pBeginTime,String pEndTime){
        double times = 0;
        try{
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            //将字符串形式的时间转化为Date类型的时间
            Long beginL = format.parse(pBeginTime).getTime();
            Long endL = format.parse(pEndTime).getTime();
            // Dividing the millisecond difference by 3,600,000 gives fractional hours, so 08:00:00
            // to 09:30:00 gives 1.5. An earlier end gives a negative value, and a parse failure
            // silently leaves 0.
            times = (endL - beginL)/(1000*60*60.0);
        }catch (Exception e){
        }
        return times;
    }

    /**
     * 时间加指定小时
     * @param pBeginTime
     * @param addHour
     * @return
     */
    public static String addHour(String pBeginTime,int addHour){

        // Only HH:mm:ss is kept in the output, so the sum wraps past midnight: 23:00:00 plus 2
        // gives 01:00:00, and a negative addHour moves backwards.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        Date date = null;
        try {
            date = sdf.parse(pBeginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar ca = Calendar.getInstance(); //得到一个Calendar的实例
        ca.setTime(date); //设置时间为传入的时间
        ca.add(Calendar.HOUR_OF_DAY,addHour); //增加指定小时
        return sdf.format(ca.getTime());
    }

    /**格式日期
     * @param value 毫秒时间
     * @return yyyy-MM-dd 格式的日期
     */
    public static String toStringByLong(long value)
    {
        // Formats epoch milliseconds in the default time zone; format accepts the boxed long as a
        // Number.
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
        String strTime = "";
        try
        {
            Date date = new Date(value);
            strTime = sdf.format(value);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return strTime;
    }

    public static String toStringByLongYmdSfm(long value)
    {
        // Same as toStringByLong but also includes the 24-hour time of day.
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String strTime = "";
        try
        {
            Date date = new Date(value);
            strTime = sdf.format(value);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return strTime;
    }
    /**
     * @Comments:  根据出生日期计算年龄
     * @param birthday
     * @return
     */
    public static int getAgeByBirth(Date birthday){
        // Counts full years: the year difference, less one if the current month-day has not yet
        // reached the birth month-day. Month times 100 plus day turns month-day into one number;
        // month index 2 with day 10 gives 210, which is below 515 for month index 5 with day 15. A
        // future birthday or any exception gives 0.
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());  //当前时间
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);  //生日
            if (birth.after(now)) {  //如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                    age -= 1;
                }
            }
            return age;
        } catch (Exception e) {//兼容性更强,异常后返回数据
            return 0;

        }
    }

    /**
     * @Comments: 根据身份证号计算年龄
     * @param idCard
     * @return
     */
    public static int getAgeByIDCard(String idCard) {
        int age = 0;
        try {
            // Null or empty input returns 0. The birth date is read as yyyyMMdd from characters 6
            // to 13, and a string too short or holding an unparsable date reaches the catch, which
            // also returns 0.
            if (TextUtils.isEmpty(idCard)) {
                return 0;
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String date = idCard.substring(6, 14);
            Date birthday = df.parse(date);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());  //当前时间
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);  //生日
            if (birth.after(now)) {  //如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                // Uses the same full-year count as getAgeByBirth.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                    age -= 1;
                }
            }
            return age;
        } catch (Exception e) {//兼容性更强,异常后返回数据
            return 0;
        }
    }
}
