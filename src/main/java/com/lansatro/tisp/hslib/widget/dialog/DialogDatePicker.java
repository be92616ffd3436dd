/*
 * Shows a system date picker, optionally followed by a time picker, and hands the chosen value to
 * a listener as a string in the display format. show seeds both pickers from the current value;
 * the date callback either opens showTime or goes straight to select. select formats the Calendar,
 * compares it with maxTime when the limit is on, and either shows a toast or calls the listener.
 * The same SimpleDateFormat parses the current value and maxTime and formats the result, so
 * maxTime must be written in the display format.
 */
package com.lansatro.tisp.hslib.widget.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lansatro.tisp.hslib.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（或日期+时间）选择框，按 displayFormat 返回所选时间；
 * 开启最大时间限制时，不能选晚于 maxTime 的时间
 */
public class DialogDatePicker {
    private Context mContext;
    private SimpleDateFormat format;
    private boolean withTime;
    private OnDateSelectedListener listener;
    /**
     * Upper bound as text in the display format; it only applies once setOpenMaxTime(true) is
     * called.
     */
    private String maxTime;
    private boolean openMaxTime = false;

    public interface OnDateSelectedListener {
        void OnDateSelected(String dateTime);
    }

    public DialogDatePicker(Context context, String displayFormat, OnDateSelectedListener listener) {
        this(context, displayFormat, false, listener);
    }

    public DialogDatePicker(Context context, String displayFormat, boolean withTime, OnDateSelectedListener listener) {
        this.mContext = context;
        this.withTime = withTime;
        this.listener = listener;
        // An empty format falls back to "yyyy-MM-dd HH:mm" with time or "yyyy-MM-dd" without.
        if (TextUtils.isEmpty(displayFormat)) {
            displayFormat = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        }
        this.format = new SimpleDateFormat(displayFormat, Locale.getDefault());
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public void setOpenMaxTime(boolean openMaxTime) {
        this.openMaxTime = openMaxTime;
    }

    /**
     * @param value 当前值，无法解析时从今天开始
     */
    public void show(String value) {
        // The same Calendar is captured by both dialogs, so the time picker starts from the hour
        // and minute of the parsed value and the date callback keeps them.
        final Calendar calendar = Calendar.getInstance();
        Date current = parse(value);
        if (current != null) {
            calendar.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (withTime) {
                    showTime(calendar);
                } else {
                    select(calendar);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The date picker itself can't go past the max date; a time later on that day is only
        // caught in select.
        Date max = getMaxDate();
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTime());
        }
        dialog.show();
    }

    private void showTime(final Calendar calendar) {
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                select(calendar);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void select(Calendar calendar) {
        String dateTime = format.format(calendar.getTime());
        Date max = getMaxDate();
        // The chosen value is formatted and parsed back before comparing, so the check uses only
        // the precision of the display format; with "yyyy-MM-dd" any time on the max day passes.
        if (max != null && parse(dateTime).after(max)) {
            // The listener is not called when the limit is exceeded, and the dialog is already
            // gone, so the user must open it again.
            ToastUtils.show(mContext, "不能晚于" + maxTime);
            return;
        }
        if (listener != null) {
            listener.OnDateSelected(dateTime);
        }
    }

    private Date getMaxDate() {
        // Returns null when the limit is off or maxTime is empty or cannot be parsed, and callers
        // then skip the check.
        return openMaxTime ? parse(maxTime) : null;
    }

    /**
     * Gives null for empty text or text that does not match the format, never an exception.
     */
    private Date parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
