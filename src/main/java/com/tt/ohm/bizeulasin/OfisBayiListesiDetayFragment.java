/*
 * Shows one office's name, address and phone number, all read from the fragment arguments in
 * populateDetails. onCreateView calls populateDetails after finding the three text views and
 * setting their typeface. Name and address are lowercased with the Turkish locale and then passed
 * through TextNormalizer, and the header hides the action button.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

import java.util.Locale;

import unnamed.FontCache;
import unnamed.TextNormalizer;

public class OfisBayiListesiDetayFragment extends BaseFragment{
	
	TextView adText, adressText, telText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.bizeulasin_ofisbayi_detay, container, false);
		adText = (TextView)fragmentView.findViewById(R.id.tv_ofisIsmi);
		adressText = (TextView)fragmentView.findViewById(R.id.tv_ofisAdresi);
		telText = (TextView)fragmentView.findViewById(R.id.tv_telefonNo);
		adText.setTypeface(FontCache.getTypeface(0));
		adressText.setTypeface(FontCache.getTypeface(0));
		telText.setTypeface(FontCache.getTypeface(0));
		populateDetails();
		return fragmentView;
	}
	
	@Override
    public void setupHeader() {
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);

        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo() {

    }
    
    private void populateDetails() {
		// officeName and officeAddress must be present, since toLowerCase on null throws. The
		// Turkish locale maps 'I' to 'ı' and 'İ' to 'i'.
		String ad = getArguments().getString("officeName").toLowerCase(new Locale("tr","TR"));
		String formatliAd = TextNormalizer.normalize(ad);
		String adres = getArguments().getString("officeAddress").toLowerCase(new Locale("tr","TR"));
		String formatliAdres = TextNormalizer.normalize(adres);
		String telefon = getArguments().getString("phoneNumber");
		String type = getArguments().getString("type");
		adText.setText(formatliAd);
		adressText.setText(formatliAdres);
		// The phone text is set in every case; only its visibility depends on type, and a missing
		// type hides it.
		telText.setText(telefon);
		// Only telephone numbers of type TTBAYI are shown to customers
		if (type != null && type.equals("TTBAYI")) {
			telText.setVisibility(View.VISIBLE);
		} else {
			telText.setVisibility(View.GONE);
		}
	}
}
