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

/**
 * The dialog opens on selectedDate when one is set, otherwise on today.
 */
public class OLDTarifeIslemleriViewController$DatePickerFragment extends DialogFragment
		implements DatePickerDialog.OnDateSetListener {

	final OLDTarifeIslemleriViewController controller;

	public OLDTarifeIslemleriViewController$DatePickerFragment(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		Date date = controller.selectedDate;
		if (date != null) {
			c.setTimeInMillis(date.getTime());
		}

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), 5, this,
				year, month, day);
		// en fazla 60 gun sonrasi secilebilir
		final Calendar c2 = Calendar.getInstance();
		c2.add(Calendar.DATE, 60);
		// setMaxDate needs API 11. On older devices the 60-day limit is not applied.
		if (Build.VERSION.SDK_INT >= 11) {
			dialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
		}
		return dialog;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The calendar keeps the current time of day. For example, picking today gives an instant
		// a moment before currentDate and is rejected. Picking tomorrow is about 24 hours later
		// and is accepted.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		long longDate = c.getTimeInMillis();
		long currentDate = Calendar.getInstance().getTimeInMillis();

		// Only strictly later instants are stored. The stored Date keeps that time of day.
		if (longDate > currentDate) {
			controller.selectedDate = new Date(longDate);
			controller.updateDateText();
		} else {
			// A rejected date leaves selectedDate unchanged.
			String errorMsg = controller.activity.getString(R.string.datetimemsgtarife);
			controller.showMessage(errorMsg);
		}

	}
}
