/*
 * Lists the fault records that MisafirArizaSorgulaFragment.openResultList stores in the arguments
 * under this class's name. onCreateView styles the two header labels, reads that list and, if it
 * is present, hands it with this fragment to ArizaSorguAdapter. initContent shows the header title
 * and hides the action icon.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.ArizaSorgu;

import java.util.ArrayList;

import unnamed.ArizaSorguAdapter;
import unnamed.FontCache;

public class MisafirArizaSorgulamaListFragment extends BaseMisafirFragment {
	ListView listView;
	ProgressBar progressBar;
	ArrayList<ArizaSorgu.ArizaSorguReturnData> results;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.misafir_ariza_sorgulama,
				container, false);

		// Only NullPointerException is caught, for example when the fragment has no arguments, and
		// it leads to the splash screen.
		try {
            TextView textViewTitle = (TextView) rootView
                    .findViewById(R.id.kurumTXT);
			textViewTitle.setTypeface(FontCache.getTypeface(0));
			textViewTitle = (TextView) rootView.findViewById(R.id.tutarTXT);
			textViewTitle.setTypeface(FontCache.getTypeface(0));

			listView = (ListView) rootView
					.findViewById(R.id.faturasorgulamalist);

			progressBar = (ProgressBar) rootView
					.findViewById(R.id.loadingprogress);

			results = getArguments().getParcelableArrayList("MisafirArizaSorgulamaListFragment");

			// A missing list leaves the ListView without an adapter, so nothing is shown.
			if (results != null) {
				populateList();
			}

		} catch (NullPointerException e) {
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

	public void populateList() {
		listView.setAdapter(new ArizaSorguAdapter(this, results));
	}

}
