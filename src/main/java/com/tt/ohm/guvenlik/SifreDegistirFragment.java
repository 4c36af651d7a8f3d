/*
 * Runs the password change screen, where the user types the old password, a new one and the new
 * one again. A text watcher on each field rechecks the whole form after each edit and switches the
 * header action button between two backgrounds, so it signals when the form passes. Tapping that
 * button either shows a message for the first failed check or posts the three values to the
 * password change service. On a successful reply the expired-password flag is cleared and a
 * success message is shown with successHandler attached, and that handler picks the next screen.
 */
package com.tt.ohm.guvenlik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.login.SelectNumberPageActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class SifreDegistirFragment extends BaseFragment {

    /**
     * Each field's watcher calls isFormValid, which reads all three fields, so the button state
     * always reflects the whole form and not only the field just edited.
     */
    EditTextWithDeleteButton oldPasswordField;
    EditTextWithDeleteButton newPasswordField;
    EditTextWithDeleteButton newPasswordRepeatField;

    /**
     * Set in onCreateView by a cast, so the host must be a MenuPageActivity or a
     * ClassCastException follows; the request task and all later navigation go through it.
     */
    MenuPageActivity menuActivity;

    @SuppressWarnings("UnusedDeclaration")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuActivity = (MenuPageActivity) getActivity();
        View view = inflater.inflate(R.layout.guvenlik_sifredegistirme, container, false);

        // A missing view or embedded EditText shows up here as a NullPointerException, and the
        // load error is shown instead of crashing; any field after the failing one is left null.
        try {
            oldPasswordField = (EditTextWithDeleteButton) view.findViewById(R.id.et_eskiSifre);
            oldPasswordField.getEditText().setTypeface(FontCache.getTypeface(0));
            // The same body is repeated for all three fields: light blue background when every
            // check in isFormValid passes, plain background otherwise.
            oldPasswordField.setExtraTextWatcher(new TextChangeWatcher(oldPasswordField){
                @Override
                public void onTextUpdated(EditText editText, String updatedText) {
                    if (isFormValid()) {
                        actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                    } else {
                        actionButton.setBackgroundResource(R.drawable.onay_btn);
                    }
                }
            });
            newPasswordField = (EditTextWithDeleteButton) view.findViewById(R.id.et_yeniSifre);
            newPasswordField.getEditText().setTypeface(FontCache.getTypeface(0));
            newPasswordField.setExtraTextWatcher(new TextChangeWatcher(newPasswordField){
                @Override
                public void onTextUpdated(EditText editText, String updatedText) {
                    if (isFormValid()) {
                        actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                    } else {
                        actionButton.setBackgroundResource(R.drawable.onay_btn);
                    }
                }
            });
            newPasswordRepeatField = (EditTextWithDeleteButton) view.findViewById(R.id.et_yeniSifreTekrar);
            newPasswordRepeatField.getEditText().setTypeface(FontCache.getTypeface(0));
            newPasswordRepeatField.setExtraTextWatcher(new TextChangeWatcher(newPasswordRepeatField){
                @Override
                public void onTextUpdated(EditText editText, String updatedText) {
                    if (isFormValid()) {
                        actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                    } else {
                        actionButton.setBackgroundResource(R.drawable.onay_btn);
                    }
                }
            });
        } catch (NullPointerException e) {
            showLoadError();
        }

        return view;
    }

    @Override
    public void setupHeader() {
        // Header texts come from the fragment arguments; the button starts with the plain
        // background, matching an empty form, and taps go to submitClickListener.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.onay_btn);
        actionButton.setOnClickListener(submitClickListener);
    }

    @Override
    public void setupScreenInfo() {
        screenName = getArguments().getString("MenuScreenName");

        // The first cached entry whose name matches and whose text is not null fills the info
        // text; with no cache or no such entry, info is marked as unavailable.
        Boolean screenNameRetrieved = false;
        if (MobileOhmApplication.getCachedItems()!=null){
            for (ScreenInfo info:MobileOhmApplication.getCachedItems()){
                if (info.getScreenName().equals(screenName)){
                    if (info.getScreenInfo()!=null){
                        infoText.setText(info.getScreenInfo());
                        screenNameRetrieved = true;
                        break;
                    }
                }
            }
        }

        setInfoAvailable(screenNameRetrieved);
        return;
    }

    public String getOldPassword() {
        return oldPasswordField.getText().toString();
    }

    public String getNewPassword() {
        return newPasswordField.getText().toString();
    }

    public String getNewPasswordRepeat() {
        return newPasswordRepeatField.getText().toString();
    }

    /**
     * Five checks: each field passes validateDigits6To20, the new password differs from the old
     * one, and the repeat matches the new one; for example old 123456 and new 123456 fail on the
     * fourth check even if every field passes on its own.
     */
    final boolean isFormValid() {
        // Non-short-circuit so every field is validated
        return InputValidator.validateDigits6To20(oldPasswordField.getEditText(), true) &
                InputValidator.validateDigits6To20(newPasswordField.getEditText(), true) &
                InputValidator.validateDigits6To20(newPasswordRepeatField.getEditText(), true) &
                !getOldPassword().equals(getNewPassword()) &
                getNewPassword().equals(getNewPasswordRepeat());
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@SuppressWarnings("UnusedParameters") View v) {
            // A valid form goes straight to the request; otherwise the checks run again in the
            // same order as isFormValid, and only the first failing one gets a message.
            if (isFormValid()) {
                submitPasswordChange();
            } else {
                if (!InputValidator.validateDigits6To20(oldPasswordField.getEditText(), true)) {
                    showMessage("Şifre alanı 6-20 karakter uzunluğunda ve rakam olmalıdır.", AlertDialogHelper.CODE_VALUE_0);
                } else if (!InputValidator.validateDigits6To20(newPasswordField.getEditText(), true)) {
                    showMessage("Yeni Şifre 6-20 karakter uzunluğunda ve rakam olmalıdır.", AlertDialogHelper.CODE_VALUE_0);
                } else if (!InputValidator.validateDigits6To20(newPasswordRepeatField.getEditText(), true)) {
                    showMessage("Yeni Şifre (Tekrar) 6-20 karakter uzunluğunda ve rakam olmalıdır.", AlertDialogHelper.CODE_VALUE_0);
                } else if (getOldPassword().equals(getNewPassword())) {
                    showMessage(activity.getString(R.string.ERRMSG_COMPARE_ESKIYENI_PASSWORD), AlertDialogHelper.CODE_VALUE_0);
                } else if (!getNewPassword().equals(getNewPasswordRepeat())) {
                    showMessage(activity.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_PASSWORD), AlertDialogHelper.CODE_VALUE_0);
                } else {
                    showMessage("Şifre 6-20 karakter uzunluğunda ve rakam olmalıdır.", AlertDialogHelper.CODE_VALUE_0);
                }
            }
        }
    };

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            // A null reply is dropped without any message, and the form stays as it is.
            if (result != null) {
                String stripped = result;
                // Success is judged by whether the text contains true anywhere, so the reply is
                // not parsed.
                if (stripped.contains("true")) {
                    MobileOhmApplication.getSettings().setSifreExpired(false);
                    // successHandler goes with the success message, so navigation happens through
                    // the handler and not right here.
                    showMessage(activity.getString(R.string.MSG_BASARILI), AlertDialogHelper.CODE_VALUE_0, successHandler);
                } else {
                    showMessage(activity.getString(R.string.ERRMSG_TC_NO), AlertDialogHelper.CODE_VALUE_0);
                }
            }
        }
    };

    /**
     * The content of the message is ignored; any message it gets triggers navigateAfterSuccess.
     */
    Handler successHandler = new Handler() {
        public void handleMessage(Message msg) {
            navigateAfterSuccess();
        }
    };

    final void submitPasswordChange() {
        // The reply comes back on responseListener; all three values are sent, including the
        // repeat that isFormValid has already matched.
        WebRequestTask wt = new WebRequestTask(menuActivity, responseListener);
        wt.setParams(RequestParams.buildPinChangeParams(getOldPassword(), getNewPassword(), getNewPasswordRepeat()));
        wt.setPath("/rest/sifreDegistir");
        // The request cannot be cancelled, so the user cannot leave a password change partly done
        // by dismissing it.
        wt.setCancelable(false);
        wt.execute(0);
    }

    /**
     * Order decides the target: an expired parola wins over an active campaign, which wins over a
     * missing session; only when none of these holds does the dashboard open.
     */
    final void navigateAfterSuccess() {
        if (MobileOhmApplication.getSettings().isParolaExpired()) {
            menuActivity.openChangeParolaScreen();
        } else if (MobileOhmApplication.getSettings().isThereActiveCampaign()) {
            Intent campaignIntent = new Intent(menuActivity, KampanyaActivity.class);
            // CLEAR_TOP with the HOME category and a zero transition replaces the menu activity,
            // which is finished right after, so Back does not return to it.
            campaignIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            campaignIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(campaignIntent);
            menuActivity.overridePendingTransition(0, 0);
            menuActivity.finish();
        } else if (!MobileOhmApplication.hasSession()) {
            // Without a session the user goes back to number selection, again clearing the stack
            // and finishing the menu activity.
            Intent menuIntent = new Intent(menuActivity, SelectNumberPageActivity.class);
            menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            menuIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(menuIntent);
            menuActivity.overridePendingTransition(0, 0);
            menuActivity.finish();
        } else {
            menuActivity.openDashboard();
        }
    }

}
