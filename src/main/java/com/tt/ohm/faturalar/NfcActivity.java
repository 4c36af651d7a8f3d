/*
 * Reads a contactless card over NFC and returns its holder name, number and expiry to the calling
 * activity. While resumed, the activity enables foreground dispatch for IsoDep tags; if NFC is off
 * it shows a dialog whose buttons are answered in uiHandler. Each delivered tag, or a tag in the
 * launch intent, reaches handleTagIntent through onNewIntent and is passed to a new NfcReadTask.
 * readTagBytesFor and parseCardFields expose byte reading and parsing, and returnCardResult turns
 * a CardInfo into a string map, sets it as the result and finishes.
 */
package com.tt.ohm.faturalar;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseActivity;
import com.tt.ohm.R;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.ByteConverter;
import unnamed.CardFieldParser;
import unnamed.CardInfo;
import unnamed.AlertDialogHelper;
import unnamed.NfcCardReader;
import unnamed.NfcReadTask;

public class NfcActivity extends BaseActivity {
	public CardInfo cardInfo;
	/**
	 * Holds this activity itself, so the NFC helpers that take a FragmentActivity can be called
	 * with it.
	 */
	public FragmentActivity hostActivity;
	public NfcCardReader cardReader;
	public TextView errorText;
	NfcAdapter nfcAdapter;
	public LinearLayout errorLayout;

	// Handles the buttons of the "NFC not enabled" dialog
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// Only the button whose click_action equals the nfc_handler_vazgec string closes the
			// activity; any other value opens system settings so the user can turn NFC on.
			if (b.getString("click_action").equals(getString(R.string.nfc_handler_vazgec))) {
				finish();
			} else {
				// ACTION_NFC_SETTINGS exists from API 16, so older devices fall back to the
				// wireless settings screen.
				if (Build.VERSION.SDK_INT >= 16)
					startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
				else
					startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nfc_cartreader_tt);

		hostActivity = this;
		errorLayout = (LinearLayout) findViewById(R.id.lyt_nfc_error);

		errorText = (TextView) findViewById(R.id.tv_nfc_error);

		cardReader = new NfcCardReader(hostActivity);

		nfcAdapter = NfcAdapter.getDefaultAdapter(hostActivity);

		String intentString = getIntent().getAction();
		// When the activity was itself started by a tag discovery, the launch intent goes through
		// the same onNewIntent path so that tag is read too.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intentString)) {
			onNewIntent(getIntent());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Android allows foreground dispatch only while the activity is resumed, so it is
		// re-enabled on every resume and paired with the disable in onPause.
		checkNfcEnabled();
	}

	@Override
	public void onPause() {
		// Dispatch is disabled before super.onPause, as the NFC adapter requires it to be turned
		// off before the activity leaves the foreground.
		disableForegroundDispatch(hostActivity, nfcAdapter);
		super.onPause();
	}

	public void checkNfcEnabled() {
		if (!nfcAdapter.isEnabled()) {
			AlertDialogHelper.show(getString(R.string.nfc_not_enabled), hostActivity, AlertDialogHelper.CODE_VALUE_22, uiHandler);
        } else {
            enableForegroundDispatch(hostActivity, nfcAdapter);
        }
    }

	public void enableForegroundDispatch(FragmentActivity activity, NfcAdapter adapter) {
		Context context = activity.getApplicationContext();
		// The pending intent targets this same activity class, and SINGLE_TOP makes the running
		// instance receive the tag in onNewIntent rather than a new instance being created.
		Intent intent = new Intent(context, activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The system fills the tag into this intent, so it must stay mutable (required from API 31).
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);

        // Only TECH_DISCOVERED is filtered, and the tech list below restricts it to tags that
        // support IsoDep.
        IntentFilter[] intentFilter = new IntentFilter[] {
			new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
		};
		
		String[][] techList = new String[][] {
			new String[] { IsoDep.class.getName() },
		};

		adapter.enableForegroundDispatch(activity, pendingIntent, intentFilter, techList);
	}

	public void disableForegroundDispatch(FragmentActivity activity, NfcAdapter adapter) {
		adapter.disableForegroundDispatch(activity);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hides any error left from a previous attempt before the new tag is read.
		errorLayout.setVisibility(View.GONE);

		handleTagIntent(intent);
	}

	public void handleTagIntent(Intent intent) {
        String action = intent.getAction();

        // The NDEF branch reads only tags whose MIME type is text/plain; the TECH branch needs a
        // non-null tag extra.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            String type = intent.getType();

            if ("text/plain".equals(type)) {
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                new NfcReadTask(this).execute(tag);
            }
        }
        else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null)
                new NfcReadTask(this).execute(tag);
        }
    }

	private byte[] readTagBytes(IsoDep tag) {
		byte[] responseBytes = null;
		
		// A disconnected tag yields null. getHistoricalBytes is null for tags not based on NfcA,
		// so the NfcB hi-layer response is tried next.
		if (tag.isConnected()) {
			responseBytes = tag.getHistoricalBytes();

			if (responseBytes == null)
				responseBytes = tag.getHiLayerResponse();
		}

		return responseBytes;
	}

	public Collection<String> parseCardFields(byte[] data) {


		return CardFieldParser.parse(ByteConverter.convert(data));  //CARD PARSING HERE

	}

	public void returnCardResult(CardInfo card) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("holderLastname", card.getHolderLastname());
		map.put("holderFirstname", card.getHolderFirstname());
		map.put("cardNumber", card.getCardNumber());

		Calendar cal = Calendar.getInstance();
		cal.setTime(card.getExpireDate());
		// Calendar.MONTH is zero-based, so 1 is added. A MONTH of 2 becomes 3 and is written "03"
		// followed by "." and the year; months 10 to 12 need no padding.
		int month = cal.get(Calendar.MONTH) + 1;
		map.put("expireDate", (month < 10 ? ("0" + month) : ("" + month)) + "." + cal.get(Calendar.YEAR));
		Intent returnIntent = new Intent();
		// The cast selects the Serializable overload of putExtra, and it holds because the map was
		// created as a HashMap.
		returnIntent.putExtra("map", (HashMap<String, String>) map);
		setResult(Activity.RESULT_OK, returnIntent);

		finish();
	}
	
	// Gives code outside this class access to readTagBytes
	public static byte[] readTagBytesFor(NfcActivity activity, IsoDep tag) {
		return activity.readTagBytes(tag);
	}
}
