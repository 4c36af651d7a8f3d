package com.tt.ohm.ith;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.models.IthOperation;

import java.util.Calendar;
import java.util.Date;

import unnamed.DateUtil;
import unnamed.FontCache;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

/**
 * Moves a forward-dated operation to a new date or cancels it. The operation comes from the
 * "operation" parcelable argument.
 */
public class IthUpdateProcessFragment extends BaseIthFragment implements View.OnClickListener {

    IthOperation operation;
    /**
     * Sets the latest selectable day, counted from today. 60 applies until the server reply
     * arrives, and stays if that request fails.
     */
    int daysLimit = 60;
    /**
     * Null until a date is picked, and confirm is refused while it is null.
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

        // The limit loads asynchronously, so a picker opened before the reply still uses the
        // previous value.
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
            showDatePicker(selectedDate, dateSetListener);
        } else if (id == R.id.bOnay) {
            // Without a picked date, only a warning is shown and nothing is sent.
            if (selectedDate == null) {
                showMessage(getString(R.string.ITH_warning_choose_date));
            } else {
                String date = DateUtil.formatDate(selectedDate);
                submitUpdate(date, operation.getTariffId(), operation.getServiceNo(), operation.getWorkOrderId());
            }
        } else if (id == R.id.bCancel) {
            confirmCancel();
        }
    }

    /**
     * Opens on the last picked date, or on today. Range example: on the 10th with daysLimit 60,
     * the picker allows the 11th through 60 days after the 10th.
     */
    private void showDatePicker(Date toSelect, DatePickerDialog.OnDateSetListener listener) {
        final Calendar tomorrow = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        if (toSelect != null) {
            cal.setTimeInMillis(toSelect.getTime());
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(activity, listener, year, month, dayOfMonth);
        // Selectable range: from tomorrow up to daysLimit days from today
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.getDatePicker().setMinDate(tomorrow.getTimeInMillis());
        // Undoes the +1 so the maximum is counted from today rather than tomorrow.
        tomorrow.add(Calendar.DAY_OF_MONTH, -1);
        tomorrow.add(Calendar.DAY_OF_MONTH, daysLimit);
        picker.getDatePicker().setMaxDate(tomorrow.getTimeInMillis());
        picker.show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new IthUpdateProcessFragment$1(this);

    ResponseListener daysLimitCallback = new IthUpdateProcessFragment$2(this);

    private void loadDaysLimit() {
        WebRequestTask request = new WebRequestTask(activity, daysLimitCallback);
        request.setParams(RequestParams.buildUuidOnlyParams());
        request.setPath("/rest/ileriTarihliGunSiniri");
        request.setShowProgress(true);
        request.execute(0);
    }

    ResponseListener updateCallback = new IthUpdateProcessFragment$3(this);

    private void submitUpdate(String date, String tariffId, String serviceNo, String workOrderId) {
        WebRequestTask request = new WebRequestTask(activity, updateCallback);
        request.setParams(RequestParams.buildWorkOrderParams(date, tariffId, serviceNo, workOrderId));
        request.setPath("/rest/ileriTarihliBasvuruGuncelle");
        request.setShowProgress(true);
        request.execute(0);
    }

    private Handler cancelHandler = new IthUpdateProcessFragment$4(this);

    ResponseListener cancelCallback = new IthUpdateProcessFragment$5(this);

    private void confirmCancel() {
        String msg = getString(R.string.ITH_warning_ith_cancel_text);
        // Cancellation is sent only after the user confirms. Code 26 is what cancelHandler checks
        // before sending the request.
        showMessage(msg, AlertDialogHelper.CODE_VALUE_26, cancelHandler);
    }
}
