/*
 * Lists FaturaSorguData entries and tracks which of them the user has selected before moving on to
 * KartBilgileriFragment. The entries come from the "faturasorgudatalist" argument or, when it is
 * absent, from a web request for the selected product, whose JSON is read into FaturaSorgu.
 * selectedFaturas is the shared selection state: the select-all button, the preselection from the
 * "faturano" argument and the next button all work on it. OdenmemisFaturaAdapter is built with the
 * fragment itself, and the next button moves on only after updateNextButton has set nextEnabled.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.OdenmemisFaturaAdapter;
import unnamed.ResponseListener;
import unnamed.RequestParams;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class OdenmemisFaturaSorgulamaFragment extends BaseFragment {
	ListView faturaListView;
	ProgressBar progressBar;
	/**
	 * Kept on the fragment instance, so it survives view recreation and the list is not fetched
	 * again.
	 */
	public List<FaturaSorgu.FaturaSorguData> faturaList;
	public ArrayList<FaturaSorgu.FaturaSorguData> selectedFaturas = new ArrayList<FaturaSorgu.FaturaSorguData>();
	/**
	 * Changed only by updateNextButton and read by nextClickListener.
	 */
	boolean nextEnabled = false;
	/**
	 * Toggled only by the select-all button, so selections made one by one do not change it.
	 */
	boolean allSelected = false;

	LinearLayout selectAllLayout;
	OdenmemisFaturaAdapter faturaAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.odenmemisfaturasorgulama, container, false);

		try {
			faturaListView = (ListView) v.findViewById(R.id.odenmemisfaturalist);

			progressBar = (ProgressBar) v.findViewById(R.id.loadingprogress);

			selectAllLayout = (LinearLayout) v.findViewById(R.id.odenmemisFaturalistSelectAllButton);
			selectAllLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no entries there is nothing to select, and the toggle state stays
					// unchanged.
					if (faturaList == null || faturaList.size() == 0) {
						return;
					}

					if (!allSelected) {
						for (FaturaSorgu.FaturaSorguData faturaData : faturaList) {
							// The contains check keeps entries already selected, for example by
							// filterSelectedFaturas, from being added twice.
							if (!selectedFaturas.contains(faturaData)) {
								selectedFaturas.add(faturaData);
							}
						}
					} else {
						for (FaturaSorgu.FaturaSorguData faturaData : faturaList) {
							selectedFaturas.remove(faturaData);
						}
					}

					allSelected = !allSelected;

					faturaAdapter.notifyDataSetChanged();
				}
			});

			// Arguments are tried first and the network only as a fallback. Missing arguments
			// throw here, and the catch below then shows the load error.
			if (faturaList == null) {
				faturaList = getArguments().getParcelableArrayList("faturasorgudatalist");

				if (faturaList == null) {
					fetchUnpaidFaturas();
				} else {
					showFaturaList();
				}
			} else {
				showFaturaList();
			}
		} catch (Exception e) {
			showLoadError();
		}

		return v;
	}

	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.ode_btn);
		actionButton.setOnClickListener(nextClickListener);
	}

	@Override
	public void setupScreenInfo() {
		screenName = getArguments().getString("MenuScreenName");
		boolean headerFound = false;
		// The first cached ScreenInfo whose name matches and whose info is non-null fills
		// infoText. With no cache or no match, the info is marked unavailable.
		if (MobileOhmApplication.getCachedItems() != null) {
			ScreenInfo[] cachedlist = MobileOhmApplication.getCachedItems();
			for (ScreenInfo scrinfo : cachedlist) {
				if (scrinfo.getScreenName().equals(screenName)) {
					if (scrinfo.getScreenInfo() != null) {
						infoText.setText(scrinfo.getScreenInfo());
						headerFound = true;
						break;
					}
				}
			}
		}

		setInfoAvailable(headerFound);
	}

	public void fetchUnpaidFaturas() {
		// The fragment shows its own progress bar, so the task's progress is turned off below, and
		// the callback hides the bar again.
		progressBar.setVisibility(View.VISIBLE);

		CustomerProfile product = MobileOhmApplication.getSelectedProduct();
		WebRequestTask webTask = new WebRequestTask(activity, responseCallback);
		webTask.setParams(RequestParams.buildSubscriberTcknParams(product.getAboneId(), product.getTckn()));
		webTask.setPath("/rest/odenmemisFaturaSorgulaByTckn");
		webTask.setShowProgress(false);
		webTask.execute(0);
	}

	ResponseListener responseCallback = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			// The bar is hidden before any parsing, so it disappears on every response, including
			// null, failed or malformed ones.
			progressBar.setVisibility(View.GONE);
			if (result != null) {
				try {
					JSONObject jsnobject = null;
					jsnobject = new JSONObject(result);
					// A false success flag shows the server description. A true flag parses the
					// whole body again into FaturaSorgu, and a null data list shows the
					// odenecekfaturasiyok message.
					if (jsnobject.getBoolean("success")) {
						FaturaSorgu tcknSorgulamaResponseWrapper = jsonParser.fromJson(result, FaturaSorgu.class);
						faturaList = tcknSorgulamaResponseWrapper.data;
						if (faturaList != null) {
							// Preselection runs before the adapter is created, so the entry
							// matching "faturano" is selected on first display.
							filterSelectedFaturas();
							showFaturaList();
						} else {
							showMessage(getResources().getString(R.string.odenecekfaturasiyok));
							return;
						}
					} else {
						showMessage(jsnobject.getString("description"));

					}
				} catch (Exception e) {
					// Malformed JSON or missing keys end here with a CODE_VALUE_1 dialog.
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
					return;
				}
			}
		}
	};

	public void filterSelectedFaturas() {
		// When there are no arguments the key is "", and a missing key gives null; equals then
		// matches no invoiceNo and nothing is preselected.
		String faturaNo = getArguments() != null ? getArguments().getString("faturano") : "";
		for (FaturaSorgu.FaturaSorguData faturaData : faturaList) {
			if (faturaData.invoiceNo.equals(faturaNo)) {
				selectedFaturas.add(faturaData);
			}
		}
	}

	public void showFaturaList() {
		// A new adapter is created on every call, rebuilding the list from the fragment's current
		// state.
		faturaAdapter = new OdenmemisFaturaAdapter(this);
		faturaListView.setAdapter(faturaAdapter);
	}

	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (nextEnabled) {
				Bundle bundle = new Bundle();
				KartBilgileriFragment faturaBilgileriFragment = new KartBilgileriFragment();
				// The selection is passed under the same key this fragment reads its own list
				// from.
				bundle.putParcelableArrayList("faturasorgudatalist", selectedFaturas);
				faturaBilgileriFragment.setArguments(bundle);
				activity.replaceContent(R.id.contentlayout, faturaBilgileriFragment, true);
			} else {
				showMessage(activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
			}
		}
	};

	public void updateNextButton() {
		// Next is enabled whenever at least one entry is selected, and the action button
		// background follows that state.
		nextEnabled = hasSelectedFaturas();

		if (nextEnabled) {
			actionButton.setBackgroundResource(R.drawable.ode_btn_turuncu);
		} else {
			actionButton.setBackgroundResource(R.drawable.ode_btn);
		}
	}

	public boolean hasSelectedFaturas() {
		return selectedFaturas.size() > 0;
	}

}
