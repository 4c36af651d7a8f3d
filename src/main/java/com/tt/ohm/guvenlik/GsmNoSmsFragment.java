/*
 * Confirms a new GSM number with a code sent by SMS. On view creation it forces the soft keyboard
 * open, reads the new number from the arguments, binds the views and starts a countdown that hides
 * the resend row while it runs. The header's confirm button checks the code length and posts it
 * for verification. A successful check chains into a second request that updates the number,
 * stores it on the selected product and hands refreshHandler, which opens the dashboard, to the
 * success message. The resend row posts a new send request, and a successful reply restarts the
 * countdown; onDestroyView cancels the last timer.
 */
package com.tt.ohm.guvenlik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.ResponseListener;
import unnamed.SmsCountdownTimer;
import unnamed.TextChangeWatcher;
import unnamed.RequestParams;
import unnamed.WebRequestTask;

public class GsmNoSmsFragment extends BaseFragment {

    /**
     * 180000 ms is 180 seconds, the length of each countdown started by showResendTimer.
     */
    private final long timeoutMillis = 180000;
    private final long intervalMillis = 1000;
    /**
     * Static, so getSmsCode and setSmsCode act on the field bound by the latest initViews call of
     * any instance of this class.
     */
    static EditText smsEditText;
    /**
     * Read from the "gsmNoYeni" argument; shown in the label, sent with the resend and update
     * requests, and stored on the selected product once the update succeeds.
     */
    String newGsmNo;
    private View rootView;
    private LinearLayout resendLayout;
    private LinearLayout timeLayout;
    private TextView timeText;
    private TextView phoneLabel;
    // Static accessors for the resend and countdown views
    public static LinearLayout getResendLayout(GsmNoSmsFragment f) { return f.resendLayout; }
    public static LinearLayout getTimeLayout(GsmNoSmsFragment f) { return f.timeLayout; }
    public static TextView getTimeText(GsmNoSmsFragment f) { return f.timeText; }
    /**
     * Replaced on every showResendTimer call, so onDestroyView only cancels the most recently
     * started timer.
     */
    SmsCountdownTimer resendTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SHOW_FORCED opens the keyboard on entry so the code can go straight into the field that
        // initViews focuses.
        InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        activity = (MenuPageActivity) getActivity();
        // getArguments must be non-null here, or the call throws a NullPointerException before any
        // view is built.
        newGsmNo = getArguments().getString("gsmNoYeni");

        rootView = inflater.inflate(R.layout.gsm_no_sms, container,
                false);

        // Must run after rootView and newGsmNo are set, because it looks up views in rootView and
        // writes the number into the label; it also starts the first countdown.
        initViews();

        // Only the button background follows validity; okClickListener runs the length check again
        // on click.
        smsEditText.addTextChangedListener(new TextChangeWatcher(smsEditText) {
            public void onTextUpdated(EditText et, String newText) {
                if (isValidCode(newText))
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                else
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
            }
        });

