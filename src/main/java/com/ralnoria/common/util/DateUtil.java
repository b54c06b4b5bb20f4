/*
 * Converts between date strings, Date objects and epoch milliseconds using SimpleDateFormat
 * patterns fixed to Locale.CHINA, and works out relative-time labels and day or year differences.
 * Every method builds a fresh formatter on each call, so no formatter state is shared between
 * calls. The parse helpers report failure as null instead of throwing, except ConverToString,
 * which returns its input unchanged.
 */
package com.ralnoria.common.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT2 = "yyyy-MM-dd";
    public static final String FORMAT3 = "MM/dd/yyyy HH:mm:ss";
    public static final String FORMAT4 = "MM/dd/yyyy";
    public static final String FORMAT5 = "HH:mm:ss";
    public static final String FORMAT6 = "yyyyMMddHHmmss";
    public static final String FORMAT7 = "yyyy-MM";
    public static final String FORMAT8 = "yyyy年MM月dd日";
    public static final String FORMAT9 = "yyyy年MM月dd日 HH:mm";
    /**
     * Digits and colons are not pattern letters, so this pattern prints the day followed by a
     * literal 00:00:00, whatever time of day the Date holds.
     */
    public static final String FORMAT10 = "yyyy-MM-dd 00:00:00";
    public static final String FORMAT11 = "yyyy-MM-dd HH:mm";
    public static final String FORMAT12 = "yyyyMMdd";
    public static final String FORMAT13 = "MM-dd HH:mm:ss";
    public static final String FORMAT14 = "MM-dd HH:mm";
    public static final String FORMAT15 = "yyyy年MM月dd日 HH:mm:ss";
    public static final String FORMAT16 = "yyyy-MM-dd-HH";
    public static final String FORMAT17 = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Millisecond sizes used by timeShow: 60,000, 3,600,000 and 86,400,000.
     */
    private static final long minute = 1 * 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 24小时
    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的字符串转为 yyyy-MM-dd 格式，解析失败时原样返回
     */
    public static String ConverToString(String registerTime) {
        // Both null and "" give "" here rather than null.
        if (StringUtils.isEmpty(registerTime)) {
            return "";
        }
        // SimpleDateFormat.parse reads from the start of the text and can stop before its end, so
        // extra characters after the seconds still yield the date part; only the time is dropped
        // in the reformatted result.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        java.util.Date paseTime = null;

        try {
            paseTime = df2.parse(registerTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return sdf.format(paseTime);
        } catch (ParseException e) {
            return registerTime;
        }

    }

    /**
     * Only the full date-and-time form parses, so a date-only string gives null, just as null or
     * "" does.
     */
    public static Date ConverToDate(String registerDate) {
        if (TextUtils.isEmpty(registerDate)) {
            return null;
        }
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return df2.parse(registerDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Same as the one-argument version but with a caller-chosen pattern; an empty pattern is
     * rejected before SimpleDateFormat sees it.
     */
    public static Date ConverToDate(String registerDate, String foramt) {
        if (TextUtils.isEmpty(registerDate) || TextUtils.isEmpty(foramt)) {
            return null;
        }
        DateFormat df2 = new SimpleDateFormat(foramt, Locale.CHINA);
        try {
            return df2.parse(registerDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The result is midnight of that day in the default time zone; on a parse failure the stack
     * trace is printed and null is returned.
     */
    public static Date ConverToSimpleDate(String registerDate) {

        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return df2.parse(registerDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String timeShow(long time) {

        // diff is positive for past times; a future time gives a negative diff, which falls
        // through every branch to 刚刚.
        long currentTimeMillis = new Date().getTime();
        long diff = currentTimeMillis - time;

        // Strict comparisons with truncating division: 150 minutes gives 2个小时前, exactly 60 minutes
        // gives 60分钟前, and anything up to 60 seconds gives 刚刚.
        if (diff > day) {
            // Anything older than a day switches to an absolute stamp, with the date and the time
            // on two lines.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.CHINA);
            return sdf.format(new Date(time));
        } else if (diff > hour) {
            long l = diff / hour;
            return l + "个小时前";
        } else if (diff > minute) {
            long l = diff / minute;
            return l + "分钟前";
        }
        return "刚刚";
    }

    public static String toSimpleString(Date date) {
        String str = "";
        // A null date gives "", the same as toTimeString.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            str = sdf.format(date);
        }

        return str;
    }

    public static String getCurrentTime() {
        return toTimeString(new Date(), DateUtil.FORMAT1);
    }

    public static String toTimeString(Date date, String pattern) {
        String str = "";
        // The pattern may be any SimpleDateFormat pattern, such as the FORMAT constants above.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            str = sdf.format(date);
        }

        return str;
    }

    public static int differDays(Date beginDate, Date endDate) {
        int total = 0;
        if (beginDate != null && endDate != null) {
            // 86,400,000 fits in an int, so the int product does not overflow before it widens to
            // long.
            long nd = 1000 * 24 * 60 * 60;
            long diff = endDate.getTime() - beginDate.getTime();
            // Truncates toward zero over elapsed milliseconds, not calendar days: 36 hours gives
            // 1, minus 36 hours gives -1, and 23 hours spanning midnight gives 0.
            total = (int) (diff / nd);
        }
        return total;
    }

    /**
     * 比较两个日期，获得相隔年数。
     */
    public static double differYears(Date beginDate, Date endDate) {
        double age = 0d;
        Calendar birthday = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        birthday.setTime(beginDate);
        now.setTime(endDate);
        int startYear = birthday.get(Calendar.YEAR);
        int endYear = now.get(Calendar.YEAR);
        int beginDayOfYear = birthday.get(Calendar.DAY_OF_YEAR);
        int endDayOfYear = now.get(Calendar.DAY_OF_YEAR);

        //利用公式计算年数
        if (isLeapYear(startYear) != isLeapYear(endYear)) {
            // When exactly one of the two years is a leap year, days after day 59 in that year
            // move back by one so both sit on a 365-day scale; day 61 of a leap year against day
            // 60 of the next year becomes 60 against 60, giving (0 + 365) / 365 = 1.0.
            if (isLeapYear(startYear) && beginDayOfYear > 59) {
                beginDayOfYear = beginDayOfYear - 1;
            }
            if (isLeapYear(endYear) && endDayOfYear > 59) {
                endDayOfYear = endDayOfYear - 1;
            }
        }
        // The day-of-year gap plus 365 per year of difference; the result is negative when
        // beginDate is later than endDate.
        int fen = endDayOfYear - beginDayOfYear;
        fen = fen + (endYear - startYear) * 365;
        age = fen / 365.0;
        return age;
    }

    /**
     * 判断是否为闰年
     */
    private static boolean isLeapYear(int year) {
        boolean flag = false;
        // Divisible by 4, except century years, which also need 400: 1900 gives false and 2000
        // gives true.
        if (year % 4 == 0) {
            if (year % 100 == 0) {
                if (year % 400 == 0) {
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取当前时间和差天数
     */
    public static String getCurrentDiffDayTime(int diffNum, String foramt) {
        Calendar cl = Calendar.getInstance();
        // Calendar.add carries over month and year boundaries, and a negative diffNum moves
        // backwards; -7 gives the same clock time one week earlier.
        cl.add(Calendar.DATE, diffNum);
        SimpleDateFormat sdf = new SimpleDateFormat(foramt, Locale.CHINA);
        return sdf.format(cl.getTime());
    }

    /**
     * 获取当前时间和差天数
     */
    public static long getCurrentDiffDayTime(int diffNum) {
        Calendar cl = Calendar.getInstance();
        // The same shifted moment, returned as epoch milliseconds.
        cl.add(Calendar.DATE, diffNum);
        return cl.getTimeInMillis();
    }
}
