/*
 * Shows a guest's e-invoice list and opens the chosen entry as a PDF. The list comes from the
 * arguments, is filtered in place and fed to EFaturaAdapter. The adapter's selection listener
 * stores the period and service number in selectedId and selectedName and highlights the continue
 * icon. Tapping continue calls requestEFatura with those values, and faturaCallback opens the
 * downloaded file in an external PDF viewer when the response mentions "downloaded". Until a row
 * is selected, selectedId stays null and continue does nothing.
 */
package com.tt.ohm.misafir;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.MisafirEFaturaDataClass;
import com.tt.ohm.services.ParcelableNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.EFaturaAdapter;
import unnamed.EFaturaSelectionListener;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class MisafirEFaturaListFragment extends BaseMisafirFragment {
	List<MisafirEFaturaDataClass> faturas;
	ListView listView;
	String selectedId = null;
	String selectedName = "";

	/**
	 * Any response text without "downloaded" is treated as a technical failure, with dialog code
	 * CODE_VALUE_1. The PDF is shared through a FileProvider content URI with a read grant, so the
	 * viewer app can open the file. If anything in that step fails, such as no app being able to
	 * handle application/pdf, a message is shown instead.
	 */
	ResponseListener faturaCallback = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			if (!result.contains("downloaded")) {
				showErrorWithCode(resources.getString(R.string.teknik_ariza),
						AlertDialogHelper.CODE_VALUE_1);
				return;
			}
			// Opens the downloaded PDF with an external viewer
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/" + AppConstants.PDF_FILE_NAME);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(FileProvider.getUriForFile(activity, AppConstants.PDF_FILE_AUTHORITY, file), "application/pdf");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
				// Passing 0 for both animations starts the viewer without a transition.
				activity.overridePendingTransition(0, 0);
			} catch (Exception e) {
				showError(getString(R.string.pdf_kurulu_degil));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.e_fatura_listview, container,
				false);

		try {
			listView = (ListView) rootView.findViewById(R.id.efatura_list_view);
			faturas = getArguments().getParcelableArrayList(
					"MisafirEFaturaListFragment");
			if (faturas != null) {
				refreshList();
			}
		} catch (NullPointerException e) {
			navigateToSplash();
		}

		return rootView;
	}

	/**
	 * Sends the period and service number plus a fixed captchaCode of "rememberCaptcha". The user
	 * cannot cancel the request, and its response goes to faturaCallback.
	 */
	public void requestEFatura(String period, String serviceNo) {

		WebRequestTask webRequest1 = new WebRequestTask(activity,
				faturaCallback);

		ArrayList<NameValuePair> params = RequestParams
				.buildPeriodPhoneParams(period, serviceNo);
		params.add(new ParcelableNameValuePair("captchaCode", "rememberCaptcha"));

		webRequest1.setParams(params);
		webRequest1.setPath("/rest/misafirEFatura");
		webRequest1.setShowProgress(true);
		webRequest1.setCancelable(false);
		webRequest1.execute(new Integer[] { 2 });

	}

	public void setFaturas(List<MisafirEFaturaDataClass> faturas) {
		this.faturas = faturas;
	}

	/**
	 * The same list object is filtered and then shown, so faturas holds the filtered entries
	 * afterwards.
	 */
	public void refreshList() {
		setFaturas(removeCancelled(faturas));
		showList(faturas);
	}

	// Drops the entries whose company code is "510"
	private List<MisafirEFaturaDataClass> removeCancelled(
			List<MisafirEFaturaDataClass> list) {
		// Walks backwards so that removing an item does not shift the indexes still to be visited.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).company.equalsIgnoreCase("510")) {
				list.remove(i);
			}
		}
		return list;
	}

	/**
	 * Items are added one by one to a new adapter, which replaces any earlier adapter on the
	 * ListView.
	 */
	private void showList(List<MisafirEFaturaDataClass> list) {
		EFaturaAdapter adapter = new EFaturaAdapter(activity);
		for (MisafirEFaturaDataClass obj : list) {
			adapter.add(obj);
		}

		adapter.setListener(new EFaturaSelectionListener() {
			@SuppressLint("NewApi")
			@Override
			public void onSelected(String period, String serviceNo) {
				// requestEFatura later receives the period ("32020") as its first argument and the
				// service number as its second.
				selectedId = period;
				selectedName = serviceNo;
				actionIcon
						.setBackgroundResource(R.drawable.devam_btn_light_blue);
			}
		});

		listView.setAdapter(adapter);

		adapter.getSelectedPosition();

	}

	@Override
	public void initContent() {
		try {
			title = getArguments().getString("MenuHeaderName");
			menuHeader.setText(title);
			actionIcon.setVisibility(View.VISIBLE);
			actionIcon.setBackgroundResource(R.drawable.devam_btn);
			actionIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedId != null && selectedId != "") {
						requestEFatura(selectedId, selectedName);
					}
				}
			});
		} catch (NullPointerException e) {
			navigateToSplash();
		}
	}

}
