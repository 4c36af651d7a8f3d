/*
 * Lets the user pick a date and a time for sending an SMS later, and hands them back to the parent
 * TTSMSFragment only when together they form a moment after now. The two pickers are dialog
 * fragments that write into selectedDate or selectedTime on this fragment, then refresh the text
 * and call updateButtonState. updateButtonState combines the day of one value with the hour and
 * minute of the other, and stores the outcome in scheduleInFuture. submit reads that flag, then
 * copies both values and scheduleConfirmed into the parent before going back.
 */
package com.tt.ohm.ttsms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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

public class IleriTarihliSMSFragment extends BaseFragment {

    TextView dateText;
    TextView timeText;
    LinearLayout dateLayout;
    LinearLayout timeLayout;

    /**
     * Only year, month and day of selectedDate, and only hour and minute of selectedTime, are used
     * when the two are combined in updateButtonState.
     */
    public Date selectedDate;
    public Date selectedTime;

    TTSMSFragment parentFragment;

    /**
     * Written only by updateButtonState and read by submit, so it holds the result of the last
     * pick or header setup, not of the moment the button is pressed.
     */
    boolean scheduleInFuture = false;

    /**
     * Used when the system recreates the fragment; parentFragment is then recovered from the
     * target fragment in onCreateView.
     */
    public IleriTarihliSMSFragment() {
    }

    public IleriTarihliSMSFragment(TTSMSFragment parentFragment) {
        this.parentFragment = parentFragment;
        // Registering the parent as target lets onCreateView find it again after recreation, when
        // only the no-argument constructor runs.
        setTargetFragment(parentFragment, 0);
    }

    /**
     * One listener serves the header action button and both picker rows, telling them apart by
     * view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.iv_action:
                    submit();
                    break;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the constructor value with the target fragment, so the parent is found both
        // after direct construction and after recreation.
        parentFragment = (TTSMSFragment) getTargetFragment();
        View fragmentView = inflater.inflate(R.layout.ileritarihlisms, container, false);
        dateText = (TextView)fragmentView.findViewById(R.id.tv_date);
        timeText = (TextView)fragmentView.findViewById(R.id.tv_time);
        dateText.setTypeface(FontCache.getTypeface(1));
        timeText.setTypeface(FontCache.getTypeface(1));
        dateLayout = (LinearLayout)fragmentView.findViewById(R.id.layout_date);
        timeLayout = (LinearLayout)fragmentView.findViewById(R.id.layout_time);
        dateLayout.setOnClickListener(clickListener);
        timeLayout.setOnClickListener(clickListener);
        // The parent's earlier choice is shown again when the screen is reopened. The button state
        // is worked out later, in setupHeader.
        selectedDate = parentFragment.scheduleDate;
        selectedTime = parentFragment.scheduleTime;
        updateDateText();
        updateTimeText();
        return fragmentView;
    }

    @Override
    public void setupHeader() {
        // Requires arguments holding "MenuHeaderName"; without an arguments bundle this throws.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(clickListener);
        actionButton.setBackgroundResource(R.drawable.onay_btn);
        // If either value is still missing, updateButtonState returns without touching the
        // background, so the plain button set just above stays.
        updateButtonState();
    }

    @Override
    public void setupScreenInfo() {
        // Shows the info text of the first cached screen whose name equals the "MenuScreenName"
        // argument and whose info is not null; with no cache or no match the info is marked
        // unavailable.
        Boolean isMenuFound = false;
        screenName = getArguments().getString("MenuScreenName");
        ScreenInfo[] screens = MobileOhmApplication.getCachedItems();
        if (screens != null) {
            for (ScreenInfo screenInfo : screens) {
                if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
                    infoText.setText(screenInfo.getScreenInfo());
                    isMenuFound = true;
                    break;
                }
            }
        }
        setInfoAvailable(isMenuFound);
    }

    /**
     * submit does not compare with the clock again, so it trusts the flag computed when the date,
     * time or header was last set.
     */
    public void submit()
    {
        if(scheduleInFuture)
        {
            parentFragment.scheduleDate = selectedDate;
            parentFragment.scheduleTime = selectedTime;
            // Set before going back: the parent's view is rebuilt during onBackPressed and ticks
            // the box itself in onStart.
            parentFragment.scheduleConfirmed = true;
            activity.onBackPressed();
        }
        else
        {
            // Shown when a value is missing or the combined moment is not after now.
            showMessage(activity.getString(R.string.datetimemsg));
        }
    }

