/*
 * Chooses a date pattern on each call by comparing the date with today, then formats the date with
 * that pattern and puts the result into the caller's text.
 */
package com.norridor.huibase.Utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fills the %s of the given text with a relative time: "今天 HH:mm", "昨天 HH:mm" or "MM-dd HH:mm".
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String mText;

    public DynamicTimeFormat(String text) {
        super("MM-dd HH:mm", Locale.CHINA);
        mText = text;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar day = Calendar.getInstance();
        String pattern = "MM-dd HH:mm";
        if (isSameDay(then, day)) {
            pattern = "'今天' HH:mm";
        } else {
            // Stepping the calendar back one day also crosses month and year ends, so 31 December
            // counts as yesterday on 1 January.
            day.add(Calendar.DAY_OF_MONTH, -1);
            if (isSameDay(then, day)) {
                pattern = "'昨天' HH:mm";
            }
        }
        // The chosen pattern is stored in this instance, so each call sets it again before
        // formatting.
        applyPattern(pattern);
        String time = super.format(date, new StringBuffer(), pos).toString();
        // mText needs one %s; for example, the text "Updated %s" and a date today at 09:05 give
        // "Updated 今天 09:05".
        return toAppendTo.append(String.format(mText, time));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