        // The resend row is hidden while the countdown shows, so this can only fire after
        // showResendTimer's row switch is undone.
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGsmCode();
            }
        });


        return rootView;
    }

    @Override
    public void setupHeader() {
        this.headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(this.headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.onay_btn);
        actionButton.setOnClickListener(okClickListener);
    }

    @Override
    public void setupScreenInfo() {
    }

    @Override
    public void onDestroyView() {
        // Null when no countdown was ever started; otherwise stops the last timer before the view
        // is torn down.
        if (resendTimer != null)
            resendTimer.cancel();
        super.onDestroyView();
    }

    final void sendGsmCode() {
        // The customer id of the selected product goes with the new number; the request cannot be
        // cancelled by the user.
        int cacheId = MobileOhmApplication.getSelectedProduct().getCrmCustomerId();
        WebRequestTask gsmTeyitRequest = new WebRequestTask(activity, sendCallback);
        gsmTeyitRequest.setParams(RequestParams.buildGsmVerificationParams(newGsmNo, cacheId));
        gsmTeyitRequest.setPath("/rest/gsmTeyitOnayKoduGonder");
        gsmTeyitRequest.setCancelable(false);
        gsmTeyitRequest.execute(0);
    }

    /**
     * Only length is checked: "1234" is rejected and "12345" or "abcde" pass.
     */
    final boolean isValidCode(String text) {
        return text.length() >= 5;
    }

    final String getSmsCode(){
        return smsEditText.getText().toString();
    }

    public void initViews() {
        resendLayout = (LinearLayout) rootView.findViewById(R.id.send_gsm_again_ll);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.send_sms_time_ll);
        phoneLabel = (TextView) rootView.findViewById(R.id.gsm_no_text);
        smsEditText = (EditText) rootView.findViewById(R.id.sms_giris);
        smsEditText.requestFocus();
        timeText = (TextView) rootView.findViewById(R.id.send_gsm_sms_time);
        phoneLabel.setTypeface(FontCache.getTypeface(1));
        smsEditText.setTypeface(FontCache.getTypeface(1));
        timeText.setTypeface(FontCache.getTypeface(1));
        phoneLabel.setText(newGsmNo);

        showResendTimer();
    }

    final void showResendTimer() {
        resendLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.VISIBLE);
        // The tick interval is passed as the literal 1000 ms.
        resendTimer = new SmsCountdownTimer(this, timeoutMillis, 1000);
        resendTimer.start();
    }

    /**
     * Sends the typed code with the customer id; verifyCallback handles the reply.
     */
    final void verifyCode() {
        int cacheId = MobileOhmApplication.getSelectedProduct().getCrmCustomerId();
        WebRequestTask verifySmsRequest = new WebRequestTask(activity, verifyCallback);
        verifySmsRequest.setParams(RequestParams.buildVerificationCodeParams(getSmsCode(), cacheId));
        verifySmsRequest.setPath("/rest/dogrulamaKoduCheck");
        verifySmsRequest.setCancelable(false);
        verifySmsRequest.execute(0);
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isValidCode(getSmsCode()))
                verifyCode();
            else
                showMessage(getString(R.string.eksik_veya_hatali), AlertDialogHelper.CODE_VALUE_0);
        }
    };

    /**
     * A null response is ignored. If "success" or "description" is missing, getString or
     * getBoolean throws before the branch, the exception is swallowed and neither the timer nor a
     * message appears.
     */
    ResponseListener sendCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            JSONObject responseJson;
            boolean success;
            String description;

            try {
                if(response != null) {
                    responseJson = new JSONObject(response);
                    success = responseJson.getBoolean("success");
                    description = responseJson.getString("description");

                    if (success)
                        showResendTimer();
                    else
                        showMessage(description, AlertDialogHelper.CODE_VALUE_0);
                }
            } catch (JSONException e) {
            }
        }
    };

    /**
     * A reply with success false and code "102" (matches is a full match, so only exactly "102")
     * shows the description with refreshHandler attached; any other failure shows it alone.
     * Missing keys are swallowed silently.
     */
    ResponseListener verifyCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            JSONObject responseJson;
            boolean success;
            String code;
            String description;

            try {
                if(response != null) {
                    responseJson = new JSONObject(response);
                    success = responseJson.getBoolean("success");
                    code = responseJson.getString("code");
                    description = responseJson.getString("description");

                    // Verification does not finish the flow; success starts the separate number
                    // update request.
                    if (success)
                        updateGsmNo();
                    else if(code.matches("102"))
                        showMessage(description, AlertDialogHelper.CODE_VALUE_0, refreshHandler);
                    else
                        showMessage(description, AlertDialogHelper.CODE_VALUE_0);
                }
            } catch (JSONException e) {
            }
        }
    };

    ResponseListener updateCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                // No JSON parsing: any body containing "true" anywhere counts, so {"success":true}
                // passes and an empty string does not.
                if (response.contains("true")) {  //gsm number updated
                    // The product is updated before the message, so the dashboard opened by
                    // refreshHandler already sees the new number.
                    MobileOhmApplication.getSelectedProduct().setGsm(newGsmNo);
                    showMessage(activity.getString(R.string.MSG_BASARILI), AlertDialogHelper.CODE_VALUE_0, refreshHandler);
                } else  //an error has occurred
                    showMessage(activity.getString(R.string.ISLEM_GERCEKLESTIRILEMEDI), AlertDialogHelper.CODE_VALUE_0);
            }
        }
    };

    /**
     * Ignores the message contents; any message it gets opens the dashboard.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.openDashboard();
        }
    };

    /**
     * Sends only the new number, unlike the send and verify requests, which also carry the
     * customer id.
     */
    final void updateGsmNo() {
        WebRequestTask initialLoadTask = new WebRequestTask(activity, updateCallback);
        initialLoadTask.setParams(RequestParams.buildNewGsmParams(newGsmNo));
        initialLoadTask.setPath("/rest/gsmNoGuncelle");
        initialLoadTask.setCancelable(false);
        initialLoadTask.execute(0);
    }

    /**
     * Setting the text fires the watcher, so a code filled in here also updates the button
     * background.
     */
    public void setSmsCode(String code) {
        smsEditText.setText(code);
    }

}
