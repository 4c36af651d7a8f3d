/*
 * Lists the invoices passed under faturasorgudatalist as receipts. The list is stored in the
 * public invoiceList field before MakbuzAdapter is built with this fragment, and any failure sends
 * the user to the splash screen.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;

import java.util.ArrayList;

import unnamed.MakbuzAdapter;

public class MisafirFaturaMakbuzGosterFragment extends BaseMisafirFragment {

	ListView makbuzlistView;
	public ArrayList<FaturaSorgu.FaturaSorguData> invoiceList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fatura_makbuzgoster, container,
				false);

		try {
			makbuzlistView = (ListView) v.findViewById(R.id.makbuzbilgilerilist);

			invoiceList = getArguments().getParcelableArrayList(
					"faturasorgudatalist");

			MakbuzAdapter makbuzAdapter = new MakbuzAdapter(this);
			makbuzlistView.setAdapter(makbuzAdapter);

			return v;
		} catch (Exception ex) {
			navigateToSplash();
		}

		return v;

	}

	@Override
	public void initContent() {
		title = getArguments().getString("MenuHeaderName");

		// The header shows the makbuzbilgileri string, while the MenuHeaderName value is stored in
		// title without being shown.
		menuHeader.setText(getString(R.string.makbuzbilgileri));
		actionIcon.setVisibility(View.GONE);
	}
}
