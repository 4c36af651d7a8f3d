/*
 * Lists the calls of one billing period, fetching them a page at a time: onCreateView shows the
 * period and total and asks for page 1, the scroll listener asks for the next page at the list's
 * end, and callRecordsCallback appends each page and updates the counters. loading, loadedPages
 * and recordCount are the state these steps share, and loading lets only one request run at a
 * time.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogHelper;
import unnamed.CallRecord;
import unnamed.CallRecordsResponse;
import unnamed.CustomerProfile;
import unnamed.FormatUtils;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.UsageDetailAdapter;
import unnamed.WebRequestTask;

/**
 * Calls of one billing period (the "donem" argument), fetched page by page as the list is scrolled
 * to its end. The action button opens the period's usage and bill summary.
 */
public class KullanimDetayFragment extends BaseFragment {

	ListView callListView;
	ProgressBar progressBar;
	UsageDetailAdapter adapter;

	/**
	 * Kept on the instance, so a rebuilt view shows the pages already loaded.
	 */
	public List<CallRecord> callRecords = new ArrayList<CallRecord>();
	/**
	 * Total the server reports; it stays 0 until the first page arrives, so the scroll test cannot
	 * fire before then.
	 */
	int recordCount;
	/**
	 * Counts pages received; the next request asks for page loadedPages + 1, so page numbers start
	 * at 1.
	 */
	int loadedPages = 0;
	boolean loading;
	String donem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fatura_kullanimdetay, container, false);

		try {
			// The period starts with four year digits followed by two month digits; substring(4,
			// 6) gives the month, e.g. "03" becomes 3 for monthName. A missing or too short value
			// throws and lands in showLoadError, and the view is still returned.
			donem = getArguments().getString("donem");
			((TextView) view.findViewById(R.id.donem)).setText(GorusmeDetayGrafikViewFragment.monthName(Integer.parseInt(donem.substring(4, 6))) + " " + donem.substring(0, 4));
			((TextView) view.findViewById(R.id.tutartxt)).setText(formatAmount(getArguments().getDouble("donemTotalUcret")) + " ");

			callListView = (ListView) view.findViewById(R.id.kullanimdetaylist);
			progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);

			adapter = new UsageDetailAdapter(this);
			callListView.setAdapter(adapter);
			callListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView list, int state) {
				}

				@Override
				public void onScroll(AbsListView list, int first, int visible, int total) {
					// The next page is asked for once the last row is in view and the server has
					// more.
					if (total > 0 && first + visible >= total && callRecords.size() < recordCount) {
						loadNextPage();
					}
				}
			});

			// A view rebuilt on the same instance keeps loadedPages, so only the first build asks
			// for page 1.
			if (loadedPages == 0) {
				loadNextPage();
			}
		}
		catch (Exception e) {
			showLoadError();
		}

		return view;
	}

	@Override
	public void setupHeader() {

		// Read again from the arguments, and the action button is shown with the summary listener
		// on every resume, after BaseFragment.onResume has hidden it.
		headerName = getArguments().getString("MenuHeaderName");

		headerTitle.setText(headerName);

		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.devam_btn);
		actionButton.setOnClickListener(summaryClickListener);
	}

	View.OnClickListener summaryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The summary screen reads the same period, total and header.
			Fragment fragment = new GorusmeDetayFragment();
			fragment.setArguments(getArguments());
			activity.replaceContent(R.id.contentlayout, fragment, true);
		}
	};

	public void loadNextPage() {

		if (loading)
			return;
		// Set before the request and cleared only in the callback, so scroll events in between
		// start no second request.
		loading = true;
		progressBar.setVisibility(View.VISIBLE);

		CustomerProfile customer = MobileOhmApplication.getSelectedProduct();

		WebRequestTask action = new WebRequestTask(activity, callRecordsCallback);
		action.setParams(RequestParams.buildBillPageParams(customer.getHizmetNo(), donem,
				String.valueOf(loadedPages + 1), customer.getFaturaHesapNo()));
		action.setPath("/rest/gorusmeDetaySorgula");
		action.setShowProgress(false);
		action.execute(0);
	}

	ResponseListener callRecordsCallback = new ResponseListener() {

		@Override
		public void onResponse(String response) {

			// Cleared first, so a failed or unparsable page still lets the next scroll try again.
			loading = false;
			progressBar.setVisibility(View.GONE);

			try {
				if (response != null) {
					JSONObject json = new JSONObject(response);

					if (json.getBoolean("success")) {
						CallRecordsResponse page = jsonParser.parse(response, CallRecordsResponse.class);
						// Only a successful page advances the counter; after a failure the same
						// page number is asked for again.
						loadedPages++;
						recordCount = page.recordCount;
						if (page.records == null || page.records.isEmpty()) {
							// An empty page ends the paging even if the count promised more.
							recordCount = callRecords.size();
						} else {
							callRecords.addAll(page.records);
						}
						adapter.notifyDataSetChanged();

						// Shown only when no page has brought any record.
						if (callRecords.isEmpty()) {
							showMessage(getString(R.string.gorusmekaydibulunamadi));
						}
					} else {
						showMessage(json.getJSONObject("data").getString("description"));
					}
				}
			}
			catch (Exception e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};

	/**
	 * Lira with a comma and two decimals, e.g. 12.5 gives "12,50".
	 */
	public String formatAmount(double amount) {
		return FormatUtils.formatAmount((int) Math.round(amount * 100));
	}
}
