/*
 * Shows a screen where the user picks a future date (and, through a hidden control, a time of day)
 * for a tariff. Tapping the date or time row opens a date or time picker dialog fragment. The
 * dialog writes the chosen value back into this fragment's public fields, then calls
 * updateDateText/updateTimeText and updateSubmitState. updateSubmitState sets isFutureDate, which
 * handleBack checks before leaving through the header action button.
 */
package com.tt.ohm.tarife;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.FontCache;
import unnamed.ScreenInfo;

public class IleriTarihliTarifeFragment extends BaseFragment {

    /**
     * Both stay null until the user confirms a picker dialog. Only selectedDate's year, month and
     * day affect isFutureDate; selectedTime only feeds the time label.
     */
    public Date selectedDate;
    public Date selectedTime;

    TextView dateText;
    TextView timeText;
    LinearLayout dateLayout;
    LinearLayout timeLayout;

    /**
     * Starts false, so the action button shows a message until a date after now has been picked.
     */
    boolean isFutureDate = false;

    /**
     * Implement Click OnclickListener
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same listener is attached to the header action button in setupHeader and to both
            // rows in onCreateView, so it dispatches on the clicked view's id.
            switch (v.getId()) {

                // Header action button
                case R.id.iv_action:

                    handleBack();

                    break;
                // Date layout click
                case R.id.layout_date:
                    showDatePicker();
                    break;

                case R.id.layout_time:

                    showTimePicker();


                    break;

                default:
                    break;
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ileritarihlisms, container, false);

        // If any lookup or setup here throws, the load error is shown and the inflated view is
        // still returned.
        try {

            dateText = (TextView) view.findViewById(R.id.tv_date);
            timeText = (TextView) view.findViewById(R.id.tv_time);

            dateText.setTypeface(FontCache.getTypeface(1));
            timeText.setTypeface(FontCache.getTypeface(1));

            dateLayout = (LinearLayout) view.findViewById(R.id.layout_date);
            timeLayout = (LinearLayout) view.findViewById(R.id.layout_time);

            dateLayout.setOnClickListener(clickListener);
            timeLayout.setOnClickListener(clickListener);

            // tarife de saat opsiyonunu gizle
            timeLayout.setVisibility(View.GONE);


            // On first creation both fields are null, so the labels keep their layout text. These
            // calls matter when the view is rebuilt while a chosen date or time is still held.
            updateDateText();
            updateTimeText();

        } catch (Exception ex) {
            showLoadError();
        }
        return view;
    }

    @Override
    public void setupHeader() {
        // The header title comes from the "MenuHeaderName" argument, so this fragment needs
        // arguments carrying that key.
        headerName = getArguments().getString("MenuHeaderName");

        headerTitle.setText(headerName);

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(clickListener);
        actionButton.setBackgroundResource(R.drawable.devam_btn);

        // If a date is already held, the button gets the right background straight away instead of
        // the default one set just above.
        updateSubmitState();
    }

    @Override
    public void setupScreenInfo() {
        Boolean found = false;
        // The info text comes from the first cached entry whose screen name matches
        // "MenuScreenName" and whose info is non-null. With no cache or no match, found stays
        // false.
        screenName = getArguments().getString("MenuScreenName");

        if (MobileOhmApplication.getCachedItems() != null) {
            // Checks ScreenName
            for (ScreenInfo item : MobileOhmApplication.getCachedItems()) {
                if (item.getScreenName().equals(screenName)) {
                    if (item.getScreenInfo() != null) {
                        infoText.setText(item.getScreenInfo());
                        found = true;
                        break;
                    }
                }
            }

        }

        setInfoAvailable(found);
    }

    /**
     * Leaving is allowed only once a future date has been set. Otherwise the user sees the
     * resource message and stays on this screen.
     */
    public void handleBack() {
        if (isFutureDate)
            activity.onBackPressed();
        else
            showMessage(activity.getString(R.string.datetimemsgtarife));
    }

