/*
 * Runs the change-password screen: three input fields (old, new, repeat), a live strength rating
 * for the new password, and a confirm button whose look tracks whether the form can be sent. Each
 * field's watcher re-checks isFormValid together with getPasswordStrength, and the click listener
 * either sends the change through WebRequestTask or shows the first failing rule. When the
 * response reports success, the listener clears a stored preference and the expired flag, then
 * shows a success dialog whose handler calls navigateAfterChange. navigateAfterChange opens the
 * campaign screen, the number-selection screen or the dashboard.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.login.SelectNumberPageActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import unnamed.AppPreferences;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * actionButton, headerTitle, infoText, activity, headerName and screenName are used here but
 * declared in BaseFragment.
 */
public class ParolaDegistirFragment extends BaseFragment {

    EditTextWithDeleteButton oldPasswordField;
    EditTextWithDeleteButton newPasswordField;
    EditTextWithDeleteButton newPasswordRepeatField;
    ImageView strengthImage;
    MenuPageActivity menuActivity;
    TextView passwordStrengthText;
    int strengthLevel = 0;
    private TextView descriptionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a MenuPageActivity or this cast throws; menuActivity is later the
        // context for the web request and the target of every navigation step.
        menuActivity = (MenuPageActivity) getActivity();
        View view = inflater.inflate(R.layout.guvenlik_paroladegistirme, container, false);

