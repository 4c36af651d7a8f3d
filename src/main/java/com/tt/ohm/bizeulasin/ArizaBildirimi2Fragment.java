/*
 * Second step of a fault report, which collects contact details and sends them along with the
 * fault data handed over in the fragment arguments. The four fields are prefilled from the
 * selected product, and every edit reruns validateForm, which recolours the header action button.
 * A tap on that button either posts the report or shows a single reason it cannot be sent. When
 * the reply parses, its reference id is shown, and messageHandler then returns the user to the
 * dashboard.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.Locale;

import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.AlertDialogHelper;
import unnamed.ReferenceResponse2;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.TextNormalizer;
import unnamed.WebRequestTask;

public class ArizaBildirimi2Fragment extends BaseFragment {

    EditText firstNameField;
    EditText lastNameField;
    EditText phoneField;
    EditText emailField;
    private String firstName;
    private String lastName;
    private String phone;
    private String email;
    /**
     * setupHeader attaches this listener to the action button, and validateForm always leaves that
     * button enabled, so every tap arrives here whether or not the form is valid.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits only when the whole form passes. Otherwise one message is picked in this
            // order: no contact at all, bad phone, bad e-mail, then first name, then last name.
            if (validateForm()) submitFault();
            else if (InputValidator.hasText(emailField) || InputValidator.hasText(phoneField)) {
                if (InputValidator.hasText(phoneField) && !InputValidator.validatePhone10(phoneField, true)) {
                    showMessage("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.", AlertDialogHelper.CODE_VALUE_0);
                } else if (InputValidator.hasText(emailField) && !InputValidator.validateEmail(emailField, true, false)) {
                    showMessage("Lütfen e-posta adresinizi uygun formatta giriniz. (ornek@ornek.com)", AlertDialogHelper.CODE_VALUE_0);
                } else if (!InputValidator.validatePersonName(firstNameField, true)) {
                    showMessage("Ad geçersizdir.", AlertDialogHelper.CODE_VALUE_0);
                } else if (!InputValidator.validatePersonName(lastNameField, true)) {
                    showMessage("Soyad geçersizdir.", AlertDialogHelper.CODE_VALUE_0);
                }
            } else {
                showMessage("Telefon, gsm ya da e-posta iletişim türünden en az biri seçilmelidir", AlertDialogHelper.CODE_VALUE_0);
            }
        }
    };
    /**
     * A null reply is ignored without any message. If parsing throws, the generic alert appears,
     * and because response stays null the technical-fault message is shown as well.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String responseString) {
            if (responseString != null) {
                ReferenceResponse2 response = null;
                try {
                    response = jsonParser.parse(responseString, ReferenceResponse2.class);
                } catch (Exception ex) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
                if (response != null) {
                    String message = response.referenceId;
                    // messageHandler goes along with the reference id, so the dialog can signal it
                    // and move on to the dashboard.
                    showMessage(message, AlertDialogHelper.CODE_VALUE_0, messageHandler);
                } else {
                    showMessage(resources.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1);
                }
            }
        }
    };
    /**
     * Any message it receives, whatever its content, opens the dashboard. The no-argument Handler
     * binds to the looper of the thread that creates the fragment.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.openDashboard();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.bizeulasin_arizabildir2, container, false);
        // This runs before the fields are looked up. It reads the "MenuHeaderName" argument and
        // connects the action button to headerClickListener.
        setupHeader();

        firstNameField = (EditText) v.findViewById(R.id.et_ad);
        firstNameField.setTypeface(FontCache.getTypeface(0));
        // This watcher and the three below it each rerun validateForm on every change, so the
        // button background follows the input.
        firstNameField.addTextChangedListener(new TextChangeWatcher(firstNameField) {
            @Override
            public void onTextUpdated(final EditText view, String s) {
                validateForm();
            }
        });

        lastNameField = (EditText) v.findViewById(R.id.et_soyad);
        lastNameField.setTypeface(FontCache.getTypeface(0));
        lastNameField.addTextChangedListener(new TextChangeWatcher(lastNameField) {
            @Override
            public void onTextUpdated(final EditText view, String s) {
                validateForm();
            }
        });

        phoneField = (EditText) v.findViewById(R.id.et_telefonNo);
        phoneField.setTypeface(FontCache.getTypeface(0));
        phoneField.addTextChangedListener(new TextChangeWatcher(phoneField) {
            @Override
            public void onTextUpdated(final EditText view, String s) {
                validateForm();
            }
        });

        emailField = (EditText) v.findViewById(R.id.et_eposta);
        emailField.setTypeface(FontCache.getTypeface(0));
        emailField.addTextChangedListener(new TextChangeWatcher(emailField) {
            @Override
            public void onTextUpdated(final EditText view, String s) {
                validateForm();
            }
        });

        // This must come after all four fields are bound, because it writes into them and then
        // validates them.
        loadSavedData();

        return v;
    }

    /**
     * Names are lowercased with the Turkish locale before normalizing, so "I" becomes "ı" and "İ"
     * becomes "i". The e-mail uses the English locale, so "I" becomes "i". The phone field gets
     * the product's service number unchanged. A null name or e-mail from the product would throw
     * at toLowerCase.
     */
    private void loadSavedData() {
        firstName = MobileOhmApplication.getSelectedProduct().getAd();
        firstName = firstName.toLowerCase(new Locale("tr", "TR"));
        firstName = TextNormalizer.normalize(firstName);
        lastName = MobileOhmApplication.getSelectedProduct().getSoyad();
        lastName = lastName.toLowerCase(new Locale("tr", "TR"));
        lastName = TextNormalizer.normalize(lastName);
        phone = MobileOhmApplication.getSelectedProduct().getHizmetNo();
        email = MobileOhmApplication.getSelectedProduct().getEposta();
        email = email.toLowerCase(Locale.ENGLISH);

        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        phoneField.setText(phone);
        emailField.setText(email);

        // Validates explicitly so the button reflects the prefilled values straight away.
        validateForm();
    }

    @Override
    public void setupHeader() {
        headerName = this.getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(headerClickListener);
    }

    @Override
    public void setupScreenInfo() {
        //do nothing
    }

    /**
     * These getters return the current text of each field, not the values loaded in loadSavedData,
     * so submitFault sends whatever the user has edited.
     */
    public String getFirstName() {
        return firstNameField.getText().toString();
    }

    public String getLastName() {
        return lastNameField.getText().toString();
    }

    public String getPhone() {
        return phoneField.getText().toString();
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    /**
     * Rules: at least one of e-mail or phone has text, each filled one matches its format, and
     * both names pass. It also sets the action button's background, so every text watcher keeps
     * the button in step with the input; the button stays enabled so that a tap shows the reason.
     */
    final boolean validateForm() {
        boolean valid = true;

        if (!InputValidator.hasText(emailField) && !InputValidator.hasText(phoneField)) {
            valid = false;
        } else {
            if (InputValidator.hasText(emailField) && !InputValidator.validateEmail(emailField, true, false)) {
                valid = false;
            }
            if (InputValidator.hasText(phoneField) && !InputValidator.validatePhone10(phoneField, true)) {
                valid = false;
            }
        }

        if (!InputValidator.validatePersonName(firstNameField, true)) {
            valid = false;
        }
        if (!InputValidator.validatePersonName(lastNameField, true)) {
            valid = false;
        }

        actionButton.setEnabled(true);
        if (valid) {
            actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
        } else {
            actionButton.setBackgroundResource(R.drawable.onay_btn);
        }

        return valid;
    }

    /**
     * The first parameter is the product's service number, while the GSM typed on the previous
     * screen goes separately as gsmNo. A missing "arizaId" argument is read as 0. The request is
     * not cancelable, and its reply reaches responseListener.
     */
    final void submitFault() {
        WebRequestTask task = new WebRequestTask(activity, responseListener);
        String gsm = MobileOhmApplication.getSelectedProduct().getHizmetNo();
        int arizaId = this.getArguments().getInt("arizaId");
        String aciklama = this.getArguments().getString("arizaAciklama");
        String gsmNo = this.getArguments().getString("arizaGsm");
        task.setParams(RequestParams.buildComplaintParams(gsm, String.valueOf(arizaId), aciklama, getFirstName(), getLastName(), getPhone(), gsmNo, getEmail()));
        task.setPath("/rest/arizaBirak");
        task.setCancelable(false);
        task.execute(0);
    }
}
