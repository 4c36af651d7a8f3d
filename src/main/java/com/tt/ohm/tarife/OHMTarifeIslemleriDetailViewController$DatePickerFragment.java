package com.tt.ohm.tarife;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.tt.ohm.R;

import java.util.Calendar;
import java.util.Date;

public class OHMTarifeIslemleriDetailViewController$DatePickerFragment extends DialogFragment
  implements DatePickerDialog.OnDateSetListener
{
  final OHMTarifeIslemleriDetailViewController controller;

  public OHMTarifeIslemleriDetailViewController$DatePickerFragment(OHMTarifeIslemleriDetailViewController controller)
  {
    super();
    this.controller = controller;
  }

  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The picker opens on the previously chosen date, or on today.
    Calendar calendar = Calendar.getInstance();
    if (controller.selectedDate != null)
      calendar.setTimeInMillis(controller.selectedDate.getTime());
    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
    int year = calendar.get(1);
    int month = calendar.get(2);
    int day = calendar.get(5);
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), 5, this, year, month, day);
    Calendar maxDate = Calendar.getInstance();
    // The latest selectable day is 60 days from now. setMaxDate is only available from API 11.
    maxDate.add(5, 60);
    if (Build.VERSION.SDK_INT >= 11)
      dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
    return dialog;
  }

  public void onDateSet(DatePicker picker, int year, int month, int day)
  {
    // The time of day is taken from now, so picking today gives a moment just before the
    // comparison and is rejected.
    Calendar calendar = Calendar.getInstance();
    calendar.set(1, year);
    calendar.set(2, month);
    calendar.set(5, day);
    long timeToSet = calendar.getTimeInMillis();
    // Only dates after the current moment are stored.
    if (timeToSet > Calendar.getInstance().getTimeInMillis())
    {
      controller.selectedDate = new Date(timeToSet);
      controller.updateDateText();
    }
    else
    {
      controller.showMessage(controller.activity.getString(R.string.datetimemsgtarife));
    }
  }
}
