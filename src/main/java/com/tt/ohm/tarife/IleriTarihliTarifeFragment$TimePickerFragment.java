package com.tt.ohm.tarife;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Time dialog that writes the chosen time back into the owner fragment.
 */
public class IleriTarihliTarifeFragment$TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    final IleriTarihliTarifeFragment owner;

    public IleriTarihliTarifeFragment$TimePickerFragment(IleriTarihliTarifeFragment owner){
        this.owner=owner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();

        // Opens on the previous choice if there is one, otherwise the current time.
        if (owner.selectedTime!= null) {
            c.setTimeInMillis(owner.selectedTime.getTime());
        }

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int second, int minute) {

        // Only hour and minute are replaced. The date, seconds and milliseconds stay those of the
        // moment the user confirms.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, second);
        c.set(Calendar.MINUTE, minute);

        long time = c.getTimeInMillis();

        owner.selectedTime = new Date(time);

        owner.updateTimeText();
        owner.updateSubmitState();
    }

}
