/*
 * Read-only detail screen for a single queried fault. It copies the fault type, status, contact
 * phone, GSM, e-mail, notification time, appointment time and reference number from the fragment
 * arguments into text views. The header hides the action button, and the info text comes from the
 * cached screen entry that matches the "MenuScreenName" argument.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.FontCache;
import unnamed.ScreenInfo;

public class ArizaSorgulamaDetayFragment extends BaseFragment {
    ProgressBar progressBar;
    private TextView statusView;
    private TextView appointmentView;
    private TextView referenceNoView;
    private TextView notifiedTimeView;
    private TextView faultTypeView;
    private TextView phoneView;
    private TextView gsmView;
    private TextView emailView;
    boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.arizasorgudetay, container, false);

        faultTypeView = (TextView) view.findViewById(R.id.arizasorgudetay_arizadetay_tx);
        statusView = (TextView) view.findViewById(R.id.arizasorgudetay_arizadurumu_tx);
        phoneView = (TextView) view.findViewById(R.id.arizasorgudetay_telefon_no_tx);
        gsmView = (TextView) view.findViewById(R.id.arizasorgudetay_gsm_no_tx);
        emailView = (TextView) view.findViewById(R.id.arizasorgudetay_eposta_tx);
        notifiedTimeView = (TextView) view.findViewById(R.id.arizasorgudetay_bildirim_zamani_tx);
        appointmentView = (TextView) view.findViewById(R.id.arizasorgudetay_randevu_zamani_tx);
        referenceNoView = (TextView) view.findViewById(R.id.arizasorgudetay_referans_no_tx);

        // Typefaces are set before the try block, so the views keep the font even when filling
        // them fails.
        statusView.setTypeface(FontCache.getTypeface(0));
        appointmentView.setTypeface(FontCache.getTypeface(0));
        referenceNoView.setTypeface(FontCache.getTypeface(0));
        notifiedTimeView.setTypeface(FontCache.getTypeface(0));
        faultTypeView.setTypeface(FontCache.getTypeface(0));
        phoneView.setTypeface(FontCache.getTypeface(0));
        gsmView.setTypeface(FontCache.getTypeface(0));
        emailView.setTypeface(FontCache.getTypeface(0));

        // Each missing key falls back to an empty string. A missing arguments bundle makes
        // getArguments return null, and the resulting exception is caught and routed to
        // showLoadError.
        try {
            progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
            Bundle bundle = getArguments();
            faultTypeView.setText(bundle.getString("arizaTipi", ""));
            // equalsIgnoreCase compares character by character, so "KAPALI" and "Kapalı" both
            // match, and any such form is shown as "KAPALI". Every other status is shown exactly
            // as received.
            if (bundle.getString("durumu", "").equalsIgnoreCase("kapalı")) {
                statusView.setText("KAPALI");
            } else {
                statusView.setText(bundle.getString("durumu", ""));
            }
            phoneView.setText(bundle.getString("irtibatTelNo", ""));
            gsmView.setText(bundle.getString("irtibatGSM", ""));
            emailView.setText(bundle.getString("irtibatEmail", ""));
            notifiedTimeView.setText(bundle.getString("bildirimZamani", ""));
            appointmentView.setText(bundle.getString("randevuZamani", ""));
            referenceNoView.setText(bundle.getString("refNo", ""));

        } catch (Exception e) {
            showLoadError();
        }
        return view;

    }

    @Override
    public void setupHeader() {
        headerName = this.getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        // The action button is hidden because this screen only displays data and has nothing to
        // submit.
        actionButton.setVisibility(View.GONE);

    }

    @Override
    public void setupScreenInfo() {
        // The first cached screen that matches the "MenuScreenName" argument and has non-null info
        // text supplies the text and shows the info. If none qualifies, or the cache is null, the
        // info stays hidden.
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
}
