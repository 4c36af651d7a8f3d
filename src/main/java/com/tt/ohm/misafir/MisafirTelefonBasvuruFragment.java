/*
 * Lets a guest apply for a phone line. onCreateView loads the application types once, or reuses
 * those kept in the fragment, requests a captcha image and has every edit recolour the send icon
 * from isFormValid. typesCallback parses the types, appends a placeholder label and calls
 * populateTypes, which sets the spinner to show the placeholder. sendClickListener either posts
 * the application or collects a message line for each failing item; a rejected application loads a
 * new captcha, and an accepted one leads through doneHandler to showFrequentlyUsedScreen.
 */
package com.tt.ohm.misafir;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.ParameterItem;
import unnamed.ParameterListResponse;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TelephoneApplicationSpinnerAdapter;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * Guest application for a phone line: the kind of line (listed by /rest/misafirBasvuruTipleri),
 * first and last name, a GSM number to be called back on and a captcha answer, sent to
 * /rest/misafirTelefonBasvuru.
 */
public class MisafirTelefonBasvuruFragment extends BaseMisafirFragment {

    Spinner typeSpinner;
    TelephoneApplicationSpinnerAdapter typeAdapter;
    EditText firstNameInput, lastNameInput, gsmInput;
    ImageView captchaImage, captchaRefreshIcon;
    EditTextWithDeleteButton captchaInput;

    /**
     * The application types as the server lists them; the spinner position picks the one whose
     * value is sent as basvuruCesidi. Kept across view re-creation, like the labels.
     */
    ParameterListResponse types;
    /**
     * The type names followed by the placeholder, which the spinner adapter leaves out of its rows.
     */
    List<String> typeLabels = new ArrayList<String>();

    /**
     * Returns the field's own list, so once types have loaded the caller sees the placeholder as
     * its last entry.
     */
    public static List<String> getFaultTypeLabels(MisafirTelefonBasvuruFragment fragment) {
        return fragment.typeLabels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.misafir_telefon_basvuru, container, false);
        activity.finishOnBack = false;

        typeSpinner = (Spinner) view.findViewById(R.id.spinner_basvuruTipi);
        // Only the first view creation, or one after a failed load reset types to null, asks the
        // server; later ones rebuild the adapter from the kept list.
        if (types == null) {
            requestTypes();
        } else {
            populateTypes();
        }

        firstNameInput = (EditText) view.findViewById(R.id.et_ad);
        lastNameInput = (EditText) view.findViewById(R.id.et_soyad);
        gsmInput = (EditText) view.findViewById(R.id.et_gsm);
        View captchaView = view.findViewById(R.id.includedCaptchaView);
        captchaView.setVisibility(View.VISIBLE);
        captchaImage = (ImageView) captchaView.findViewById(R.id.imageViewCaptcha);
        captchaInput = (EditTextWithDeleteButton) captchaView.findViewById(R.id.text_view_uye_captcha_giris);
        captchaRefreshIcon = (ImageView) captchaView.findViewById(R.id.check_box_uye_name_giris);

