/*
 * Shows the details of one fault record from the fragment arguments. onCreateView binds eight text
 * views, gives them the same typeface and fills each from a string argument, defaulting to an
 * empty string. initContent sets the header from MenuHeaderName and hides the action icon.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import unnamed.FontCache;

public class MisafirArizaSorgulamaDetayFragment extends BaseMisafirFragment {

	private TextView arizaDetay;
	private TextView durumu;
	private TextView irtibatTelNo;
	private TextView irtibatGSM;
	private TextView irtibatEmail;
	private TextView bildirimZamani;
	private TextView randevuZamani;
	private TextView refNo;

	ProgressBar progressBar;
	boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.arizasorgudetay, container,
				false);
		arizaDetay = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_arizadetay_tx);
		durumu = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_arizadurumu_tx);
		irtibatTelNo = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_telefon_no_tx);
		irtibatGSM = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_gsm_no_tx);
		irtibatEmail = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_eposta_tx);
		bildirimZamani = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_bildirim_zamani_tx);
		randevuZamani = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_randevu_zamani_tx);
		refNo = (TextView) rootView
				.findViewById(R.id.arizasorgudetay_referans_no_tx);

		durumu.setTypeface(FontCache.getTypeface(0));
		randevuZamani.setTypeface(FontCache.getTypeface(0));
		refNo.setTypeface(FontCache.getTypeface(0));
		bildirimZamani.setTypeface(FontCache.getTypeface(0));
		arizaDetay.setTypeface(FontCache.getTypeface(0));
		irtibatTelNo.setTypeface(FontCache.getTypeface(0));
		irtibatGSM.setTypeface(FontCache.getTypeface(0));
		irtibatEmail.setTypeface(FontCache.getTypeface(0));

		try {
			progressBar = (ProgressBar) rootView
					.findViewById(R.id.loadingprogress);

			// With no arguments bundle, the first getString throws, and the catch sends the user
			// to the splash screen.
			Bundle arizaResult = getArguments();
			arizaDetay.setText(arizaResult.getString("arizaTipi", ""));
			String faturaDurum = arizaResult.getString("durumu", "");
			// A case-insensitive match on "kapalı" shows a fixed uppercase "KAPALI". For example,
			// "Kapalı" becomes "KAPALI", while any other status is shown unchanged.
			if (faturaDurum.equalsIgnoreCase("kapalı")) {
				durumu.setText("KAPALI");
			} else {
				durumu.setText(arizaResult.getString("durumu", ""));
			}
			irtibatTelNo.setText(arizaResult.getString("irtibatTelNo", ""));
			irtibatGSM.setText(arizaResult.getString("irtibatGSM", ""));
			irtibatEmail.setText(arizaResult.getString("irtibatEmail", ""));
			bildirimZamani
					.setText(arizaResult.getString("bildirimZamani", ""));
			randevuZamani.setText(arizaResult.getString("randevuZamani", ""));
			refNo.setText(arizaResult.getString("refNo", ""));

		} catch (Exception e) {
			navigateToSplash();
		}
		return rootView;
	}

	@Override
	public void initContent() {
		title = getArguments().getString("MenuHeaderName");
		menuHeader.setText(title);
		actionIcon.setVisibility(View.GONE);
	}

}
