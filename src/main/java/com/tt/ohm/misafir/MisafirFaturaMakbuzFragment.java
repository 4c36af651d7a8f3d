/*
 * Offers two receipt actions in the guest flow and passes this fragment's arguments unchanged to
 * whichever screen is chosen. The HUKUKAODEMEINTIKAL flag decides which show-receipt screen opens,
 * and the faturasorgulama flag hides the layout_fromfaturaodeme block.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

public class MisafirFaturaMakbuzFragment extends BaseMisafirFragment {

	Button btn_showReceipt;
	Button btn_sendReceipt;
	LinearLayout fromFaturaLayout;

	boolean fromInquiry;
	boolean legalTransfer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fatura_makbuz, container, false);
		activity.finishOnBack = false;

		try {
			btn_showReceipt = (Button) v.findViewById(R.id.btn_makbuzbilgilerigoster);
			btn_sendReceipt = (Button) v.findViewById(R.id.btn_makbuzbilgilerigonder);
			fromFaturaLayout = (LinearLayout) v.findViewById(R.id.layout_fromfaturaodeme);

			fromInquiry = getArguments().getBoolean("faturasorgulama");
			legalTransfer = getArguments().getBoolean("HUKUKAODEMEINTIKAL");

			if (fromInquiry) {
				// INVISIBLE keeps the block's space in the layout, unlike GONE.
				fromFaturaLayout.setVisibility(View.INVISIBLE);
			}

			btn_showReceipt.setOnClickListener(clickListener2);
			btn_sendReceipt.setOnClickListener(clickListener2);

			return v;
		} catch (Exception ex) {
			navigateToSplash();
		}

		return v;

	}

	@Override
	public void initContent() {
		title = getArguments().getString("MenuHeaderName");

		menuHeader.setText(getString(R.string.makbuz));
		actionIcon.setVisibility(View.GONE);
	}

	View.OnClickListener clickListener2 = new ReceiptButtonsClickListener(this);

	class ReceiptButtonsClickListener implements View.OnClickListener {

	    ReceiptButtonsClickListener(MisafirFaturaMakbuzFragment misafirfaturamakbuzfragment)
	    {
	        super();
	    	fragment = misafirfaturamakbuzfragment;
	    }

		final MisafirFaturaMakbuzFragment fragment;

	    @Override
		public void onClick(View v) {

			Fragment frg = null;

			switch (v.getId()) {
			// Show opens the legal-transfer receipt screen when legalTransfer is set and the plain
			// one otherwise; send always opens the send screen.
			case R.id.btn_makbuzbilgilerigoster:

				if (fragment.legalTransfer) {
					frg = new MisafirHukukaIntikalFaturaMakbuzGosterFragment();
				} else {
					frg = new MisafirFaturaMakbuzGosterFragment();
				}
				break;
			case R.id.btn_makbuzbilgilerigonder:
				frg = new MisafirFaturaMakbuzGonderFragment();

				break;
			}

			// frg stays null for any other view id, so nothing is opened.
			if (frg != null) {
				frg.setArguments(fragment.getArguments());
				fragment.activity.replaceFragment(MisafirActivty.getContainerId(), frg,
						true);
			}
		}

	}
}
