/*
 * Lays out five NumberPickers side by side with equal weight, in year, month, day, hour, minute
 * order. The month wheel holds 1 to 12 while Calendar counts months from 0, so values shift by one
 * both when reading the current date and when building a month's first day. Changing the year or
 * the month recomputes the day wheel's maximum. report hands the five current values to the
 * listener in a single call.
 */
package com.ralnenix.karaoke.impls.ui.widget.wheel;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Wheels for a date and time: year (this one and the next two), month (1 to 12), day (as many as
 * the month has), hour and minute. It starts at the current time.
 */
public class WheelPicker extends LinearLayout {

    public interface DateSetListener {
        /** month is 1 to 12. */
        void onDateSet(int year, int month, int day, int hour, int minute);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;

    public WheelPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        year = wheel(context, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 2, now.get(Calendar.YEAR));
        month = wheel(context, 1, 12, now.get(Calendar.MONTH) + 1);
        // The day wheel starts with the current month's length; without the listener below it
        // would keep that length for any month.
        day = wheel(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        hour = wheel(context, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = wheel(context, 0, 59, now.get(Calendar.MINUTE));
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Example: month wheel 2 in a non-leap year becomes Calendar month 1, whose length
                // is 28, so the day wheel's maximum drops from 31 to 28 and NumberPicker pulls a
                // larger current day down to 28.
                Calendar first = Calendar.getInstance();
                // Clearing drops the current time fields, so only the chosen year and month decide
                // the length.
                first.clear();
                first.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        // The year matters too, since February's length depends on whether the year is a leap
        // year.
        year.setOnValueChangedListener(monthChange);
        month.setOnValueChangedListener(monthChange);
    }

    private NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        // Min and max are set before the value because NumberPicker clamps a value into its
        // current range.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void report(DateSetListener listener) {
        listener.onDateSet(year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
    }
}
