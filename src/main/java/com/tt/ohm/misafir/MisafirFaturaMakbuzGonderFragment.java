/*
 * Collects an e-mail address and asks the service to mail receipts for the invoices or
 * legal-transfer debts passed in the arguments. A text watcher checks the address after each edit
 * and swaps the send icon's drawable, and the send icon posts the request only when the address is
 * valid. The HUKUKAODEMEINTIKAL flag chooses the list, the JSON builder, the parameter builder and
 * the endpoint. The reply's description is shown to the user.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;

public class MisafirFaturaMakbuzGonderFragment extends BaseMisafirFragment {

	EditText emailNo;

	boolean fromInquiry;
	boolean legalTransfer;
	boolean fromTaksit;
	/**
	 * Argument key for the taksit flag, which is sent only with the legal-transfer request.
	 */
	public static String IS_CAME_FROM_TAKSIT = "IS_CAME_FROM_TAKSIT";
	ArrayList<FaturaSorgu.FaturaSorguData> invoiceDataList;
	double total = 0;
	String emailAddress;
	/**
	 * Read from the same key as legalTransfer, so the two flags always match; calculateTotal
	 * checks this one.
	 */
	boolean usesLegalList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fatura_makbuzgonder, container,
				false);

		try {
			emailNo = (EditText) v.findViewById(R.id.emailno);

			watchEmail(emailNo);

			fromInquiry = getArguments().getBoolean("faturasorgulama");
			legalTransfer = getArguments().getBoolean("HUKUKAODEMEINTIKAL");
			invoiceDataList = getArguments().getParcelableArrayList(
					"faturasorgudatalist");
			fromTaksit = getArguments().getBoolean(IS_CAME_FROM_TAKSIT, false);
			usesLegalList = getArguments().getBoolean("HUKUKAODEMEINTIKAL",
					false);

			return v;
		} catch (Exception ex) {
			navigateToSplash();
		}

		return v;

	}

	/**
	 * Sums amount over the list chosen by usesLegalList; for example, amounts 10.5 and 20 give
	 * 30.5, and an empty list gives 0.
	 */
	public double calculateTotal() {
		double sum = 0;
		if (usesLegalList) {
			ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> legalList = getArguments()
					.getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
			for (HukukaIntikalOdeme.HukukaIntikalOdemeData data : legalList) {
				sum = sum + data.amount;
			}
		} else {
			ArrayList<FaturaSorgu.FaturaSorguData> invoiceList = getArguments()
					.getParcelableArrayList("faturasorgudatalist");
			for (FaturaSorgu.FaturaSorguData data : invoiceList) {
				sum = sum + data.amount;
			}
		}

		return sum;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sets the icon from the field's current text each time the fragment starts.
		updateSendButton();
	}

	@Override
	public void initContent() {
		title = getArguments().getString("MenuHeaderName");

		menuHeader.setText(title);
		actionIcon.setVisibility(View.VISIBLE);
		actionIcon.setBackgroundResource(R.drawable.gonder_btn);
		actionIcon.setOnClickListener(sendClickListener);
	}

	View.OnClickListener sendClickListener = new SendClickListener(this);

	/**
	 * The watcher calls updateSendButton after every change to the field's text.
	 */
	public void watchEmail(EditText emailEditText) {

		TextChangeWatcher txtChange = new EmailChangeWatcher(this, emailEditText);

		emailEditText.addTextChangedListener(txtChange);
	}

	public void updateSendButton() {
		if (isEmailValid()) {
			actionIcon.setBackgroundResource(R.drawable.gonder_btn_turuncu);
		} else {
			actionIcon.setBackgroundResource(R.drawable.gonder_btn);
		}
	}

	final boolean isEmailValid() {
		return InputValidator
				.validateEmail(emailNo, true, false);
	}

	/**
	 * Sets each invoice's paymentDate to today's date as eight digits, year then month then day,
	 * before serialising it; any failure returns null rather than a partial array.
	 */
	public String buildInvoiceJson() {
		String faturajson = null;
		try {
			JSONArray mArr = new JSONArray();

			ArrayList<FaturaSorgu.FaturaSorguData> invoiceList = getArguments()
					.getParcelableArrayList("faturasorgudatalist");

			// Formatting yyyy-MM-dd and then removing the dashes gives the same digits as
			// yyyyMMdd.
			String sendDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			sendDate = sendDate.replace("-", "");
			for (FaturaSorgu.FaturaSorguData data : invoiceList) {
				data.paymentDate = sendDate;
				String faturan = jsonParser.toJson(data);
				JSONObject fatura = new JSONObject(faturan);
				mArr.put(fatura);
			}

			faturajson = mArr.toString();

		} catch (Exception ex) {

		}
		return faturajson;
	}

	/**
	 * Serialises the legal-transfer list item by item, with no date set; any failure returns null.
	 */
	public String buildLegalJson() {
		String legaljson = null;
		try {
			JSONArray mArr = new JSONArray();
			ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> legalList = getArguments()
					.getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
			for (HukukaIntikalOdeme.HukukaIntikalOdemeData data : legalList) {
				String legal = jsonParser.toJson(data);
				JSONObject fatura = new JSONObject(legal);
				mArr.put(fatura);
			}
			legaljson = mArr.toString();

		} catch (Exception e) {

		}

		return legaljson;
	}

	public void sendReceipt() {
		emailAddress = emailNo.getText().toString().trim();

		ArrayList postParameters;

		// The total is used only in the legal-transfer branch, where total + "" sends it as text,
		// so 30.5 becomes "30.5".
		total = calculateTotal();
		String url = "";
		WebRequestTask task = new WebRequestTask(activity, responseCallback);

		if (!legalTransfer) {
			String faturajson = buildInvoiceJson();
			// The invoice request carries the invoice JSON, the selected product's TCKN value and
			// the trimmed address.
			postParameters = RequestParams.buildBillTcknEmailParams(
					faturajson, MobileOhmApplication.getSelectedProduct()
							.getTckn(), emailAddress);
			url = "/rest/misafirMakbuzGonderFatura";

		} else {
			postParameters = RequestParams.buildDebtPaymentTcknParams(emailAddress,
					MobileOhmApplication.getSelectedProduct().getTckn(),
					buildLegalJson(), fromTaksit, total + "");

			url = "/rest/misafirHukukaIntikalMakbuzGonder";
		}

		task.setParams(postParameters);
		task.setPath(url);
		// The task shows its own progress window with the processing message while the request
		// runs.
		task.setShowProgress(true);
		task.setMessage(resources.getString(R.string.processing));
		task.execute(0);
	}

	ResponseListener responseCallback = new SendReceiptResponseListener(this);

	class SendClickListener implements View.OnClickListener {

	    SendClickListener(MisafirFaturaMakbuzGonderFragment misafirfaturamakbuzgonderfragment)
	    {
	        super();
	    	fragment = misafirfaturamakbuzgonderfragment;
	    }

		final MisafirFaturaMakbuzGonderFragment fragment;

	    @Override
		public void onClick(View v) {
			// An invalid address shows the ERRMSG_YENI_MAIL message instead of sending.
			if (fragment.isEmailValid()) {
				fragment.sendReceipt();
			} else {
				if (!InputValidator
						.validateEmail(fragment.emailNo, true, false))
					fragment.showError(fragment.resources
							.getString(R.string.ERRMSG_YENI_MAIL));
			}
		}

	}

	class EmailChangeWatcher extends TextChangeWatcher {

		EmailChangeWatcher(MisafirFaturaMakbuzGonderFragment misafirfaturamakbuzgonderfragment, EditText textView)
	    {
	        super(textView);
	    	fragment = misafirfaturamakbuzgonderfragment;
	    }

		final MisafirFaturaMakbuzGonderFragment fragment;

	    @Override
		public void onTextUpdated(EditText field, String newText) {
			fragment.updateSendButton();
		}

	}

	/**
	 * Both outcomes show the server's description. A null body or a parse failure shows nothing.
	 */
	class SendReceiptResponseListener implements ResponseListener {

	    SendReceiptResponseListener(MisafirFaturaMakbuzGonderFragment misafirfaturamakbuzgonderfragment)
	    {
	        super();
	    	fragment = misafirfaturamakbuzgonderfragment;
	    }

		final MisafirFaturaMakbuzGonderFragment fragment;

	    @Override
		public void onResponse(String response) {
			try {
				if (response != null) {
					JSONObject responseJSON = new JSONObject(response);
					boolean isSuccess = responseJSON.getBoolean("success");
					String description = responseJSON
							.getString("description");
					if (isSuccess) {
						// Both results go through showError, so a success description appears in
						// the same way as a failure.
						fragment.showError(description);
					} else {
						fragment.showError(description);
					}
				}
			} catch (Exception ex) {

			}
		}
	}
}
