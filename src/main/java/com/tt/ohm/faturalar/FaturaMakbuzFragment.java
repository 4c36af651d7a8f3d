/*
 * Shows a receipt menu with two buttons, one to view the receipt and one to send it, and each
 * button swaps in a new fragment. For viewing, the click listener picks
 * HukukaIntikalFaturaMakbuzGosterFragment or FaturaMakbuzGosterFragment depending on the
 * HUKUKAODEMEINTIKAL argument; for sending, it picks FaturaMakbuzGonderFragment.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

import unnamed.FontCache;

public class FaturaMakbuzFragment extends BaseFragment {

	/**
	 * makbuz sayfasi
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Fragment fragment = null;
			switch (v.getId()) {
				case R.id.btn_makbuzbilgilerigoster:

					if (isHukukaOdeme) {
						fragment = new HukukaIntikalFaturaMakbuzGosterFragment();
					} else {
						fragment = new FaturaMakbuzGosterFragment();
					}
					break;
				case R.id.btn_makbuzbilgilerigonder:
					fragment = new FaturaMakbuzGonderFragment();
					break;
			}
			if (fragment != null) {
				fragment.setArguments(getArguments());
				activity.replaceContent(R.id.contentlayout, fragment, true);
			}
		}
	};
	LinearLayout paymentLayout;
	boolean fromInvoiceQuery;
	Button showInfoButton;
	Button sendInfoButton;
	boolean isHukukaOdeme;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fatura_makbuz, container, false);

		try {
			this.showInfoButton = (Button) rootView.findViewById(R.id.btn_makbuzbilgilerigoster);
			this.sendInfoButton = (Button) rootView.findViewById(R.id.btn_makbuzbilgilerigonder);
			TextView faturaOdemeTextView = (TextView) rootView.findViewById(R.id.textfaturaodeme);
			faturaOdemeTextView.setTypeface(FontCache.getTypeface(0));
			paymentLayout = (LinearLayout) rootView.findViewById(R.id.layout_fromfaturaodeme);
			// Bundle.getBoolean returns false for an absent key. A null arguments bundle throws
			// instead and ends in the load error.
			fromInvoiceQuery = getArguments().getBoolean("faturasorgulama");
			isHukukaOdeme = getArguments().getBoolean("HUKUKAODEMEINTIKAL");
			if (fromInvoiceQuery) {
				// INVISIBLE hides the payment section but keeps its space in the layout when the
				// receipt is reached from the invoice query.
				paymentLayout.setVisibility(View.INVISIBLE);
			}
			showInfoButton.setOnClickListener(buttonClickListener);
			sendInfoButton.setOnClickListener(buttonClickListener);
		} catch (Exception e) {

			showLoadError();
		}

		return rootView;
	}

	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		// This screen has no action of its own, so the header button is removed from the layout.
		actionButton.setVisibility((View.GONE));
	}

	@Override
	public void setupScreenInfo() {
	}
}
