/*
 * First step of a fault report: it fetches fault types for the selected product's service number
 * and collects a GSM number and a description. The fetched names fill a spinner, with a
 * placeholder entry appended at the end. Validation runs on each edit and on resume, and it
 * restyles the header action button. A tap on a valid form passes the type id, description and GSM
 * in a Bundle to ArizaBildirimi2Fragment. faultTypeResponse survives view recreation, so a rebuilt
 * view reuses the list without another request.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArizaTypeAdapter;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.AlertDialogHelper;
import unnamed.NameValueListResponse;
import unnamed.NameValuePair2;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class ArizaBildirimiFragment extends BaseFragment {
    Spinner faultTypeSpinner;
    EditText descriptionField;
    String menuScreenId;
    /**
     * Null until the lookup succeeds, and onCreateView uses this to decide between requesting the
     * types and reusing them.
     */
    NameValueListResponse faultTypeResponse;
    /**
     * This holds the value of the last real fault type selected. It stays 0 until one is chosen.
     */
    int faultTypeId;
    public List<String> faultTypeNames;
    ArizaTypeAdapter faultTypeAdapter;
    EditText gsmField;
    private String savedGsm;
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the form is invalid, a missing or placeholder fault type is reported first,
            // then a GSM that is not exactly 10 characters, then a blank or too long description.
            if (validateForm()) {
                openContactStep();
            } else {
                if (faultTypeSpinner.getSelectedItem() == null) {
                    showMessage(resources.getString(R.string.arizatipi), AlertDialogHelper.CODE_VALUE_0);
                } else if (faultTypeSpinner.getSelectedItem() != null) {
                    if (faultTypeSpinner.getSelectedItem().toString().equals(getString(R.string.arizatipi_selected_spinner))) {
                        showMessage(resources.getString(R.string.arizatipi), AlertDialogHelper.CODE_VALUE_0);
                    } else if (gsmField.getText().toString().length() != 10) {
                        showMessage(resources.getString(R.string.gsm_eksik), AlertDialogHelper.CODE_VALUE_0);
                    } else if (TextUtils.isEmpty(descriptionField.getText().toString().trim())) {
                        showMessage(resources.getString(R.string.istektipi_aciklama), AlertDialogHelper.CODE_VALUE_0);
                    } else {
                        // This branch is reached only when the type, the GSM and a non-blank
                        // description all pass. The remaining failing rule is therefore the
                        // 1000-character limit.
                        showMessage("Açıklama en fazla 1000 karakter olabilir.", AlertDialogHelper.CODE_VALUE_0);
                    }

                }
            }
        }
    };
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Spinner positions match faultTypeResponse.items because the names were added in the
            // same order, with the placeholder last; with 3 types, for example, the placeholder is
            // name index 3. A position equal to the adapter's count is skipped and leaves
            // faultTypeId unchanged.
            if (position != faultTypeAdapter.getCount()) {
                faultTypeId = faultTypeResponse.items.get(position).value;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    ResponseListener faultTypeListener = new ResponseListener() {
        @Override
        public void onResponse(String responseString) {
            if (responseString != null) {
                // The "success" flag is read first. If it is true, the whole body is parsed into
                // the list and the spinner is filled; if false, the server's "description" is
                // shown. A missing key, bad JSON or a parse failure all end in the generic alert.
                try {
                    JSONObject response = new JSONObject(responseString);
                    boolean success = response.getBoolean("success");
                    if (success) {
                        faultTypeResponse = jsonParser.parse(responseString, NameValueListResponse.class);
                        populateFaultTypes();
                    } else {
                        String text = response.getString("description");
                        showMessage(text, AlertDialogHelper.CODE_VALUE_0);
                    }
                } catch (Exception ex) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            } else {
                showMessage(resources.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.bizeulasin_arizabildir, container, false);

        gsmField = (EditText) v.findViewById(R.id.et_gsmNo);
        // Both watchers rerun validateForm on each edit so the button style follows the input.
        gsmField.addTextChangedListener(new TextChangeWatcher(gsmField) {
            @Override
            public void onTextUpdated(final EditText view, String s) {
                validateForm();
            }
        });
        faultTypeSpinner = (Spinner) v.findViewById(R.id.spinner_arizaTipi);

        descriptionField = (EditText) v.findViewById(R.id.et_arizaAciklama);
        descriptionField.setTypeface(FontCache.getTypeface(0));
        descriptionField.addTextChangedListener(new TextChangeWatcher(descriptionField) {
            @Override
            public void onTextUpdated(final EditText view, String s) {
                validateForm();
            }
        });

        // The service number is used later as the lookup parameter. The product's stored GSM
        // prefills the field after its watcher is attached.
        menuScreenId = MobileOhmApplication.getSelectedProduct().getHizmetNo();
        savedGsm = MobileOhmApplication.getSelectedProduct().getGsm();
        gsmField.setText(savedGsm);
        if (faultTypeResponse == null) {
            loadFaultTypes();
        } else {
            // The types are already loaded, so the view is rebuilt from the cached response.
            // validateForm comes last, which means its background replaces the one setupHeader
            // sets.
            setupHeader();
            populateFaultTypes();
            validateForm();
        }

        return v;
    }

    @Override
    public void setupHeader() {
        headerName = this.getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.devam_btn);
        actionButton.setOnClickListener(submitClickListener);
    }

    @Override
    public void setupScreenInfo() {
        // The first cached screen whose name matches and which has non-null info text supplies the
        // text. If there is none, or the cache is null, the info is marked unavailable.
        boolean visible = false;

        screenName = this.getArguments().getString("MenuScreenName");

        if (MobileOhmApplication.getCachedItems() != null) {
            ScreenInfo[] screenInfo = MobileOhmApplication.getCachedItems();
            for (ScreenInfo screen : screenInfo) {
                if (screen.getScreenName().equals(screenName)) {
                    if (screen.getScreenInfo() != null) {
                        infoText.setText(screen.getScreenInfo());
                        visible = true;
                        break;
                    }
                }
            }
        }
        setInfoAvailable(visible);
    }

    public String getDescription() {
        return descriptionField.getText().toString();
    }

    public String getGsm() {
        return gsmField.getText().toString();
    }

    /**
     * The bundle keys match the ones ArizaBildirimi2Fragment reads: "MenuHeaderName", "arizaId",
     * "arizaAciklama" and "arizaGsm".
     */
    final void openContactStep() {
        Bundle bundle = new Bundle();
        bundle.putString("MenuHeaderName", resources.getString(R.string.iletisimbilgileri));
        bundle.putInt("arizaId", faultTypeId);
        bundle.putString("arizaAciklama", getDescription());
        bundle.putString("arizaGsm", getGsm());
        ArizaBildirimi2Fragment fragment = new ArizaBildirimi2Fragment();
        fragment.setArguments(bundle);
        activity.replaceContent(R.id.contentlayout, fragment, true);
    }

    /**
     * The name list is rebuilt from scratch on every call, so calling it again does not duplicate
     * entries. Selecting position getCount() is ignored by itemSelectedListener, so this initial
     * selection does not change faultTypeId.
     */
    final void populateFaultTypes() {
        faultTypeNames = new ArrayList<String>();
        for (NameValuePair2 item : faultTypeResponse.items) {
            faultTypeNames.add(item.name);
        }
        faultTypeNames.add(resources.getString(R.string.arizatipi_selected_spinner));
        faultTypeSpinner.setOnItemSelectedListener(itemSelectedListener);
        faultTypeAdapter = new ArizaTypeAdapter(this);
        faultTypeSpinner.setAdapter(faultTypeAdapter);
        faultTypeSpinner.setSelection(faultTypeAdapter.getCount());
    }

    /**
     * Rules: a real fault type is selected, the GSM is exactly 10 characters, and the description
     * is non-blank and at most 1000 characters. Also sets the action button's look; the button
     * stays enabled so that a tap on an invalid form shows the reason.
     */
    final boolean validateForm() {
        boolean valid = true;
        if (faultTypeSpinner.getSelectedItem() == null) {
            valid = false;
        }

        if ((faultTypeSpinner.getSelectedItem() != null) && (faultTypeSpinner.getSelectedItem().toString().equals(getString(R.string.arizatipi_selected_spinner)))) {
            valid = false;
        }
        if (!InputValidator.hasText(gsmField)) {
            valid = false;
        }
        if (TextUtils.isEmpty(gsmField.getText().toString().trim())) {
            if (!(gsmField.getText().toString().length() == 11)) {
                valid = false;
            }
        }
        // Only the character count is checked, so exactly 10 characters are required. For example,
        // "5321234567" passes, while a leading 0 makes 11 characters and fails.
        if (gsmField.getText().toString().length() != 10) {
            valid = false;
        }
        if (TextUtils.isEmpty(descriptionField.getText().toString().trim())
                ) {
            valid = false;
        }
        // The limit is on raw length, so spaces count too. For example, 1001 characters fail even
        // when most of them are spaces.
        if (descriptionField.getText().toString().length() > 1000) {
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
     * This revalidates when the fragment becomes visible again, for instance on returning from the
     * contact step, so the button style matches the restored input.
     */
    @Override
    public void onResume() {
        super.onResume();
        validateForm();
    }

    /**
     * Non-cancelable lookup whose reply is handled by faultTypeListener.
     */
    private void loadFaultTypes() {
        WebRequestTask task = new WebRequestTask(activity, faultTypeListener);
        task.setParams(RequestParams.buildServiceNoXParams(menuScreenId));
        task.setPath("/rest/arizaSikayetTipiLookup");
        task.setCancelable(false);
        task.execute(0);
    }
}
