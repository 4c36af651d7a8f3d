/*
 * Lets the user pick a new date for, or cancel, the IthOperation received in the arguments under
 * "operation". When the view is created, it reads that operation, wires the date row and the two
 * buttons to onClick, and asks the server for daysLimit, which caps how far ahead the date picker
 * reaches. A chosen date is stored in selectedDate through DateSetListener. Confirming sends that
 * date with the operation's tariff id, service number and work order id, while cancelling first
 * shows a confirmation whose handler sends the cancel request. Both replies trigger the back
 * action and show the server's description.
 */
package com.tt.ohm.ith;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.models.IthOperation;

import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtil;
import unnamed.FontCache;
import unnamed.AlertDialogHelper;
import unnamed.QueryResponse;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class IthUpdateProcessFragment extends BaseIthFragment implements View.OnClickListener {

    IthOperation operation;
    /**
     * Default used until DaysLimitResponseListener replaces it. A picker opened before that reply
     * arrives, or after a failed one, allows 60 days ahead.
     */
    int daysLimit = 60;
    /**
     * Stays null until a date is picked, and the confirm button refuses to submit while it is
     * null.
     */
    Date selectedDate;
    TextView dateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ith_update_process, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The later calls to getServiceNo, getWorkOrderId and getTariffId rely on this argument
        // being present.
        operation = getArguments().getParcelable("operation");

        TextView descTv = (TextView) view.findViewById(R.id.tvIthUpdateDescription);
        descTv.setTypeface(FontCache.getTypeface(1));

        dateText = (TextView) view.findViewById(R.id.tvUpdatedDate);
        dateText.setTypeface(FontCache.getTypeface(0));

        Button onayBtn = (Button) view.findViewById(R.id.bOnay);
        onayBtn.setTypeface(FontCache.getTypeface(1));

        Button cancelBtn = (Button) view.findViewById(R.id.bCancel);
        cancelBtn.setTypeface(FontCache.getTypeface(1));

        view.findViewById(R.id.layoutUpdateDate).setOnClickListener(this);
        onayBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Runs once per view, after the click listeners are set, so the user can open the picker
        // before the limit has arrived.
        loadDaysLimit();
    }

    @Override
    public void setupHeader() {
        String label = getArguments().getString("MenuHeaderName");
        if (!TextUtils.isEmpty(label)) {
            headerTitle.setText(label);
        }
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutUpdateDate) {
            // Passing the current selection reopens the picker on the last chosen date instead of
            // today.
            showDatePicker(selectedDate, dateSetListener);
        } else if (id == R.id.bOnay) {
            if (selectedDate == null) {
                showMessage(getString(R.string.ITH_warning_choose_date));
            } else {
                // DateUtil.formatDate turns the date into a string, which is sent with the three
                // identifiers taken from the operation.
                String date = DateUtil.formatDate(selectedDate);
                submitUpdate(date, operation.getTariffId(), operation.getServiceNo(), operation.getWorkOrderId());
            }
        } else if (id == R.id.bCancel) {
            confirmCancel();
        }
    }

    private void showDatePicker(Date toSelect, DatePickerDialog.OnDateSetListener listener) {
        // Both calendars start at the current instant, so the minimum and maximum keep the current
        // time of day.
        final Calendar tomorrow = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        if (toSelect != null) {
            cal.setTimeInMillis(toSelect.getTime());
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // The initial date comes from toSelect, or is today when toSelect is null.
        DatePickerDialog picker = new DatePickerDialog(activity, listener, year, month, dayOfMonth);
        // Selectable range: from tomorrow up to daysLimit days from today
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.getDatePicker().setMinDate(tomorrow.getTimeInMillis());
        // Undoing the one-day step puts the calendar back on today, so the maximum counts from
        // today. With daysLimit 60, the range runs from today plus 1 through today plus 60.
        tomorrow.add(Calendar.DAY_OF_MONTH, -1);
        tomorrow.add(Calendar.DAY_OF_MONTH, daysLimit);
        picker.getDatePicker().setMaxDate(tomorrow.getTimeInMillis());
        picker.show();
    }

    /**
     * Created as a field initialiser, so it exists before any click can reach showDatePicker.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    ResponseListener daysLimitCallback = new DaysLimitResponseListener(this);

    private void loadDaysLimit() {
        WebRequestTask request = new WebRequestTask(activity, daysLimitCallback);
        // The request carries only the parameters built by buildUuidOnlyParams, and its reply goes
        // to daysLimitCallback.
        request.setParams(RequestParams.buildUuidOnlyParams());
        request.setPath("/rest/ileriTarihliGunSiniri");
        request.setShowProgress(true);
        request.execute(0);
    }

    ResponseListener updateCallback = new UpdateResponseListener(this);

    private void submitUpdate(String date, String tariffId, String serviceNo, String workOrderId) {
        WebRequestTask request = new WebRequestTask(activity, updateCallback);
        request.setParams(RequestParams.buildWorkOrderParams(date, tariffId, serviceNo, workOrderId));
        request.setPath("/rest/ileriTarihliBasvuruGuncelle");
        request.setShowProgress(true);
        request.execute(0);
    }

    private Handler cancelHandler = new CancelConfirmHandler(this);

    ResponseListener cancelCallback = new CancelResponseListener(this);

    /**
     * The dialog carries CODE_VALUE_26 and cancelHandler. Nothing is sent to the server until that
     * handler receives the matching code.
     */
    private void confirmCancel() {
        String msg = getString(R.string.ITH_warning_ith_cancel_text);
        showMessage(msg, AlertDialogHelper.CODE_VALUE_26, cancelHandler);
    }

    class DateSetListener implements DatePickerDialog.OnDateSetListener {

        final IthUpdateProcessFragment fragment;

        DateSetListener(IthUpdateProcessFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The calendar starts from now, so only year, month and day change while the time of
            // day stays. Month is zero-based in both DatePicker and Calendar, so no offset is
            // needed.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            this.fragment.selectedDate = new Date(cal.getTimeInMillis());
            // The new date is shown at once in dateText through showDate.
            this.fragment.showDate(this.fragment.selectedDate, this.fragment.dateText);
        }
    }

    class DaysLimitResponseListener implements ResponseListener {

        final IthUpdateProcessFragment fragment;

        DaysLimitResponseListener(IthUpdateProcessFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            try {
                QueryResponse resp = this.fragment.jsonParser.parse(response, QueryResponse.class);
                // Any exception, such as a failed parse or a null result, is caught and ignored,
                // and daysLimit keeps its previous value. An unsuccessful reply also leaves it
                // unchanged.
                if (resp.getSuccess()) {
                    this.fragment.daysLimit = resp.getResult().getQueryValue();
                }
            } catch (Exception e) {
            }
        }
    }

    class UpdateResponseListener implements ResponseListener {

        final IthUpdateProcessFragment fragment;

        UpdateResponseListener(IthUpdateProcessFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                // Required fields; a missing one falls through to the error message
                object.getBoolean("success");
                object.getString("code");
                String description = object.getString("description");
                // The back action runs for every reply that has all three fields. After it, the
                // server's description is shown with CODE_VALUE_0.
                this.fragment.getActivity().onBackPressed();
                this.fragment.showMessage(description, AlertDialogHelper.CODE_VALUE_0);
            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks one of the fields, keeps the user on
                // this screen and shows the R.string.teknik_ariza text.
                this.fragment.showMessage(this.fragment.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
            }
        }
    }

    class CancelConfirmHandler extends Handler {

        final IthUpdateProcessFragment fragment;

        CancelConfirmHandler(IthUpdateProcessFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only CODE_VALUE_26, the code that confirmCancel passes, sends the request. The
            // cancel call carries the service number and work order id but no date or tariff id.
            if (msg.what == AlertDialogHelper.CODE_VALUE_26) {
                WebRequestTask request = new WebRequestTask(this.fragment.activity, this.fragment.cancelCallback);
                request.setParams(RequestParams.buildOptionalParams(this.fragment.operation.getServiceNo(), this.fragment.operation.getWorkOrderId()));
                request.setPath("/rest/ileriTarihliBasvuruIptal");
                request.setShowProgress(true);
                request.execute(0);
            }
        }
    }

    class CancelResponseListener implements ResponseListener {

        final IthUpdateProcessFragment fragment;

        CancelResponseListener(IthUpdateProcessFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                // Required fields; a missing one falls through to the error message
                object.getBoolean("success");
                object.getString("code");
                String description = object.getString("description");
                // Same handling as the update reply: any reply with success, code and description
                // triggers the back action and then shows the description.
                this.fragment.getActivity().onBackPressed();
                this.fragment.showMessage(description, AlertDialogHelper.CODE_VALUE_0);
            } catch (JSONException e) {
                this.fragment.showMessage(this.fragment.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
            }
        }
    }
}
