/*
 * Shows a one-message alert whose text, button captions, visible buttons and click handling are
 * all chosen by an integer action code. A static factory packs content, an optional title, the
 * code, a Message and a cancelable flag into the fragment arguments. onViewCreated reads them
 * back, configures the inflated alert_dialog layout for that code and installs both button
 * listeners. Each click dismisses the dialog, then either navigates the host activity or reports
 * to the inherited callback: OK through onResponse, cancel through onError, usually with the
 * Message carrying a click_action label.
 */
package com.tt.ohm.dialog.alert;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.yakinbayi.ShowLocation;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;

public class OHMAlertDialogFragment extends BaseAlertDialogFragment {

	/**
	 * Arguments live in a Bundle so they survive fragment re-creation; no title is stored here, so
	 * CODE_VALUE_7, the only branch that displays the passed title, would show a blank one.
	 */
	public static OHMAlertDialogFragment newInstance(String content, int actionCode, Message message, boolean cancelable) {
		Bundle bundle = new Bundle();
		
		bundle.putString("content", content);
		bundle.putInt("action_code", actionCode);
		bundle.putParcelable("message", message);
		bundle.putBoolean("cancelable", cancelable);

		OHMAlertDialogFragment fragment = new OHMAlertDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Same as newInstance plus a title; only CODE_VALUE_7 displays it, while CODE_VALUE_12 shows a
	 * fixed resource title and every other code keeps the title hidden.
	 */
	public static OHMAlertDialogFragment newInstanceWithTitle(String title, String content, int actionCode, Message message, boolean cancelable) {
		Bundle bundle = new Bundle();
		
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putInt("action_code", actionCode);
		bundle.putParcelable("message", message);
		bundle.putBoolean("cancelable", cancelable);

		OHMAlertDialogFragment fragment = new OHMAlertDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alert_dialog, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// title is null unless the fragment came from newInstanceWithTitle, and message may be
		// null; each branch below checks message before setData but still hands it to the
		// callback, so the callback can receive null.
		final String title = getArguments().getString("title");
		final String content = getArguments().getString("content");
		final int actionCode = getArguments().getInt("action_code");
		final Message message = getArguments().getParcelable("message");
		final boolean cancelable = getArguments().getBoolean("cancelable", false);

		// The flag governs back-button and outside-touch dismissal; CODE_VALUE_13 later forces it
		// to true, and CODE_VALUE_7 also uses it to decide whether a cancel button appears.
		this.setCancelable(cancelable);
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.linearLayout_dialog);
		
		TextView dialogTitle = (TextView) view.findViewById(R.id.pop_up_Title);
		dialogTitle.setTypeface(FontCache.getTypeface(0));
		dialogTitle.setVisibility(View.GONE);

		TextView dialogContent = (TextView) view.findViewById(R.id.pop_up_messageBox);
		dialogContent.setTypeface(FontCache.getTypeface(0));

		Button okButton = (Button) view.findViewById(R.id.pop_up_tamamButton);
		okButton.setTypeface(FontCache.getTypeface(1));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal happens first for every code, and everything after it sits behind the
				// listener check, so without a listener the OK button only closes the dialog, even
				// for CODE_VALUE_3.
				dismiss();
				// Codes with no branch below, such as CODE_VALUE_5 or CODE_VALUE_12, end in
				// onResponse(null), giving the listener neither a Message nor a label.
				if(listener != null) {
					// CODE_VALUE_3 replaces the host activity with ShowLocation, with no
					// transition animation, and never calls the listener.
					if(actionCode == AlertDialogHelper.CODE_VALUE_3) {
						Intent intent = new Intent(activity, ShowLocation.class);
						activity.startActivity(intent);
						activity.finish();	
						activity.overridePendingTransition(0,0);
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_6){
						// This and the matching branches for codes 13, 22, 24, 25, 26 and 7 report
						// the pressed button as the resolved text of a string resource under
						// click_action; setData replaces any data the Message already carried.
						Bundle b = new Bundle();
						b.putString("click_action", activity.getResources().getString(R.string.guncelle));
						if(message != null)
							message.setData(b);
						listener.onResponse(message);
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_1){
						// Only the dashboard opens, and only when AppConstants.showDashboard is
						// set; the host must be a MenuPageActivity or the cast throws
						// ClassCastException, and the listener is not called.
						if(AppConstants.showDashboard){
							((MenuPageActivity)activity).openDashboard();
						}					
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_13){
						Bundle b = new Bundle();
						b.putString("click_action", activity.getResources().getString(R.string.login_transaction));
						if(message != null)
							message.setData(b);
						listener.onResponse(message);	
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_22){
						Bundle b = new Bundle();
						b.putString("click_action", activity.getResources().getString(R.string.nfc_handler_tamam));
						if(message != null)
							message.setData(b);
						listener.onResponse(message);	
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_24){
						Bundle b = new Bundle();
						b.putString("click_action", activity.getResources().getString(R.string.yeniden_dene));
						if(message != null)
							message.setData(b);
						listener.onResponse(message);	
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_25){
						Bundle b = new Bundle();
						b.putString("click_action", getResources().getString(R.string.tamam));
						if(message != null) {
                            message.setData(b);
                            // CODE_VALUE_25 and CODE_VALUE_26 also overwrite message.what with the
                            // action code, so the receiver gets the code in what instead of the
                            // value the caller set.
                            message.what = actionCode;
                        }
						listener.onResponse(message);	
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_26){
						Bundle b = new Bundle();
						b.putString("click_action", getResources().getString(R.string.DIALOG_Onay));
						if(message != null) {
							message.setData(b);
							message.what = actionCode;
						}
						listener.onResponse(message);
					}
					else if(actionCode == AlertDialogHelper.CODE_VALUE_7){
						Bundle b = new Bundle();
						b.putString("click_action", activity.getResources().getString(R.string.guncelle));
						if(message != null)
							message.setData(b);
						listener.onResponse(message);	
					}
					else
						listener.onResponse(null);					
				}
			}
		});

		Button cancelButton = (Button) view.findViewById(R.id.pop_up_vazgecButton);
		cancelButton.setTypeface(FontCache.getTypeface(1));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// CODE_VALUE_5 opens the dashboard before the listener check, so it works without
				// a listener and never reports to one; the cast needs a MenuPageActivity host.
				if(actionCode == AlertDialogHelper.CODE_VALUE_5) {
					((MenuPageActivity)activity).openDashboard();
				} 
				else if(listener == null) {
					return;
				}
				else if(actionCode == AlertDialogHelper.CODE_VALUE_6){
					// Cancel clicks go to onError, labeled under click_action the same way; codes
					// 6, 13, 22, 19, 24 and 7 attach a label, and every other code sends
					// onError(null).
					Bundle b = new Bundle();
					b.putString("click_action", activity.getResources().getString(R.string.iptalet));
					if(message != null)
						message.setData(b);
					listener.onError(message);
				}
				else if(actionCode == AlertDialogHelper.CODE_VALUE_13){
					Bundle b = new Bundle();
					b.putString("click_action", activity.getResources().getString(R.string.aktivaston_transaction));
					if(message != null)
						message.setData(b);
					listener.onError(message);	
				}
				else if(actionCode == AlertDialogHelper.CODE_VALUE_22){
					Bundle b = new Bundle();
					b.putString("click_action", activity.getResources().getString(R.string.nfc_handler_vazgec));
					if(message != null)
						message.setData(b);
					listener.onError(message);	
				}
				else if(actionCode == AlertDialogHelper.CODE_VALUE_19){
					Bundle b = new Bundle();
					// CODE_VALUE_19 labels its cancel click with the tamam text, the same caption
					// its setup below puts on that button.
					b.putString("click_action", getResources().getString(R.string.tamam));
					if(message != null)
						message.setData(b);
					listener.onError(message);	
				}
				else if(actionCode == AlertDialogHelper.CODE_VALUE_24){
					Bundle b = new Bundle();
					b.putString("click_action", activity.getResources().getString(R.string.hemen_basvur));
					if(message != null)
						message.setData(b);
					listener.onError(message);	
				}
				else if(actionCode == AlertDialogHelper.CODE_VALUE_7){
					Bundle b = new Bundle();
					b.putString("click_action", activity.getResources().getString(R.string.vazgec));
					if(message != null)
						message.setData(b);
					listener.onError(message);
				}
				else
					listener.onError(null);
			}
		});

		// A code missing from this chain sets no message text, so pop_up_messageBox and both
		// buttons keep what the layout declares; CODE_VALUE_1, 2 and 17 ignore content and show
		// fixed resource strings.
		if (actionCode == AlertDialogHelper.CODE_VALUE_0) {
			dialogContent.setText(content);
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_3) {
			dialogContent.setText(content);
		}
		
		else if (actionCode == AlertDialogHelper.CODE_VALUE_1) {
			dialogContent.setText(getResources().getString(R.string.teknik_ariza));
		}
		
		else if (actionCode == AlertDialogHelper.CODE_VALUE_4) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
		}

		else if(actionCode == AlertDialogHelper.CODE_VALUE_8){
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setText(getResources().getString(R.string.DIALOG_Onay));
		}
		else if(actionCode == AlertDialogHelper.CODE_VALUE_2){
			dialogContent.setText(getResources().getString(R.string.internet_baglanti_hatasi));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_5) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.DIALOG_HAYIR));
			okButton.setText(getResources().getString(R.string.DIALOG_EVET));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_15) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.vazgecbuyuk));
			okButton.setText(getResources().getString(R.string.tamambuyuk));
		}
		
		//nfc handler
		else if (actionCode == AlertDialogHelper.CODE_VALUE_22) {
			// CODE_VALUE_22's click handlers report nfc_handler_tamam on OK and nfc_handler_vazgec
			// on cancel, not the captions set here.
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.vazgecbuyuk));
			okButton.setText(getResources().getString(R.string.DIALOG_AYARLAR));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_18) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.vazgecbuyuk));
			okButton.setText(getResources().getString(R.string.DIALOG_HATIRLAT));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_14) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.vazgecbuyuk));
			okButton.setText(getResources().getString(R.string.tamambuyuk));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_11) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.DIALOG_IPTAL));
			okButton.setText(getResources().getString(R.string.DIALOG_ARA));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_9) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.iptalet));
			okButton.setText(getResources().getString(R.string.tamambuyuk));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_6) {
			// CODE_VALUE_6 shows iptalet and guncelle captions, the same texts its click handlers
			// send as click_action.
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.iptalet));
			okButton.setText(getResources().getString(R.string.guncelle));
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_7) {
			// The title is bolded on top of the cached typeface, and the cancel button appears
			// only when the dialog is cancelable, so a non-cancelable one leaves OK as the only
			// button this branch shows.
			dialogTitle.setVisibility(View.VISIBLE);
			dialogTitle.setText(title);
			dialogTitle.setTypeface(dialogTitle.getTypeface(), Typeface.BOLD);
			dialogContent.setText(content);
			okButton.setText(getResources().getString(R.string.guncelle));
			if(cancelable) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setText(getResources().getString(R.string.vazgecbuyuk));
			}
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_12) {
			dialogTitle.setVisibility(View.VISIBLE);
			dialogTitle.setText(getResources().getString(R.string.yenilikler));

			// long texts get a height bound to the screen height
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			// Content over 850 characters caps the dialog height at screenHeight minus 350: a
			// screenHeight of 1920 gives 1570, while 850 characters or fewer, or null or empty
			// content, keep the layout's own height.
			if (!TextUtils.isEmpty(content) && content.length() > 850) {
				layoutParams.height = MenuPageActivity.screenHeight - 350;
			}

			dialogContent.setText(content);
			dialogContent.setGravity(Gravity.START);
			cancelButton.setVisibility(View.VISIBLE);
			// Neither click is handled specially for this code, so OK sends onResponse(null) and
			// cancel sends onError(null).
			cancelButton.setTypeface(FontCache.getTypeface(1));
			cancelButton.setText(getResources().getString(R.string.tamam));
			okButton.setText(getResources().getString(R.string.puanla));
			okButton.setTypeface(FontCache.getTypeface(1));
			okButton.setBackgroundResource(R.color.newgreen_for_buttons);
		}

		//login
		else if (actionCode == AlertDialogHelper.CODE_VALUE_13) {	
			// CODE_VALUE_13 makes the dialog cancelable whatever flag the caller passed; its
			// buttons report the login_transaction and aktivaston_transaction texts they show.
			this.setCancelable(true);
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.aktivaston_transaction));
			okButton.setText(getResources().getString(R.string.login_transaction));			
			okButton.setTypeface(FontCache.getTypeface(0));
			okButton.setBackgroundResource(R.color.orange);
		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_16) {	
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.capitalVazgec));
			okButton.setText(getResources().getString(R.string.capitalDevam));

		}

		else if (actionCode == AlertDialogHelper.CODE_VALUE_19) {
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.tamam));
			okButton.setText(getResources().getString(R.string.uye_ol));
		}
		
		else if(actionCode == AlertDialogHelper.CODE_VALUE_17){
			dialogContent.setText(getResources().getString(R.string.gorusme_detay_yok));
		}
		
		else if(actionCode == AlertDialogHelper.CODE_VALUE_23){
			dialogContent.setText(content);
			okButton.setText(getResources().getString(R.string.capitalDevam));
		}

		else if(actionCode == AlertDialogHelper.CODE_VALUE_25){
			dialogContent.setText(content);
			// CODE_VALUE_25 hides the cancel button explicitly, so OK is the only button answer.
			cancelButton.setVisibility(View.GONE);
			okButton.setText(getResources().getString(R.string.tamam));
		}

		else if(actionCode == AlertDialogHelper.CODE_VALUE_26){
			dialogContent.setText(content);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.vazgec));
			okButton.setText(getResources().getString(R.string.DIALOG_Onay));
		}

		else if(actionCode == AlertDialogHelper.CODE_VALUE_24){
			dialogContent.setText(content);
			// CODE_VALUE_24's captions match its reported labels: yeniden_dene for OK and
			// hemen_basvur for cancel.
			okButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(getResources().getString(R.string.hemen_basvur));
			okButton.setText(getResources().getString(R.string.yeniden_dene));
		}

	}
}
