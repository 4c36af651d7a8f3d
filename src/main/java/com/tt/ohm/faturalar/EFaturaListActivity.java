/*
 * Fetches the customer's e-invoices, lists them without the cancelled ones, and opens the PDF of
 * the invoice the user picks. onCreateView starts the list request at once. invoiceListListener
 * parses the reply, filters it and fills the list view through an adapter whose selection callback
 * stores the chosen invoice number and series. The action button then downloads that invoice with
 * downloadInvoice, and pdfDownloadListener hands the saved file to a PDF viewer through a
 * FileProvider URI.
 */
package com.tt.ohm.faturalar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.EFaturaListAdapter;
import unnamed.EFaturaRecord;
import unnamed.EFaturaSelectionListener;
import unnamed.ItemsResponse;
import unnamed.RequestParams;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;

public class EFaturaListActivity extends BaseFragment {

	/**
	 * e fatura listesi sayfasi
	 */
	String selectedInvoiceId = null;
	/**
	 * The id above and this series are set only by the list's selection callback; the action
	 * button sends nothing while the id is null or empty.
	 */
	String selectedInvoiceSeries = "";

	/**
	 * Handles the /rest/eFatura reply. A reply containing "downloaded" means the PDF is expected
	 * at AppConstants.PDF_FILE_NAME under external storage. It is opened through a FileProvider
	 * URI, with read permission granted to the viewer and the viewer kept out of the activity
	 * history.
	 */
	ResponseListener pdfDownloadListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			if (response.contains("downloaded")) {
				try {
					File file = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.PDF_FILE_NAME);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(FileProvider.getUriForFile(activity, AppConstants.PDF_FILE_AUTHORITY, file), "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
					activity.overridePendingTransition(0, 0);
				} catch (Exception e) {
					showMessage(getString(R.string.pdf_kurulu_degil));
				}
			} else {
				showMessage(resources.getString(R.string.teknik_ariza),AlertDialogHelper.CODE_VALUE_1);
			}
		}
	};

	ResponseListener invoiceListListener = new ResponseListener() {

		// Goes back to the previous screen once the efaturabulunamadi message is dismissed.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				activity.onBackPressed();
			}
		};

		@Override
		public void onResponse(String response) {
			JSONObject jsonObj = null;
			// A null response is dropped without any message.
			if (response != null) {
				try {

					jsonObj = new JSONObject(response);
					if (jsonObj.getBoolean("success")) {
						ItemsResponse efaturaResponse = jsonParser.parse(response, ItemsResponse.class);
						// The emptiness check runs before cancelled invoices are removed. A reply
						// in which every item has status 510 therefore shows an empty list rather
						// than the efaturabulunamadi message.
						if (efaturaResponse.getItems().size() != 0) {

							/** 510 response code for canceled invoices **/
							efaturaResponse.setItems(removeCancelledInvoices(efaturaResponse.getItems()));

							displayInvoices(efaturaResponse);

						} else {

							showMessage(getString(R.string.efaturabulunamadi),AlertDialogHelper.CODE_VALUE_0, handler);
						}

					} else {
						// The failure description is read from the nested data object here, not
						// from the top level as in the approval reply.
						showMessage(jsonObj.getJSONObject("data").getString("description"));
					}

				} catch (Exception e) {
					System.out.println();
					AlertDialogHelper.show("", EFaturaListActivity.this.activity, AlertDialogHelper.CODE_VALUE_1,EFaturaListActivity.this.handler);
				}
			}
		}

		// Walks the list from the end, so removing index i never shifts an entry still to be
		// checked. Going forward, [A(510), B(510)] would remove A, move B to index 0 and skip it.
		// The list is changed in place and returned.
		private List<EFaturaRecord> removeCancelledInvoices(List<EFaturaRecord> records) {

			int lastIndex = records.size() - 1;

			for (int i = lastIndex; i >= 0; i--) {
				if (records.get(i).getStatusCode().equalsIgnoreCase("510")) {
					records.remove(i);
				}
			}

			return records;
		}

		// Builds a fresh adapter and sets it on the list view, so each successful reply replaces
		// what the list showed before.
		private void displayInvoices(ItemsResponse efaturaResponse) {

			EFaturaListAdapter adapter = new EFaturaListAdapter(activity);
			for (EFaturaRecord selected : efaturaResponse.getItems()) {
				adapter.add(selected);
			}
			adapter.setListener(new EFaturaSelectionListener() {
				@SuppressLint("NewApi")
				@Override
				public void onSelected(String invoiceNo, String invoiceSeries) {
					selectedInvoiceId = invoiceNo;
					selectedInvoiceSeries = invoiceSeries;
					// The lighter button image marks that an invoice is chosen and that the button
					// will now download it.
					actionButton.setBackgroundResource(R.drawable.devam_btn_light_blue);

				}
			});
			listView.setAdapter(adapter);

			adapter.getSelectedPosition();

		}

	};

	ListView listView;

	private String userId;
	private String tckn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.e_fatura_listview, container, false);

		try {
			listView = (ListView) rootView.findViewById(R.id.efatura_list_view);
			// The list request starts as soon as the view is built; a null selected product ends
			// in the load error.
			loadInvoiceList();
		} catch (NullPointerException npe) {
			showLoadError();
		}

		return rootView;
	}

	public void downloadInvoice(String selectedInvoiceId, String selectedInvoiceSeries) {

		final WebRequestTask task = new WebRequestTask(this.activity, pdfDownloadListener);

		task.setParams(RequestParams.buildPeriodPhoneParams(selectedInvoiceId, selectedInvoiceSeries));
		task.setPath("/rest/eFatura");

		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(2);
	}

	public void loadInvoiceList() {

		final WebRequestTask task = new WebRequestTask(this.activity, invoiceListListener);

		// Also keeps customer id and TCKN in fields. The subscriber id is read straight from the
		// selected product.
		userId = MobileOhmApplication.getSelectedProduct().getMusteriId();
		tckn = MobileOhmApplication.getSelectedProduct().getTckn();

		task.setParams(RequestParams.buildCustomerSubscriberParams(userId, MobileOhmApplication.getSelectedProduct().getAboneId(), tckn));
		task.setPath("/rest/faturaSorgulaByTckn");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}

	@Override
	public void setupHeader() {
		try {
			headerName = getArguments().getString("MenuHeaderName");
			headerTitle.setText(headerName);
			actionButton.setVisibility((View.VISIBLE));
			actionButton.setBackgroundResource(R.drawable.devam_btn);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Pressing the button before any invoice is chosen does nothing.
					if (selectedInvoiceId != null && !selectedInvoiceId.equals("")) {
						downloadInvoice(selectedInvoiceId, selectedInvoiceSeries);
					}
				}
			});
		} catch (NullPointerException e) {
			showLoadError();
		}

	}

	@Override
	public void setupScreenInfo() {
		try {

			screenName = getArguments().getString("MenuScreenName");
			Boolean matched = false;
			if (MobileOhmApplication.getCachedItems() != null) {
				for (ScreenInfo item : MobileOhmApplication.getCachedItems()) {
					if (item.getScreenName().equals(screenName) && item.getScreenInfo() != null) {
						infoText.setText(item.getScreenInfo());
						matched = true;
						break;
					}
				}
			}
			setInfoAvailable(matched);
		} catch (NullPointerException e) {
			showLoadError();
		}

	}
}
