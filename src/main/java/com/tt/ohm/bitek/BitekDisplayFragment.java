/*
 * Shows one campaign response as a single TextView built in code: the response travels in the
 * fragment's arguments as a Parcelable and is read back when the view is made.
 */
package com.tt.ohm.bitek;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.ohm.models.BitekModelClass;

/**
 * One page of BitekPagerAdapter: the names of the campaigns in one response, one per line.
 */
public class BitekDisplayFragment extends Fragment {

	private static final String ARG_CAMPAIGN = "campaign";

	public static BitekDisplayFragment newInstance(BitekModelClass campaign) {
		BitekDisplayFragment fragment = new BitekDisplayFragment();
		Bundle arguments = new Bundle();
		// Kept in the arguments rather than a field, so the framework restores it when it
		// recreates the fragment.
		arguments.putParcelable(ARG_CAMPAIGN, campaign);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		BitekModelClass campaign = getArguments().getParcelable(ARG_CAMPAIGN);
		StringBuilder names = new StringBuilder();
		if (campaign != null && campaign.returnData != null) {
			for (BitekModelClass.ReturnData data : campaign.returnData) {
				if (data != null && data.campaignName != null) {
					names.append(data.campaignName).append('\n');
				}
			}
		}
		// Null entries and null names are skipped, and trim drops the final newline; a missing
		// response or list gives empty text.
		text.setText(names.toString().trim());
		return text;
	}
}
