/*
 * Shows a campaign image fetched from the server, sends the user's yes, no or later answer back,
 * and then moves to the next screen. onCreate starts the campaign request, and its callback
 * decodes the downloaded image file into the image view. onStart tags each button with a choice
 * number. A click stores that number in selectedChoice and posts it with the session's campaign
 * id. The save callback reads selectedChoice to choose the next screen, so the field is set before
 * the request is sent.
 */
package com.tt.ohm.kampanya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.SelectNumberPageActivity;
import com.tt.ohm.services.WebRequestBaseFragmentActivity;

import unnamed.AppConstants;
import unnamed.CampaignResponse2;
import unnamed.AlertDialogHelper;
import unnamed.JsonParser;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class KampanyaActivity extends WebRequestBaseFragmentActivity {

	Activity activity = this;
	ImageView campaignImage;

	/**
	 * Read from shared preferences in onCreate; it is an empty string when the key is absent.
	 */
	String storedValue;

	/**
	 * Tag of the last clicked button: 1 for yes, 2 for later, 3 for no.
	 */
	int selectedChoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this call stays
		// ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		SharedPreferences settings = getSharedPreferences(AppConstants.SHARED_PREFS_NAME, 0);
		storedValue = settings.getString(AppConstants.STORED_VALUE_KEY, "");

		setContentView(R.layout.kampanya_page_act);

		campaignImage = (ImageView) findViewById(R.id.kampanyaImageView);
		loadCampaign();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Button yesButton = (Button) findViewById(R.id.button_kampanya_istiyorum);
		// The tag is the choice code sent to the server; the later and no buttons carry 2 and 3.
		yesButton.setTag(1);

		Button noButton = (Button) findViewById(R.id.button_kampanya_istemiyorum);
		noButton.setTag(3);

		Button laterButton = (Button) findViewById(R.id.button_kampanya_sonra_hatirlat);
		laterButton.setTag(2);

		// Each button gets its own listener instance, and a repeated onStart simply replaces them.
		noButton.setOnClickListener(createClickListener());
		yesButton.setOnClickListener(createClickListener());
		laterButton.setOnClickListener(createClickListener());

	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer intValue = (Integer) v.getTag();
				selectedChoice = intValue;
				// The tag is turned into text for the request, so tag 3 is sent as "3", with the
				// session's campaign id as the second argument.
				String selected = intValue + "";
				saveCampaignPreferences(selected, MobileOhmApplication.getSessionData().getResult().getCampaignId());
			}
		};
	}

	public void loadCampaign() {
		WebRequestTask task = new WebRequestTask(activity, imageLoadCallback);
		task.setParams(RequestParams.buildDeviceIdInfoParams());
		task.setPath("/rest/getActiveCampaignForNative");
		task.setShowProgress(true);
		task.execute(5);
	}

	public void saveCampaignPreferences(String selected, String selectedmsisdn) {
		WebRequestTask task = new WebRequestTask(activity, prefsSaveCallback);
		task.setParams(RequestParams.buildCampaignPrefParams(selected, selectedmsisdn));
		task.setPath("/rest/setPopupCampaignPreferences");
		task.setShowProgress(true);
		task.execute(0);
	}

	ResponseListener imageLoadCallback = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			// The request marks success by putting "downloaded" in its response; the image is then
			// read from the app's files directory under the campaign image file name.
			if (response.contains("downloaded")) {
				Bitmap bitmap = BitmapFactory.decodeFile(activity.getFilesDir() + "/" + AppConstants.CAMPAIGN_IMAGE_FILE_NAME);
				campaignImage.setImageBitmap(bitmap);
			}
		}
	};

	ResponseListener prefsSaveCallback = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			if (response != null) {
				JsonParser parser = new JsonParser();
				CampaignResponse2 cs = parser.fromJson(response, CampaignResponse2.class);
				if (cs != null) {
					if (cs.getSuccess()) {
						// Only choice 1 opens the campaign page; later and no go to the menu when
						// a session exists, otherwise to number selection.
						if (selectedChoice == 1) {
							openActivityAndFinish(KampanyaWebViewActivity.class);
						} else if (MobileOhmApplication.hasSession()) {
							openActivityAndFinish(MenuPageActivity.class);
						} else {
							openActivityAndFinish(SelectNumberPageActivity.class);
						}
					} else {
						// When the save fails, the server's description is shown and the user
						// stays on this screen.
						AlertDialogHelper.show(cs.getDescription(), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
					}
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void openActivityAndFinish(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		// CLEAR_TOP removes activities above an existing instance of the target, and finish closes
		// this screen so back does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(0, 0);
		this.activity.finish();
	}

}