        // The captcha widget is watched through its inner EditText, so typing the answer also
        // recolours the icon.
        for (EditText field : new EditText[]{firstNameInput, lastNameInput, gsmInput, captchaInput.getEditText()}) {
            field.setTypeface(FontCache.getTypeface(0));
            field.addTextChangedListener(new TextChangeWatcher(field) {
                @Override
                public void onTextUpdated(EditText editText, String text) {
                    actionIcon.setBackgroundResource(isFormValid() ? R.drawable.gonder_btn_turuncu : R.drawable.gonder_btn);
                }
            });
        }
        // Each new view requests its own captcha image.
        loadCaptcha();
        return view;
    }

    @Override
    public void initContent() {
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.gonder_btn);
        actionIcon.setOnClickListener(sendClickListener);
    }

    public void requestTypes() {
        WebRequestTask task = new WebRequestTask(activity, typesCallback);
        task.setParams(RequestParams.buildDeviceInfoHParams());
        task.setPath("/rest/misafirBasvuruTipleri");
        task.setCancelable(false);
        task.execute(0);
    }

    ResponseListener typesCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            try {
                // A parse failure or a reply without items throws into the catch, which resets
                // types so the next view creation asks again.
                types = jsonParser.fromJson(response, ParameterListResponse.class);
                // A fresh list replaces the old one, so a reload never duplicates labels.
                typeLabels = new ArrayList<String>();
                for (ParameterItem item : types.items) {
                    typeLabels.add(item.name);
                }
                // The placeholder goes last so each real label keeps the index of its item in
                // types.items; with three types the labels are the three names and then the
                // placeholder at position 3.
                typeLabels.add(getString(R.string.arizatipi_selected_spinner));
                populateTypes();
            } catch (Exception e) {
                types = null;
                showError(getString(R.string.teknik_ariza));
            }
        }
    };

    final void populateTypes() {
        // A new adapter is needed because onCreateView finds a new spinner each time the view is
        // created.
        typeAdapter = new TelephoneApplicationSpinnerAdapter(this);
        typeSpinner.setAdapter(typeAdapter);
        // The position after the last row is the placeholder, so nothing is chosen at first.
        typeSpinner.setSelection(typeAdapter.getCount());
    }

    /**
     * False until the adapter exists; with three types, positions 0 to 2 count as chosen and the
     * placeholder position 3 does not.
     */
    final boolean isTypeChosen() {
        return typeAdapter != null && typeSpinner.getSelectedItemPosition() < typeAdapter.getCount();
    }

    final boolean isFormValid() {
        return isTypeChosen()
                && InputValidator.validatePersonName(firstNameInput, true)
                && InputValidator.validatePersonName(lastNameInput, true)
                && InputValidator.validateMobileNumber(gsmInput, true)
                && captchaInput.getText().length() > 5;
    }

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFormValid()) {
                sendApplication();
                return;
            }
            // Every failing field adds its own line to one dialog.
            StringBuilder builder = new StringBuilder();
            if (!isTypeChosen()) {
                builder.append(getString(R.string.misafir_basvuru_tipi)).append("\n");
            }
            // One line covers a failure in either name field.
            if (!InputValidator.validatePersonName(firstNameInput, true) || !InputValidator.validatePersonName(lastNameInput, true)) {
                builder.append(getString(R.string.misafirariza_adsoyad)).append("\n");
            }
            if (!InputValidator.validateMobileNumber(gsmInput, true)) {
                builder.append(getString(R.string.ERRMSG_TELEFON_NO)).append("\n");
            }
            if (captchaInput.getText().length() <= 5) {
                builder.append(getString(R.string.captcha_eksik)).append("\n");
            }
            // Each line ends with a newline, including the last.
            showError(builder.toString());
        }
    };

    public void loadCaptcha() {
        WebRequestTask task = new WebRequestTask(activity, captchaCallback);
        task.setParams(RequestParams.buildDeviceInfoHParams());
        task.setPath("/rest/generateNativeCaptcha");
        task.setShowProgress(true);
        task.execute(3);
    }

    ResponseListener captchaCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                // The image is decoded from the file CAPTCHA_FILE_NAME in the app's files
                // directory; the response string only has to be non-null.
                captchaImage.setImageBitmap(BitmapFactory.decodeFile(activity.getFilesDir() + "/" + AppConstants.CAPTCHA_FILE_NAME));
                // The old answer belongs to the previous image, so it is cleared.
                captchaInput.setText("");
                // The refresh click is wired only after a captcha has loaded, and each load sets a
                // fresh listener in place of the last.
                captchaRefreshIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCaptcha();
                    }
                });
            }
        }
    };

    public void sendApplication() {
        WebRequestTask task = new WebRequestTask(activity, sendCallback);
        task.setParams(RequestParams.buildApplicationParams(firstNameInput.getText().toString().trim(),
                lastNameInput.getText().toString().trim(), gsmInput.getText().toString().trim(),
                captchaInput.getText().trim(), "" + types.items.get(typeSpinner.getSelectedItemPosition()).value));
        task.setPath("/rest/misafirTelefonBasvuru");
        task.setShowProgress(true);
        task.setMessage(resources.getString(R.string.processing));
        task.setCancelable(false);
        task.execute(0);
    }

    ResponseListener sendCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    String description = json.getString("description");
                    if (json.getBoolean("success")) {
                        // After a received application the dialog leads to the guest menu.
                        showErrorDialog(description, AlertDialogHelper.CODE_VALUE_0, doneHandler);
                    } else {
                        // A rejected application gets a new captcha image so the next attempt is
                        // answered against it.
                        loadCaptcha();
                        showError(description);
                    }
                } catch (Exception e) {
                    showError(getString(R.string.teknik_ariza));
                }
            }
        }
    };

    Handler doneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.showFrequentlyUsedScreen();
        }
    };
}
