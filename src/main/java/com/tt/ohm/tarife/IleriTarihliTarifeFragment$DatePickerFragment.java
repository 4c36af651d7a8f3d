package com.tt.ohm.tarife;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date dialog that writes the chosen day back into the owner fragment.
 */
public class IleriTarihliTarifeFragment$DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    final IleriTarihliTarifeFragment owner;

    public IleriTarihliTarifeFragment$DatePickerFragment(IleriTarihliTarifeFragment owner){
        this.owner=owner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Opens on the previous choice if there is one, otherwise today.
        if (owner.selectedDate != null) {
            c.setTimeInMillis(owner.selectedDate.getTime());
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);

            Calendar c2 = Calendar.getInstance();
            // The upper bound is 60 days from now and is set only on HONEYCOMB and later. No lower
            // bound is set, so past days can be picked and are rejected by updateSubmitState.
            c2.add(Calendar.DATE, 60);

            // Allow picking at most 60 days ahead
            datePickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
        }


        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int second, int minute,
                          int hourOfDay) {

        // The first three values are the year, zero-based month and day. Today's calendar keeps
        // the current time of day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, second);
        c.set(Calendar.MONTH, minute);
        c.set(Calendar.DAY_OF_MONTH, hourOfDay);

        long time = c.getTimeInMillis();

        owner.selectedDate = new Date(time);

        owner.updateDateText();
        owner.updateSubmitState();

    }

}