        oldPasswordField = (EditTextWithDeleteButton) view.findViewById(R.id.et_eskiParola);
        oldPasswordField.getEditText().setTypeface(FontCache.getTypeface(0));
        // All three field watchers apply the same button rule, so typing in any field re-evaluates
        // whether the form can be submitted.
        oldPasswordField.setExtraTextWatcher(new TextChangeWatcher(oldPasswordField) {
            @Override
            public void onTextUpdated(EditText editText, String text) {
                // Scoring the repeat field instead of the new field gives the same answer whenever
                // isFormValid is true, because isFormValid requires the two texts to be equal.
                if (isFormValid() && getPasswordStrength(newPasswordRepeatField.getText().toString()) >= 50) {
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                } else {
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });

        descriptionText = (TextView) view.findViewById(R.id.txt_desc_newparola);
        descriptionText.setTypeface(FontCache.getTypeface(1));

        newPasswordField = (EditTextWithDeleteButton) view.findViewById(R.id.et_yeniParola);
        strengthImage = (ImageView) view.findViewById(R.id.parolaGuvenlikSeviyesi);
        passwordStrengthText = (TextView) view.findViewById(R.id.parolaGuvenlikSeviyesiText);
        newPasswordField.getEditText().setTypeface(FontCache.getTypeface(0));
        newPasswordField.setExtraTextWatcher(new TextChangeWatcher(newPasswordField) {
            @Override
            public void onTextUpdated(EditText editText, String text) {
                // Bands: 0–30 "Çok Zayıf", 31–49 "Zayıf", 50–69 "Güçlü", 70 and above "Çok Güçlü";
                // 50 is also the submit threshold, so only the two upper bands allow submission.
                int strength = getPasswordStrength(text);
                if (strength <= 30) {
                    passwordStrengthText.setText("Çok Zayıf");
                    strengthImage.setBackgroundResource(R.drawable.parola_czayif);
                }
                else if (strength <= 49) {
                    passwordStrengthText.setText("Zayıf");
                    strengthImage.setBackgroundResource(R.drawable.parola_zayif);
                }
                else if (strength <= 69) {
                    passwordStrengthText.setText("Güçlü");
                    strengthImage.setBackgroundResource(R.drawable.parola_guclu);
                }
                else {
                    passwordStrengthText.setText("Çok Güçlü");
                    strengthImage.setBackgroundResource(R.drawable.parola_dguclu);
                }

                if (isFormValid() && getPasswordStrength(newPasswordRepeatField.getText().toString()) >= 50) {
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                } else {
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });

        // The old and new watchers read newPasswordRepeatField, which is assigned only here, so
        // none of them may fire before this assignment.
        newPasswordRepeatField = (EditTextWithDeleteButton) view.findViewById(R.id.et_yeniParolaTekrar);
        newPasswordRepeatField.getEditText().setTypeface(FontCache.getTypeface(0));
        newPasswordRepeatField.setExtraTextWatcher(new TextChangeWatcher(newPasswordRepeatField) {
            @Override
            public void onTextUpdated(EditText editText, String text) {
                if (isFormValid() && getPasswordStrength(newPasswordRepeatField.getText().toString()) >= 50) {
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                } else {
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });

        return view;
    }

    @Override
    public void setupHeader() {
        // The header name and the screen name in setupScreenInfo both come from the fragment
        // arguments, so the fragment must be created with them.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        // The button starts with the plain background and only a watcher switches it to the
        // light-blue one.
        actionButton.setBackgroundResource(R.drawable.onay_btn);
        actionButton.setOnClickListener(submitClickListener);
    }

    @Override
    public void setupScreenInfo() {
        screenName = getArguments().getString("MenuScreenName");
        // Stays false when the cache is null or no cached entry has this screen name with non-null
        // info, and setInfoAvailable then receives false.
        Boolean descriptionAvailable = false;

        //Find description in cache.
        if(MobileOhmApplication.getCachedItems() !=null) {
            for (ScreenInfo cachedItem : MobileOhmApplication.getCachedItems()) {
                // The first matching entry with info wins; later duplicates for the same screen
                // name are ignored.
                if (cachedItem.getScreenName().equals(screenName) && cachedItem.getScreenInfo() != null) {
                    infoText.setText(cachedItem.getScreenInfo());
                    descriptionAvailable = true;
                    break;
                }
            }
        }
        setInfoAvailable(descriptionAvailable);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same condition as the watchers, so a light-blue button means a click here sends the
            // request.
            if (isFormValid() && (getPasswordStrength(newPasswordRepeatField.getText().toString()) >= 50)) {
                submitPasswordChange();

            } else {

                // firstfield is true when the new password fails either the password-format check
                // or the text check; secondfield is the same test for the repeat field.
                boolean firstfield = !InputValidator.validatePassword(newPasswordField.getEditText(), true) || !InputValidator.validateText(newPasswordField.getEditText(), true);
                boolean secondfield = !InputValidator.validatePassword(newPasswordRepeatField.getEditText(), true) || !InputValidator.validateText(newPasswordRepeatField.getEditText(), true);

                // The messages are checked in order and only the first failing rule is shown.
                if (!InputValidator.validatePassword(oldPasswordField.getEditText(), true)) {
                    showMessage("Eski Parola alanı 6-20 karakter arasında olmalıdır.", AlertDialogHelper.CODE_VALUE_0);
                } else if (getPasswordStrength(newPasswordRepeatField.getText().toString()) <= 49) {
                    showMessage(getResources().getString(R.string.parolaminmakshatasi)+" alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.", AlertDialogHelper.CODE_VALUE_0);
                } else if(firstfield && secondfield) {
                    showMessage("Yeni Parola ve Yeni Parola (Tekrar) alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.", AlertDialogHelper.CODE_VALUE_0);
                } else if (firstfield) {
                    showMessage("Yeni Parola alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.", AlertDialogHelper.CODE_VALUE_0);
                } else if (secondfield) {
                    showMessage("Yeni Parola (Tekrar) alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.", AlertDialogHelper.CODE_VALUE_0);
                } else if (getOldPassword().equals(getNewPassword())) {
                    showMessage(activity.getString(R.string.ERRMSG_COMPARE_ESKIYENI_PAROLA), AlertDialogHelper.CODE_VALUE_0);
                } else if (!getNewPassword().equals(getNewPasswordRepeat())) {
                    showMessage(activity.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_PAROLA), AlertDialogHelper.CODE_VALUE_0);
                } else if (MobileOhmApplication.getSelectedProduct().getKullaniciKodu().equalsIgnoreCase(getNewPassword())) {
                    showMessage(getResources().getString(R.string.kullaniciadiparolaayni), AlertDialogHelper.CODE_VALUE_0);
                } else {
                    // Reached only when every earlier check passes yet isFormValid still returned
                    // false.
                    showMessage("Parola alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.", AlertDialogHelper.CODE_VALUE_0);
                }

            }
        }
    };

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String responseStr) {
            // A null or empty body is treated as a technical fault and shown with CODE_VALUE_1,
            // unlike the other messages here.
            if (responseStr == null || responseStr.equalsIgnoreCase("")) {
                showMessage(activity.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1);
                return;
            }
            // This is a substring match, so any body that contains "true" anywhere counts as
            // success.
            if (responseStr.contains("true")) {
                // Clears the stored encrypted secondary value and the password-expired flag before
                // the success dialog is shown.
                AppPreferences.getInstance(activity).setEncryptedSecondary("");
                MobileOhmApplication.getSettings().setParolaExpired(false);
                // The handler is passed to showMessage; when it receives a message it calls
                // navigateAfterChange, so navigation follows the success dialog rather than
                // happening immediately.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        navigateAfterChange();
                        return false;
                    }
                });
                showMessage(activity.getString(R.string.MSG_BASARILI), AlertDialogHelper.CODE_VALUE_0, handler);


            } else {
                //Show Error-Dialog
                showMessage(activity.getString(R.string.PAROLA_HATALI), AlertDialogHelper.CODE_VALUE_0);
            }

        }
    };

    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            navigateAfterChange();
        }
    };

    /**
     * Each getter reads the field's current text on every call; nothing is cached.
     */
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
     * result can become true only when both new fields pass their checks; it is then forced back
     * to false if old equals new or if new differs from the repeat.
     */
    final boolean isFormValid() {

        boolean result = false;
        boolean oldPasswordValid = InputValidator.validatePassword(oldPasswordField.getEditText(), true);

        //The new password must not equal the user name
        if (MobileOhmApplication.hasSession()) {
            // oldPasswordValid also carries the user-name rule: a new password equal, ignoring
            // case, to the user code fails the whole form through the assignment below.
            if (MobileOhmApplication.getSelectedProduct().getKullaniciKodu().equalsIgnoreCase(getNewPassword())) {
                oldPasswordValid = false;
            }
        } else {
            // Without a session there is no selected product, so the user code is taken from the
            // first entry in the product list.
            if (MobileOhmApplication.getProductList()[0].getKullaniciKodu().equalsIgnoreCase(getNewPassword())) {
                oldPasswordValid = false;
            }
        }


        boolean newPasswordValid = InputValidator.validatePassword(newPasswordField.getEditText(), true) && InputValidator.validateText(newPasswordField.getEditText(), true);
        boolean newPasswordRepeatValid = InputValidator.validatePassword(newPasswordRepeatField.getEditText(), true) && InputValidator.validateText(newPasswordRepeatField.getEditText(), true);


        //Both new password fields must be valid
        if (newPasswordValid && newPasswordRepeatValid) {
            result = oldPasswordValid;
        }

        //Old and new passwords must differ
        if (getOldPassword().equals(getNewPassword())) {
            result = false;
        }

        //New password and its repeat must match
        if (!getNewPassword().equals(getNewPasswordRepeat())) {
            result = false;
        }

        return result;
    }


    /**
     * Sends old, new and repeat passwords to the password-change path; the reply arrives in
     * responseListener.
     */
    final void submitPasswordChange() {
        WebRequestTask webRequest = new WebRequestTask(menuActivity, responseListener);
        webRequest.setParams(RequestParams.buildPasswordChangeParams(getOldPassword(), getNewPassword(), getNewPasswordRepeat()));
        webRequest.setPath("/rest/parolaDegistir");
        webRequest.setCancelable(false);
        webRequest.execute(0);
    }


    /**
     * An active campaign takes priority over everything else; otherwise the lack of a session
     * sends the user to number selection. Both of these clear the task top and finish menuActivity
     * with no transition animation, while a live session just opens the dashboard.
     */
    final void navigateAfterChange() {

        if (MobileOhmApplication.getSettings().isThereActiveCampaign()) {
            Intent intentWeb = new Intent(menuActivity, KampanyaActivity.class);
            intentWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentWeb.addCategory(Intent.CATEGORY_HOME);

            startActivity(intentWeb);
            menuActivity.overridePendingTransition(0, 0);
            menuActivity.finish();
        } else {
            if (!MobileOhmApplication.hasSession()) {
                Intent intentWeb = new Intent(menuActivity, SelectNumberPageActivity.class);
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentWeb.addCategory(Intent.CATEGORY_HOME);
                startActivity(intentWeb);
                menuActivity.overridePendingTransition(0, 0);
                menuActivity.finish();
            } else {
                menuActivity.openDashboard();
            }
        }
    }


    /**
     * Adds points for length, letter case, digits, symbols and their mix. Example "Abcdef12!":
     * length 9 gives 20, upper and lower gives 25, two digits give 20, one symbol gives 15, and
     * all four kinds give 10, for 90 in total; the cap below does not apply, so the band is "Çok
     * Güçlü".
     */
    int getPasswordStrength(String password) {
        int passwordStrength = 0;

        // Lengths under 6 add nothing here.
        if (password.length() == 6 || password.length() == 7) {
            passwordStrength += 10;
        } else if (password.length() == 8 || password.length() == 9) {
            passwordStrength += 20;
        } else if (password.length() > 9) {
            passwordStrength += 25;
        }

        int big = countUpperCase(password);
        int small = countLowerCase(password);
        // notnumber counts only the letters that Character classes as upper- or lower-case.
        int notnumber = big + small;
        if (big == 0 && small != 0) {
            passwordStrength += 10;
        } else if (small == 0 && big != 0) {
            passwordStrength += 10;
        } else if (big != 0 && small != 0) {
            passwordStrength += 25;
        }

        int num = countDigits(password);
        if (num == 1) {
            passwordStrength += 15;
        } else if (num >= 2) {
            passwordStrength += 20;
        }

        // Anything that is not an upper-case letter, lower-case letter or digit counts as a
        // symbol, so spaces count too.
        int symb = password.length() - (num + notnumber);
        if (symb == 1) {
            passwordStrength += 15;
        } else if (symb > 1) {
            passwordStrength += 25;
        }

        // Only one bonus applies: 10 for all four kinds, 5 for digits, letters and symbols without
        // both cases, and 2 for any two of the three groups.
        if (num != 0 && big != 0 && small != 0 && symb != 0) {
            passwordStrength += 10;
        } else if (num != 0 && notnumber != 0 && symb != 0) {
            passwordStrength += 5;
        } else if ((num != 0 && notnumber != 0) || (num != 0 && symb != 0) || (notnumber != 0 && symb != 0)) {
            passwordStrength += 2;
        }
        // Scores above 49 fall back to 49 unless the password has at least one upper-case letter,
        // one lower-case letter and one digit. Example "abcdefgh12!!" scores 25+10+20+25+5=85, has
        // no upper-case letter, and becomes 49, which blocks submission.
        if (passwordStrength > 49) {
            if(password==null || password.length()<6 || !hasUpperCase(password) || !hasLowerCase(password) || !hasDigit(password)) {
                passwordStrength = 49;
            }
        }
        return passwordStrength;
    }

    /**
     * Stops at the first match; this and the next two helpers only report presence, while the
     * count helpers below feed the scoring.
     */
    private boolean hasUpperCase(String password) {
        for(int i=0; i<password.length(); i++) {
            char ch = password.charAt(i);
            if(Character.isUpperCase(ch)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLowerCase(String password) {
        for(int i=0; i<password.length(); i++) {
            char ch = password.charAt(i);
            if(Character.isLowerCase(ch)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasDigit(String password) {
        int len = password.length();
        for (int j = 0; j < len; j++) {
            char ch = password.charAt(j);
            if (Character.isDigit(ch)) {
                return true;
            }
        }
        return false;
    }

    private int countUpperCase(String text)
    {
        // The characters are collected only so the string's length can be returned as the count.
        String list = "";
        for(int i=0; i<text.length(); i++) {
            char ch=text.charAt(i);
            if(Character.isUpperCase(ch)) {
                list+=ch;
            }

        }
        return list.length();
    }

    private int countLowerCase(String text) {
        String list = "";
        for(int i=0; i<text.length(); i++) {
            char ch=text.charAt(i);
            if(Character.isLowerCase(ch)) {
                list+=ch;
            }

        }
        return list.length();
    }

    private int countDigits(String text) {
        int count = 0;
        int len = text.length();
        for (int j = 0; j < len; j++) {
            char ch = text.charAt(j);
            if (Character.isDigit(ch)) {
                count++;
            }
        }
        return count;
    }

}
