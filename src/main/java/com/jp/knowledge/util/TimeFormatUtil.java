/*
 * Turns millisecond durations and timestamps into display text. formatDuration picks the largest
 * unit that fits. formatFriendlyDate and formatFriendlyDateTime compare a timestamp with the
 * current time to choose relative or absolute wording. Each SimpleDateFormat is kept per thread in
 * a ThreadLocal field and reached through get().
 */
package com.jp.knowledge.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {

    /**
     * 按毫秒数格式化时长
     */
    public static String formatDuration(long duration) {
        StringBuffer time = new StringBuffer();
        // All units come from total seconds, so hour and day are totals, not remainders: 5,400,000
        // ms gives second 5400, minute 90, hour 1, day 0.
        long second = duration / 1000;
        long minute = second / 60;
        long hour = second / 3600;
        long day = second / 86400;
        // Logs every call through LogUtils.logError, ordinary ones included.
        LogUtils.logError("TimeUtil===" + duration + "=====day=" + day + "==========hour="
                + hour + "========minute=" + minute);
        // Each x - 1 > 0 test means x >= 2, so a unit is used only from two upward. With hour 1,
        // the 5,400,000 ms example falls to the minute branch and gives 90.
        if (day - 1 > 0) {
            time.append(day + "");
        } else if (hour - 1 > 0) {
            // Reached with day 1 and hour 24 to 47, e.g. 90,000,000 ms (hour 25), which gets fixed
            // text instead of a number.
            if (hour >= 24) {
                time.append("");
            } else {
                time.append(hour + "");
            }
        } else if (minute - 1 > 0) {
            // Minute can be 60 here because hour 1 skips the hour branch, i.e. 3600 to 3659
            // seconds.
            if (minute == 60) {
                time.append("");
            } else {
                time.append(minute + "");
            }
        } else if (second - 1 > 0) {
            // Likewise, seconds 60 to 119 arrive here with minute 1; only exactly 60 gets the
            // fixed text.
            if (second == 60) {
                time.append("");
            } else {
                time.append(second + "");
            }
        } else {
            // Durations under 2000 ms, negative ones included, end here with a fixed marker.
            time.append("\u521a\u521a");
        }
        // Compares with the same marker literal, so only results from the other branches get the
        // trailing append.
        if (!time.toString().equals("\u521a\u521a")) {
            time.append("");
        }
        return time.toString();
    }

    public static String formatDurationText(String duration) {
        ThreadLocal<StringBuffer> time = new ThreadLocal<>();
        // Long.parseLong throws NumberFormatException for text that is not a plain integer.
        return formatDuration(Long.parseLong(duration));
    }

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance through
     * initialValue instead of sharing one.
     */
    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        ;

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        ;
    };
    public static final ThreadLocal<SimpleDateFormat> chineseDateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
        }

        ;

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        ;
    };
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        ;

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        ;
    };
    public static final ThreadLocal<SimpleDateFormat> oldDateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("");
        }

        ;

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        ;
    };

    public static final ThreadLocal<SimpleDateFormat> recentDateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("");
        }

        ;

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        ;
    };

    /**
     * Uses dateFormat, so the output is only yyyy-MM-dd, with no time part.
     */
    public static String formatDateTime(long time) {
        return dateFormat.get().format(new Date(time));
    }

    public static String formatChineseDateTime(long time) {
        return chineseDateTimeFormat.get().format(new Date(time));
    }

    /**
     * 根据日期，返回前端展示的日期格式
     */
    public static String formatFriendlyDate(long time) {
        // A zero or negative time is treated as the current time, which then takes the same-second
        // branch below.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        Date date = new Date(time);
        if (null == date) {
            return "Unknown";
        }

        // Both strings are precise to the second, so they match only when the two times share a
        // wall-clock second. The gap is then under 1000 ms, so hour is 0 and the minute count is
        // raised to 1.
        String curDate = dateTimeFormat.get().format(cal.getTime());
        String paramDate = dateTimeFormat.get().format(date);
        if (curDate.equals(paramDate)) {
            int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
            if (hour == 0) {
                ftime = Math.max(
                        (cal.getTimeInMillis() - date.getTime()) / 60000, 1)
                        + "";
            } else if (hour < 0) {
                ftime = "\u521a\u521a";
            } else {
                ftime = hour + "";
            }
            return ftime;
        }

        // Day numbers come from dividing epoch milliseconds, so they count UTC days rather than
        // local calendar days. E.g. 45 days gives 45 / 30 = 1 and 800 days gives 800 / 365 = 2 in
        // the branches below.
        long lt = date.getTime() / 86400000;
        long ct = cal.getTimeInMillis() / 86400000;
        int days = (int) (ct - lt);
        // On the same day, future times (negative hour) and gaps under a minute get the marker;
        // otherwise the hour or minute count is used.
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
            if (hour == 0) {
                int minute = (int) ((cal.getTimeInMillis() - date.getTime()) / 60000);
                if (minute < 1)
                    ftime = "\u521a\u521a";
                else
                    ftime = minute + "";
            } else if (hour < 0)
                ftime = "\u521a\u521a";
            else
                ftime = hour + "";

        } else if (days == 1) {
            ftime = "";
        } else if (days == 2) {
            ftime = "";
        } else if (days > 2 && days <= 30) {
            ftime = days + "";
        } else if (days > 30 && days < 365) {
            ftime = days / 30 + "";
        } else if (days > 365 && days < (365 * 10)) {
            ftime = (days / 365) + "";
        } else {
            ftime = oldDateFormat.get().format(date);
        }

        return ftime;
    }

    /**
     * Unlike formatFriendlyDate, a time of 0 or less is formatted as given rather than replaced by
     * the current time.
     */
    public static String formatFriendlyDateTime(long time) {
        String ftime = "";
        Date date = new Date(time);
        if (null == date) {
            return "Unknown";
        }
        Calendar cal = Calendar.getInstance();

        // Same-second times use recentDateFormat, as do days 0 to 2 below with a literal
        // prepended. Anything else, future days included, gets the full yyyy-MM-dd HH:mm:ss.
        String curDate = dateTimeFormat.get().format(cal.getTime());
        String paramDate = dateTimeFormat.get().format(date);
        if (curDate.equals(paramDate)) {
            ftime = recentDateFormat.get().format(date);
            ftime = "" + ftime;
            return ftime;
        }

        // days is worked out the same UTC-day way as in formatFriendlyDate.
        long lt = date.getTime() / 86400000;
        long ct = cal.getTimeInMillis() / 86400000;
        int days = (int) (ct - lt);
        if (days == 0) {
            ftime = recentDateFormat.get().format(date);
            ftime = "" + ftime;
        } else if (days == 1) {
            ftime = recentDateFormat.get().format(date);
            ftime = "" + ftime;
        } else if (days == 2) {
            ftime = recentDateFormat.get().format(date);
            ftime = "" + ftime;
        } else {
            ftime = dateTimeFormat.get().format(date);
        }

        return ftime;
    }
}
