/*
 * Shows a dialog of five NumberPicker wheels, each tied to one Calendar field, and keeps one
 * Calendar, selected, clamped between start and end. Any wheel change calls readPickers, which
 * rebuilds selected from every wheel and then calls updatePickers, which clamps it and resets each
 * wheel's range and value. show seeds selected before the dialog appears. The OK button hands
 * selected, formatted by TimeUtils, to the ResultHandler.
 */
package com.app.youjindi.mlmm.Utils.DatePickerUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;

import java.util.Calendar;

/**
 * A dialog of number wheels (year, month, day, hour, minute) kept between a start and an end time,
 * both "yyyy-MM-dd HH:mm". The chosen time goes to the ResultHandler in that pattern.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * FIELDS and PICKER_IDS are parallel arrays: index i pairs a Calendar field with its wheel.
     * The code relies on indexes 0–2 being the date and 3–4 being the time.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] PICKER_IDS = {R.id.npDatePicker_year, R.id.npDatePicker_month,
            R.id.npDatePicker_day, R.id.npDatePicker_hour, R.id.npDatePicker_minute};

    private final Dialog dialog;
    private final ResultHandler handler;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    /**
     * The bounds are parsed once, in the constructor. TimeUtils.parse returns the current time on
     * a ParseException, so an unreadable bound becomes now.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        handler = resultHandler;
        start.setTime(TimeUtils.parse(startDate, TimeUtils.BASE_PATTERN));
        end.setTime(TimeUtils.parse(endDate, TimeUtils.BASE_PATTERN));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = dialog.findViewById(PICKER_IDS[i]);
            // Blocking descendant focus keeps the wheel's text field from taking focus, so values
            // change by scrolling, which fires onValueChange.
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readPickers();
                }
            });
        }
        dialog.findViewById(R.id.tvDatePicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvDatePicker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected was clamped by the last updatePickers, so the handler receives a time
                // within the bounds.
                dialog.dismiss();
                handler.handle(TimeUtils.format(selected.getTime(), TimeUtils.BASE_PATTERN));
            }
        });
    }

    /** Opens at the given time ("yyyy-MM-dd HH:mm"), moved into the bounds when outside them. */
    public void show(String time) {
        // An unreadable time becomes the current time, and updatePickers then clamps it into
        // [start, end].
        selected.setTime(TimeUtils.parse(time, TimeUtils.BASE_PATTERN));
        updatePickers();
        dialog.show();
    }

    /** false hides the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        // Indexes 3 and 4 are the hour and minute wheels. Hiding them leaves those fields
        // unchanged in selected, so the handler still receives a full time.
        for (int i = 3; i < FIELDS.length; i++) {
            pickers[i].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides the year, month and day wheels, leaving a time-only picker. */
    public void showSpecificDate() {
        for (int i = 0; i < 3; i++) {
            pickers[i].setVisibility(View.GONE);
        }
    }

    public void setIsLoop(boolean isLoop) {
        for (NumberPicker picker : pickers) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    public void setTittle(String title) {
        ((TextView) dialog.findViewById(R.id.tvDatePicker_title)).setText(title);
    }

    private void readPickers() {
        int day = pickers[2].getValue();
        // The day is first set to 1 so that a change of month or year cannot roll over: 31 January
        // moved to February would otherwise become early March. The day read earlier is then
        // capped at the month's length, so 31 becomes 28 in February 2023.
        selected.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1, pickers[3].getValue(), pickers[4].getValue());
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        updatePickers();
    }

    /**
     * Clamps the selection to the bounds; each wheel's range is narrowed to the bound while every
     * wheel before it stands on that bound's value.
     */
    private void updatePickers() {
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
        // atStart stays true only while every earlier field equals start's. In that case the
        // wheel's minimum is start's value; otherwise it is the field's natural minimum. Example:
        // with start 2023-03-15, a selection in March 2023 gives days 15–31, and one in April 2023
        // gives 1–30.
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            // Calendar months run 0–11, so the month wheel shows each value plus one. Every other
            // field is shown as is.
            int shown = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            // The minimum is dropped to 0 before the new maximum is set, so the old minimum never
            // exceeds the new maximum while the range is being replaced. The real minimum is
            // applied right after.
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(max + shown);
            pickers[i].setMinValue(min + shown);
            // The value is set last, after the range is in place.
            pickers[i].setValue(selected.get(field) + shown);
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
        }
    }
}