    public void updateSubmitState() {
        // With no date, only the flag is reset and the button background is left as it was.
        if (selectedDate == null) {
            isFutureDate = false;
        } else {
            Calendar cSelectedDate = Calendar.getInstance();
            cSelectedDate.setTime(selectedDate);

            // cTime keeps the current time of day but takes the chosen day. Picking today gives a
            // moment no later than the next reading of now, so the flag is false. Picking tomorrow
            // gives about 24 hours ahead, so it is true.
            Calendar cTime = Calendar.getInstance();
            cTime.set(Calendar.YEAR, cSelectedDate.get(Calendar.YEAR));
            cTime.set(Calendar.MONTH, cSelectedDate.get(Calendar.MONTH));
            cTime.set(Calendar.DAY_OF_MONTH, cSelectedDate.get(Calendar.DAY_OF_MONTH));

            long time = Calendar.getInstance().getTimeInMillis();

            if (cTime.getTimeInMillis() > time) {
                isFutureDate = true;
                actionButton.setBackgroundResource(R.drawable.devam_btn_light_blue);
            } else {
                isFutureDate = false;
                actionButton.setBackgroundResource(R.drawable.devam_btn);
            }
        }

    }

    public void updateDateText() {
        if (selectedDate != null) {

            // Shows the date as two-digit day, two-digit month and four-digit year separated by
            // dots, and turns the label blue to mark that a value is set.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

            dateText.setText(dateFormat.format(selectedDate));
            dateText.setTextColor(getResources().getColor(
                    R.color.new_blue));

        }
    }

    public void updateTimeText() {
        if (selectedTime != null) {

            // Uses a 24-hour, two-digit hour and minute format, whatever format the picker
            // displayed.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

            timeText.setText(timeFormat.format(selectedTime));
            timeText.setTextColor(getResources().getColor(
                    R.color.new_blue));
        }
    }

    public void showTimePicker() {
        // Passing this fragment makes it the dialog's target, so the chosen value is written back
        // here.
        DialogFragment dialog = new TimePickerFragment(this);
        dialog.show(activity.getSupportFragmentManager(), "timePicker");
    }

    public void showDatePicker() {
        DialogFragment dialog = new DatePickerFragment(this);
        dialog.show(activity.getSupportFragmentManager(), "datePicker");
    }

    public static class TimePickerFragment extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener {

        IleriTarihliTarifeFragment owner;

        public TimePickerFragment(){
        }

        public TimePickerFragment(IleriTarihliTarifeFragment owner){
            this.owner=owner;
            setTargetFragment(owner, 0);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The owner is read back from the target fragment, so it is set even when the
            // framework rebuilt the dialog with the no-argument constructor.
            owner = (IleriTarihliTarifeFragment) getTargetFragment();

            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();

            // A held time becomes the picker's start value; otherwise it starts at the current
            // hour and minute.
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

            Calendar c = Calendar.getInstance();
            // The listener's first int, here named second, carries the hour of day. Year, month
            // and day stay at today's values.
            c.set(Calendar.HOUR_OF_DAY, second);
            c.set(Calendar.MINUTE, minute);

            long time = c.getTimeInMillis();

            // Only the hour and minute of this Date are used later, by updateTimeText.
            owner.selectedTime = new Date(time);

            owner.updateTimeText();
            owner.updateSubmitState();
        }
    }

    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        IleriTarihliTarifeFragment owner;

        public DatePickerFragment(){
        }

        public DatePickerFragment(IleriTarihliTarifeFragment owner){
            this.owner=owner;
            setTargetFragment(owner, 0);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Same target lookup as the time dialog, so selectedDate can be read when a held date
            // seeds the picker.
            owner = (IleriTarihliTarifeFragment) getTargetFragment();

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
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
                // The limit is this moment plus 60 days. Opening the picker a second time
                // recomputes it from the new current time.
                c2.add(Calendar.DATE, 60);

                // Allow picking at most 60 days ahead
                datePickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
            } else {
                // On releases before HONEYCOMB no maximum date is set, so any date can be picked.
                datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            }


            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int second, int minute,
                              int hourOfDay) {

            // The three ints arrive as year, zero-based month and day of month, in the order the
            // listener passes them. The zero-based month matches what Calendar.MONTH expects.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, second);
            c.set(Calendar.MONTH, minute);
            c.set(Calendar.DAY_OF_MONTH, hourOfDay);

            long time = c.getTimeInMillis();

            // The stored Date keeps the current time of day. updateSubmitState reads only its
            // year, month and day.
            owner.selectedDate = new Date(time);

            owner.updateDateText();
            owner.updateSubmitState();

        }
    }
}
