/*
 * Collects a phone number for a guest fault report and forwards it to the next step. A text
 * watcher clears a leading "0" and switches the action-bar continue icon between its plain and
 * light-blue drawables as the number turns valid or invalid. The continue listener either opens
 * MisafirArizaBildirimiFragment2 or shows why the number was rejected. When it opens the next step
 * it passes the trimmed number under "HIZMETNO" and the header title, and adds the step to the
 * back stack. Validity in both places comes from InputValidator.validateMobileNumber through
 * isPhoneNumberValid.
 */
package com.tt.ohm.misafir;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.TextChangeWatcher;

public class MisafirArizaBildirimiFragment extends BaseMisafirFragment {

    EditTextWithDeleteButton phoneEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.misafir_ariza_bildir, container, false);
        // Cleared so back pops to the previous fragment instead of finishing the activity.
        activity.finishOnBack = false;
        try {
            phoneEditText = (EditTextWithDeleteButton) fragmentView.findViewById(R.id.misafir_ariza_durum_telefon_no);
            attachTextWatcher(phoneEditText);
            Typeface typeFaceLight = FontCache.getTypeface(0);
            phoneEditText.setTypeface(typeFaceLight);
        } catch (Exception e) {
            // Any failure while binding the field or setting its font sends the user to the splash
            // screen.
            navigateToSplash();
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, including when back returns here from the next step.
        phoneEditText.requestFocus();
        showKeyboard(phoneEditText);
    }

    @Override
    public void initContent() {
        // The title is kept for goToNextScreen, which passes it on as the next screen's header.
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.devam_btn);
        actionIcon.setOnClickListener(continueClickListener);
    }

    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPhoneNumberValid()) {
                goToNextScreen();
            } else {
                // An empty field gets the missing-number message. A non-empty but invalid number
                // gets the message asking for 10 digits without a leading '0'.
                StringBuilder stringBuilder = new StringBuilder("");
                if (!InputValidator.hasText(phoneEditText.getEditText())) {
                    stringBuilder.append(resources.getString(R.string.misafirarizasorgu_telno));
                    stringBuilder.append("\n");
                } else if (!InputValidator.validateMobileNumber(phoneEditText.getEditText(), true)) {
                    stringBuilder.append("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.");
                    stringBuilder.append("\n");
                }
                showErrorWithCode(stringBuilder.toString(), AlertDialogHelper.CODE_VALUE_0);
            }
        }
    };


    public void goToNextScreen() {
        String hizmetNo = phoneEditText.getText().toString().trim();
        Fragment misafirArizaSorguFragment = new MisafirArizaBildirimiFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("HIZMETNO", hizmetNo);
        bundle.putString("MenuHeaderName", title);
        misafirArizaSorguFragment.setArguments(bundle);
        // true keeps this fragment on the back stack, so back from the next step returns here.
        activity.replaceFragment(MisafirActivty.getContainerId(), misafirArizaSorguFragment, true);
    }

    public void attachTextWatcher(EditTextWithDeleteButton editText) {
        editText.setExtraTextWatcher(new TextChangeWatcher(editText) {
            @Override
            public void onTextUpdated(EditText editText, String text) {
                text = text.trim();
                // Only a lone first character "0" is cleared: typing "0" empties the field and
                // shows the error, while "50" is left alone here.
                if (text.length() == 1) {
                    if (text.equals("0")) {
                        editText.setText("");
                        showError(getString(R.string.telefon_no_sifirla_baslamaz));
                    }
                }
                // Runs on every change, so the icon always shows whether continuing would pass
                // validation.
                if (isPhoneNumberValid()) {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                } else {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
                }
            }
        });
    }

    final boolean isPhoneNumberValid() {
        return InputValidator.validateMobileNumber(phoneEditText.getEditText(), true);
    }
}