    public void updateButtonState()
    {
        // A missing date or time always makes the schedule unconfirmable.
        if (selectedDate == null)
        {
            scheduleInFuture = false;
            return;
        }
        else if (selectedTime == null)
        {
            scheduleInFuture = false;
            return;
        }
        else
        {
            // Example: selectedDate carries day 12 at 09:00 from onDateSet and selectedTime
            // carries 22:15 on another day; result becomes day 12 at 22:15.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(selectedDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(selectedTime);
            // result starts from now, so its seconds and milliseconds are those of this instant
            // and are not cleared.
            Calendar result = Calendar.getInstance();
            result.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
            result.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
            result.set(Calendar.HOUR_OF_DAY, calendar2.get(Calendar.HOUR_OF_DAY));
            result.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE));

            // Because result was taken just before this reading, choosing today's current minute
            // gives chosen at most equal to current, so that minute is never accepted.
            long currentMilliseconds = Calendar.getInstance().getTimeInMillis();
            long chosenMilliseconds = result.getTimeInMillis();
            // only a moment in the future can be confirmed
            if (chosenMilliseconds > currentMilliseconds) {
                scheduleInFuture = true;
                // The light blue background marks the button as confirmable; the plain one is
                // restored otherwise.
                actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
            }
            else
            {
                scheduleInFuture = false;
                actionButton.setBackgroundResource(R.drawable.onay_btn);
            }
        }
    }

    public void updateDateText()
    {
        if (selectedDate != null) {
            // Day, month and four-digit year separated by dots, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            String dateString = sdf.format(selectedDate);
            dateText.setText(dateString);
            // When the value is null nothing changes, so the layout's placeholder text and colour
            // stay.
            dateText.setTextColor(getResources().getColor(R.color.new_blue));
        }
    }

    public void updateTimeText()
    {
        if (selectedTime != null) {
            // "HH" counts hours 0 to 23, so midnight is shown as 00:00.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String timeString = sdf.format(selectedTime);
            timeText.setText(timeString);
            timeText.setTextColor(getResources().getColor(R.color.new_blue));
        }
    }

    public void showTimePicker()
    {
        // Passing this fragment makes it the dialog's target, which onCreateDialog and onTimeSet
        // write back into.
        DialogFragment newFragment = new TimePickerFragment(this);
        newFragment.show(activity.getSupportFragmentManager(), "timePicker");
    }

    public void showDatePicker()
    {
        DialogFragment newFragment = new DatePickerFragment(this);
        newFragment.show(activity.getSupportFragmentManager(), "datePicker");
    }

    /**
     * Time dialog whose result replaces selectedTime on the target IleriTarihliSMSFragment.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        IleriTarihliSMSFragment fragment;

        public TimePickerFragment() {
        }

        public TimePickerFragment(IleriTarihliSMSFragment fragment) {

            this.fragment = fragment;
            setTargetFragment(fragment, 0);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the target again so the dialog still reaches the fragment after being
            // recreated without the constructor argument.
            fragment = (IleriTarihliSMSFragment) getTargetFragment();
            // Use the selected time, or else the current time, as the default values for the picker
            final Calendar c = Calendar.getInstance();
            if (fragment.selectedTime != null)
                c.setTimeInMillis(fragment.selectedTime.getTime());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * The result keeps today's date and the current seconds; only the picked hour and minute
         * matter later.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar result = Calendar.getInstance();
            result.set(Calendar.HOUR_OF_DAY, hourOfDay);
            result.set(Calendar.MINUTE, minute);

            // Refreshes the label first, then rechecks whether the combined moment is in the
            // future.
            fragment.selectedTime = new Date(result.getTimeInMillis());
            fragment.updateTimeText();
            fragment.updateButtonState();
        }
    }

    /**
     * Date dialog whose result replaces selectedDate on the target IleriTarihliSMSFragment.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        IleriTarihliSMSFragment fragment;

        public DatePickerFragment() {
        }

        public DatePickerFragment(IleriTarihliSMSFragment fragment) {
            this.fragment = fragment;
            setTargetFragment(fragment, 0);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // As in the time dialog, the target is re-read so recreation keeps the link to the
            // fragment.
            fragment = (IleriTarihliSMSFragment) getTargetFragment();
            // Use the selected date, or else the current date, as the default date in the picker
            final Calendar c = Calendar.getInstance();
            if (fragment.selectedDate != null)
                c.setTimeInMillis(fragment.selectedDate.getTime());
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it (5: device default light theme)
            return new DatePickerDialog(getActivity(), 5, this, year, month, day);
        }

        /**
         * month arrives zero-based, the same as Calendar.MONTH expects, so it is passed through
         * unchanged; the result keeps the current time of day.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar result = Calendar.getInstance();
            result.set(Calendar.YEAR, year);
            result.set(Calendar.MONTH, month);
            result.set(Calendar.DAY_OF_MONTH, day);

            fragment.selectedDate = new Date(result.getTimeInMillis());
            fragment.updateDateText();
            fragment.updateButtonState();
        }
    }
}
