package com.evvalio.unlock.boss.client.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Birthday picker: a date dialog whose title stays the one the caller set while the date is
 * turned, and which offers no date after today.
 */
public class MyDatePickerDialog extends DatePickerDialog {
    private CharSequence fixedTitle;

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month, dayOfMonth);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @Override
    public void setTitle(CharSequence title) {
        fixedTitle = title;
        super.setTitle(title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        if (fixedTitle != null) {
            super.setTitle(fixedTitle);
        }
    }
}
