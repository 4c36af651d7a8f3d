/*
 * Filter screen for a query screen, where the user picks either a date range or one operation
 * type. When the view is created, any earlier filter keys are removed from the
 * IthSorgulamaFragment arguments, the operation types are requested from the server, and the dates
 * are seeded from this fragment's own arguments or, if those are absent, default to the last year.
 * The two radios are kept mutually exclusive by hand and enable either the date rows or the
 * spinner. Continue checks the chosen mode, writes its keys as strings into the
 * IthSorgulamaFragment arguments and goes back.
 */
package com.tt.ohm.ith;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.models.IthOperationType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.FontCache;
import unnamed.IthFilterAdapter;
import unnamed.OptionItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class IthFilterFragment extends BaseIthFragment implements View.OnClickListener {

    RadioButton dateRadio;
    RadioButton operationTypeRadio;

    TextView startDateText;
    TextView endDateText;

    Spinner operationSpinner;
    View startDateLayout;
    View endDateLayout;

    /**
     * Null means no date chosen yet; dates set from a picker keep the current time of day, since
     * their Calendar starts from now.
     */
    Date startDate;
    Date endDate;

    /**
     * Server operation types followed by one placeholder item at the end; selectedOperationIndex
     * indexes into it, with Integer.MIN_VALUE meaning nothing is chosen yet.
     */
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
	private List<OptionItem> operationTypes;
    int selectedOperationIndex;

    /**
     * Tell showDatePicker which date it is editing: the first is the start, the second is the end.
     */
    private final int firstOption = 0;
    private final int secondOption = 1;

    @SuppressWarnings("UnusedDeclaration")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflating, so the keys of the previous filter are gone from the query
        // fragment before the user picks a new one.
        resetFilter();

        View view = inflater.inflate(R.layout.fragment_ith_filter, container, false);
        return view;
    }

    private void resetFilter() {
        startDate = null;
        endDate = null;
        operationTypes = new ArrayList<>();
        selectedOperationIndex = Integer.MIN_VALUE;

        clearPreviousFilter();
    }

    @Override
    public void onViewCreated(@SuppressWarnings("NullableProblems") View view, @SuppressWarnings("NullableProblems") Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dateRadio = (RadioButton) view.findViewById(R.id.rdIthTariheGore);
        // Both radios share one listener, and it must be attached before initDefaultDates checks
        // dateRadio so that the date rows get enabled and the spinner disabled.
        dateRadio.setOnCheckedChangeListener(checkedChangeListener);

        operationTypeRadio = (RadioButton) view.findViewById(R.id.rdIthIslemTipineGore);
        operationTypeRadio.setOnCheckedChangeListener(checkedChangeListener);

        ((TextView) view.findViewById(R.id.tvIthTariheGore)).setTypeface(FontCache.getTypeface(1));
        ((TextView) view.findViewById(R.id.tvIthIslemTipineGore)).setTypeface(FontCache.getTypeface(1));

        ((TextView) view.findViewById(R.id.tvIthBaslangicTarihi)).setTypeface(FontCache.getTypeface(0));
        ((TextView) view.findViewById(R.id.tvIthBitisTarihi)).setTypeface(FontCache.getTypeface(0));

        startDateText = (TextView) view.findViewById(R.id.tv_start_date);
        startDateText.setTypeface(FontCache.getTypeface(0));

        endDateText = (TextView) view.findViewById(R.id.tv_end_date);
        endDateText.setTypeface(FontCache.getTypeface(0));

        startDateLayout = view.findViewById(R.id.layout_start_date);
        endDateLayout = view.findViewById(R.id.layout_end_date);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);

        operationSpinner = (Spinner) view.findViewById(R.id.islemSecSpinner);
        operationSpinner.setOnItemSelectedListener(operationSelectedListener);
        loadOperationTypes();

        final Button devamButton = (Button) view.findViewById(R.id.bDevam);
        devamButton.setTypeface(FontCache.getTypeface(1));
        devamButton.setOnClickListener(this);

        initDefaultDates();
    }

    private void initDefaultDates() {
        dateRadio.setChecked(true);
        // Values are millisecond strings as written by submitFilter; when a start is present an
        // end must be present too, or Long.valueOf fails.
        if (!TextUtils.isEmpty(getArguments().getString("baslangicTarihi"))) {
            startDate = new Date(Long.valueOf(getArguments().getString("baslangicTarihi")));
            showDate(startDate, startDateText);

            endDate = new Date(Long.valueOf(getArguments().getString("bitisTarihi")));
            showDate(endDate, endDateText);
        } else {
            // The end is now and the start is the same moment one calendar year earlier.
            Calendar calendar = Calendar.getInstance();
            endDate = new Date(calendar.getTimeInMillis());
            showDate(endDate, endDateText);

            calendar.add(Calendar.YEAR, -1);        //Default period: one year
            startDate = new Date(calendar.getTimeInMillis());
            showDate(startDate, startDateText);
        }
    }

    private void loadOperationTypes() {
        // The reply goes to responseListener, which fills the spinner; until then the operation
        // list is empty.
        WebRequestTask task = new WebRequestTask(activity, responseListener);
        task.setParams(RequestParams.buildUuidParams());
        task.setPath("/rest/islemTipiSorgula");
        task.setShowProgress(true);
        task.execute(0);
    }

    @Override
    public void setupHeader() {
        String menuHeaderName = getArguments().getString("MenuHeaderName");
        if (!TextUtils.isEmpty(menuHeaderName)) {
            headerTitle.setText(menuHeaderName);
        }

        // Made invisible but not gone, so the header keeps its layout; this screen submits through
        // its own Continue button.
        actionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupScreenInfo() {

    }

    @Override
    public void onClick(View v) {
        // Each date row opens a picker for its own field, wired to the matching listener; Continue
        // submits.
        if (v.getId() == R.id.layout_start_date) {
            showDatePicker(firstOption, startDateSetListener);
        } else if (v.getId() == R.id.layout_end_date) {
            showDatePicker(secondOption, endDateSetListener);
        } else if (v.getId() == R.id.bDevam) {
            submitFilter();
        }
    }

    /**
     * Only the mode of the checked radio is validated and sent; if neither radio is checked, the
     * user is asked to pick a filter type.
     */
    private void submitFilter() {
        if (dateRadio.isChecked()) {
            if (startDate == null) {
                showMessage(getString(R.string.ITH_warning_begin_date));
            } else if (endDate == null) {
                showMessage(getString(R.string.ITH_warning_end_date));
            } else {
                Bundle bundle = new Bundle();
                // Dates are passed back as millisecond strings, the same form that
                // initDefaultDates reads.
                bundle.putString("baslangicTarihi", String.valueOf(startDate.getTime()));
                bundle.putString("bitisTarihi", String.valueOf(endDate.getTime()));
                passFilterBack(bundle);
            }
        } else if (operationTypeRadio.isChecked()) {
            if (selectedOperationIndex == Integer.MIN_VALUE) {
                showMessage(getString(R.string.ITH_warning_operation_type));
            } else {
                Bundle bundle = new Bundle();
                // The item id, not the shown position, is what the query fragment gets.
                bundle.putString("islemTipKey", operationTypes.get(selectedOperationIndex).getItemId());
                passFilterBack(bundle);
            }
        } else {
            showMessage(getString(R.string.ITH_warning_filter_type));
        }
    }

    /**
     * The first IthSorgulamaFragment found gets the bundle merged into its arguments, replacing
     * keys with the same name; if none is found the filter is dropped, but the screen still goes
     * back.
     */
    private void passFilterBack(Bundle bundle) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IthSorgulamaFragment) {
                f.getArguments().putAll(bundle);
                break;
            }
        }

        activity.onBackPressed();
    }

    /**
     * Removes all three keys, so after a new submit only the keys of the chosen mode remain.
     */
    private void clearPreviousFilter() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IthSorgulamaFragment) {
                f.getArguments().remove("baslangicTarihi");
                f.getArguments().remove("bitisTarihi");
                f.getArguments().remove("islemTipKey");
                break;
            }
        }
    }

    private void showDatePicker(int optionIndex, DatePickerDialog.OnDateSetListener dateSetListener) {
        Calendar maxCalendar = Calendar.getInstance();
        Calendar selectedCalendar = Calendar.getInstance();

        // The picker opens on the current value of the field, or on today when it is still null.
        Date selectedDate = optionIndex == firstOption ? startDate : endDate;
        if (selectedDate != null) {
            selectedCalendar.setTimeInMillis(selectedDate.getTime());
        }

        int mYear = selectedCalendar.get(Calendar.YEAR);
        int mMonth = selectedCalendar.get(Calendar.MONTH);
        int mDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, dateSetListener,
                mYear, mMonth, mDay);

        // The end may range from the start up to today; the start may range from five years before
        // today up to the end; if the other date is null, no limits are set.
        if (secondOption == optionIndex && startDate != null) {
            datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        } else if (optionIndex == firstOption && endDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(endDate.getTime());

            /*****
             * Date Range is set to five years.
             * Get five years prior
             *****/
            maxCalendar.add(Calendar.YEAR, -5);
            datePickerDialog.getDatePicker().setMinDate(maxCalendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    //================ HANDLERS AND LISTENERS =================//

    ResponseListener responseListener = new ResponseListener() {
        // Types are parsed and appended, and then the placeholder is added as the last item, which
        // operationSelectedListener relies on.
        @Override
        public void onResponse(String result) {
            try {
                List<OptionItem> items = jsonParser.parseList(result, IthOperationType.class).getData();
                // A null list leaves the spinner without an adapter and shows no message.
                if (items != null) {
                    getOperationTypes(IthFilterFragment.this).addAll(items);
                    getOperationTypes(IthFilterFragment.this).add(new OptionItem("İşlem Seçiniz"));
                    IthFilterAdapter adapter = new IthFilterAdapter(IthFilterFragment.this);
                    operationSpinner.setAdapter(adapter);

                    // Any parse or adapter failure is reported to the user; the spinner then stays
                    // without items and the operation-type filter cannot be used.
                    operationSpinner.setSelection(adapter.getCount());
                }
            } catch (Exception e) {
                // Any failure in parsing or building the adapter gives the generic error.
                showMessage(activity.getString(R.string.GENERIC_ERROR_MESSAGE));
            }
        }
    };

    /**
     * Checking one radio unchecks the other first, and that fires this listener again; because the
     * outer call sets the enabled states after that inner call, its states are the ones that stay.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (dateRadio==buttonView) {
                operationTypeRadio.setChecked(!isChecked);
                operationSpinner.setEnabled(false);

                startDateLayout.setEnabled(true);
                endDateLayout.setEnabled(true);
            } else {
                dateRadio.setChecked(!isChecked);
                operationSpinner.setEnabled(true);

                startDateLayout.setEnabled(false);
                endDateLayout.setEnabled(false);
            }
        }
    };

    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(@SuppressWarnings("UnusedParameters") DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            startDate = new Date(calendar.getTimeInMillis());
            if (endDateText != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                CharSequence text = endDateText.getText();
                String endDateStr = text.toString();
                // Start and end are compared as day-month-year text, so choosing the same day the
                // end shows stores the day before, and the two fields never show the same day.
                if (endDateStr.equals(dateFormat.format(startDate))) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    startDate = new Date(calendar.getTimeInMillis());
                }
            }
            showDate(startDate , startDateText);
            // Choosing any date switches the screen to date mode, and the listener enables the
            // date rows.
            dateRadio.setChecked(true);
        }
    };

    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(@SuppressWarnings("UnusedParameters") DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The end gets no same-day check; the picker already limits it to between the start
            // and today.
            endDate = new Date(calendar.getTimeInMillis());
            showDate(endDate , endDateText);
            dateRadio.setChecked(true);
        }
    };

    /**
     * Returns the live list, not a copy, so the response listener and whatever else calls this
     * change the same list the spinner shows.
     */
    public static List<OptionItem> getOperationTypes(IthFilterFragment ithFilterFragment) {
        return ithFilterFragment.operationTypes;
    }

    private AdapterView.OnItemSelectedListener operationSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The last position is the placeholder and is ignored; for example, with three types
            // the size is 4, so position 3 changes nothing, while position 1 checks the operation
            // radio and stores 1.
            if (position != getOperationTypes(IthFilterFragment.this).size() - 1) {
                operationTypeRadio.setChecked(true);
                selectedOperationIndex = position;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
