package com.app.youjindi.mlmm.Utils.DatePickerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between CustomDatePicker's own text pattern ("yyyy-MM-dd HH:mm") and other patterns.
 */
public class TimeUtils {

    static final String BASE_PATTERN = "yyyy-MM-dd HH:mm";

    /** The time as CustomDatePicker writes it, in needPattern. */
    public static String formatBaseToNeed(String pickerTime, String needPattern) {
        return format(pickerTime, BASE_PATTERN, needPattern);
    }

    /** The time written in havePattern, in CustomDatePicker's pattern. */
    public static String formatHaveToBase(String time, String havePattern) {
        return format(time, havePattern, BASE_PATTERN);
    }

    static Date parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return new Date();
        }
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String format(String time, String fromPattern, String toPattern) {
        return format(parse(time, fromPattern), toPattern);
    }
}
