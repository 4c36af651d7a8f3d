/*
 * Lets the user switch the selected product to electronic invoices by ticking an approval box, or
 * skips straight to the e-invoice list when the product is already switched. On creation the
 * fragment registers itself as a listener. If isSavedPcom() is true it runs showApprovalStep at
 * once; otherwise it shows a loading dialog and waits for onNotify(true). showApprovalStep reads
 * one of two product fields, chosen by the Siebel flag, and shows the offer only when that field
 * is 0 or 1. The action button posts the approval to /rest/eFaturayaGec, and a successful reply
 * writes 2 into that field and then opens the list through successHandler.
 */
package com.tt.ohm.faturalar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.FusListener;
import unnamed.ScreenInfo;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

/**
 * E faturaya gec secenegi
 */
public class EFaturaGecActivity extends BaseFragment implements FusListener {

	TextView messageLabel;
	/**
	 * Mirrors the check box state; the action button's click handler submits only while this is
	 * true.
	 */
	boolean approved = false;
	CheckBox approveCheckBox;
	LinearLayout offerLayout;
	/**
	 * Set on entry to showApprovalStep, so onNotify does not run it a second time after
	 * onCreateView already has.
	 */
	Boolean dataRequested = false;

	/**
	 * Handles the /rest/eFaturayaGec reply. On success it sets whichever field showApprovalStep
	 * tests to 2, so a later pass sees neither 0 nor 1 and opens the list instead of the offer.
	 * For example, eldenFatura 1 becomes 2 for a product whose Siebel flag is 1.
	 */
	ResponseListener submitResponseListener = new ResponseListener() {
		@Override
		public void onResponse(String response) {

			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(response);
				if (jsonObj.getBoolean("success")) {
					if (MobileOhmApplication.getSelectedProduct().getSiebelFlag() == 1) {
						MobileOhmApplication.getSelectedProduct().setEldenFatura(2);
					} else {
						MobileOhmApplication.getSelectedProduct().setFaturaGonderimSekliId(2);
					}
					showMessage(getString(R.string.MSG_BASARILI),AlertDialogHelper.CODE_VALUE_0, successHandler);


				} else {
					// A failed reply shows the server's description, and errorHandler then goes
					// back to the previous screen.
					showMessage(jsonObj.getString("description"),AlertDialogHelper.CODE_VALUE_0, errorHandler);
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON, or that lacks the success key, ends here with a
				// generic alert.
				AlertDialogHelper.show("", EFaturaGecActivity.this.activity, AlertDialogHelper.CODE_VALUE_1,handler);
			}
		}
	};
	Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			openInvoiceList();
		}
	};
	Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activity.onBackPressed();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.e_fatura_gec, container, false);
		messageLabel = (TextView) rootView.findViewById(R.id.faturaMesajLabel);
		approveCheckBox = (CheckBox) rootView.findViewById(R.id.efatura_onay_btn);
		offerLayout = (LinearLayout) rootView.findViewById(R.id.efaturaTeklifLayout);

		final FusListener listener = this;
		MenuPageActivity.registerListener(listener);

		// When isSavedPcom() is false, the approval step waits for onNotify(true), which
		// setupScreenInfo sends only when a cached screen info matched.
		if (MobileOhmApplication.isSavedPcom()) {

			showApprovalStep();

		} else {

			// Dismisses any dialog still referenced before the field is overwritten, so it is not
			// left on screen.
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			// A non-cancelable loading dialog stays up until onNotify dismisses it.
			progressDialog = ProgressDialog.show(activity, "", "");
			progressDialog.setContentView(R.layout.loading);
			Window window = progressDialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			progressDialog.setCancelable(false);
		}
		return rootView;

	}

	/**
	 * Decides between the approval offer and the invoice list. For a product whose Siebel flag is
	 * 1 it tests getEldenFatura(); otherwise it tests getFaturaGonderimSekliId(). A value of 0 or
	 * 1 shows the offer, and any other value, such as 2 after a successful switch, opens the list.
	 */
	public void showApprovalStep() {

		// Set before the body runs, so onNotify skips this method even when the body below throws.
		dataRequested = true;
		try {
			boolean showApprovalStep = false;

			long pcomVersionControlObject = MobileOhmApplication.getSelectedProduct().getEldenFatura();

			if (MobileOhmApplication.getSelectedProduct().getSiebelFlag() == 1) {
				if (pcomVersionControlObject == 0 || pcomVersionControlObject == 1) {
					showApprovalStep = true;
				}
			} else {

				int pcomVersionControl = MobileOhmApplication.getSelectedProduct().getFaturaGonderimSekliId();
				if (pcomVersionControl == 0 || pcomVersionControl == 1) {
					showApprovalStep = true;
				}

			}
			if (showApprovalStep) {

				trackEvent("126", "");

				offerLayout.setVisibility((View.VISIBLE));
				String message = MobileOhmApplication.getSelectedProduct().getHizmetNo() + " " + getString(R.string.efaturayaonay);
				messageLabel.setText(message);
				// The check box only changes the approved flag and the action button image;
				// nothing is sent until the button is pressed.
				approveCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									approved = true;
									actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
								} else {
									approved = false;
									actionButton.setBackgroundResource(R.drawable.onay_btn);
								}
							}
						});
			} else {
				openInvoiceList();
			}

		} catch (NullPointerException npe) {
			showLoadError();
		}
	}

	/**
	 * Replaces the content with EFaturaListActivity and passes it the header and screen names that
	 * its setupHeader and setupScreenInfo read from the arguments.
	 */
	final void openInvoiceList() {

		Fragment fragment = new EFaturaListActivity();
		Bundle bundle = new Bundle();

		bundle.putString("MenuHeaderName", resources.getString(R.string.efatura));
		bundle.putString("MenuScreenName", "OHMEFaturaViewController");

		fragment.setArguments(bundle);

		activity.replaceContent(R.id.contentlayout, fragment, false);

	}

	/**
	 * Sends the product's e-mail, CRM customer id and service number with a bill reference of "8";
	 * the reply goes to submitResponseListener.
	 */
	public void submitApproval(String eMail, String crmCustomerId, String hizmetNo, String billReference) {

		final WebRequestTask task = new WebRequestTask(this.activity, submitResponseListener);

		task.setParams(RequestParams.buildBillInquiryParams(eMail, crmCustomerId, hizmetNo, billReference));
		task.setPath("/rest/eFaturayaGec");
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
			actionButton.setBackgroundResource(R.drawable.onay_btn);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without the box ticked, the user gets the onaysecilmedi message and no
					// request is made.
					if (approved) {
						// The CRM customer id is turned into a string by appending "".
						submitApproval(MobileOhmApplication.getSelectedProduct().getEposta(), MobileOhmApplication.getSelectedProduct().getCrmCustomerId() + "", MobileOhmApplication.getSelectedProduct().getHizmetNo(), "8");

					} else {

						showMessage(getString(R.string.onaysecilmedi));

					}

				}
			});

		} catch (NullPointerException e) {
			showLoadError();
		}
	}

	@Override
	public void setupScreenInfo() {

		screenName = getArguments().getString("MenuScreenName");
		Boolean matched = false;
		// Takes the first cached entry whose screen name matches and whose text is non-null; a
		// null cache leaves matched false.
		if (MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo item : MobileOhmApplication.getCachedItems()) {
				if (item.getScreenName().equals(screenName) && item.getScreenInfo() != null ) {
					infoText.setText(item.getScreenInfo());
					matched = true;
					break;
				}
			}
		}
		setInfoAvailable(matched);
		// Passes the match result to onNotify. With no match the loading dialog is still
		// dismissed, but the approval step is not run from here.
		onNotify(matched);
	}

	@Override
	public void onNotify(Boolean requestFinished) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A false value only dismisses the dialog. The dataRequested check stops a second true
		// value from running showApprovalStep again.
		if (requestFinished && !dataRequested) {
			showApprovalStep();
		}
	}
}
