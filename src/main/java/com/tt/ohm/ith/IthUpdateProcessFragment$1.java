package com.tt.ohm.ith;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class IthUpdateProcessFragment$1 implements DatePickerDialog.OnDateSetListener {

    final IthUpdateProcessFragment fragment;

    IthUpdateProcessFragment$1(IthUpdateProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Starts from the current instant, so the time of day is now. Only year, zero-based month
        // and day come from the picker.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.fragment.selectedDate = new Date(cal.getTimeInMillis());
        this.fragment.showDate(this.fragment.selectedDate, this.fragment.dateText);
    }
}
