/*
 * Shows a survey prompt with three buttons: go to the question list, postpone the survey, or log
 * out. Each button carries an integer tag, and one shared click handler switches on it. Postponing
 * first records choice "2" on the server, and that request's listener then chains into logout.
 * Logout's listener restarts the splash screen in a fresh task, so every path except "ok" ends the
 * session.
 */
package com.tt.ohm.anket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.splash.SplashPageActivity;

import org.json.JSONObject;

import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class OHMAnketSecimViewController extends MainActivityUserLogin {

	Button okButton;
	Button laterButton;
	Button exitButton2;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anket_page_main_act);
		okButton = (Button) findViewById(R.id.button_anket_tamam);
		laterButton = (Button) findViewById(R.id.button_anket_sonra);
		exitButton2 = (Button) findViewById(R.id.button_anket_cikis);
		// The tags 1, 2 and 3 select the branch in the shared click handler, so changing a tag
		// changes what that button does.
		okButton.setTag(1);
		laterButton.setTag(2);
		exitButton2.setTag(3);

		laterButton.setOnClickListener(createClickListener());
		okButton.setOnClickListener(createClickListener());
		exitButton2.setOnClickListener(createClickListener());
		// The record id is read once here and turned into text by concatenation, and
		// saveSurveyChoice later sends it as the user id.
		userId = MobileOhmApplication.getDataCache().getRecordId() + "";
	}

	private View.OnClickListener createClickListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				switch ((int) v.getTag()) {
				case 1: {

					Intent nextPage = new Intent(OHMAnketSecimViewController.this, OHMAnketSorularViewController.class);
					startActivity(nextPage);
				}
					break;
				case 2: {
					saveSurveyChoice("2");

				}
					break;

				case 3:
					logout();
					break;
				default:
					break;
				}
				// This runs after every branch, unknown tags included, so any activity started
				// here appears without a transition animation.
				overridePendingTransition(0, 0);

			}
		};

	}

	/**
	 * The selection is sent with userId to the survey-preference endpoint; in this class it is
	 * only called with "2" (postpone).
	 */
	public void saveSurveyChoice(String selection) {
		final WebRequestTask webservice = new WebRequestTask(activity, saveSurveyPrefListener);

		webservice.setParams(RequestParams.buildSurveyPrefParams(
				userId, selection));
		webservice.setPath("/rest/setSurveyUserPref");
		webservice.setShowProgress(true);
		webservice.setCancelable(false);
		// The progress indicator is shown and cannot be cancelled, so the user cannot leave the
		// screen while the request is pending.
		webservice.execute(0);

	}
	
	ResponseListener saveSurveyPrefListener = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsobj = new JSONObject(response);
				jsobj.getBoolean("success");
			}catch(Exception ex){
			}
			// Logout runs whether or not the response parses as JSON with a success flag.
			logout();
		}
	};

	/**
	 * This only sends the logout request; navigation happens later in logoutListener once a
	 * response arrives.
	 */
	public void logout() {
		
		final WebRequestTask request = new WebRequestTask(activity,
				logoutListener);
		request.setParams(RequestParams.buildDeviceInfoParams());
		request.setPath("/logout.jsp");
		request.setShowProgress(true);
		request.setCancelable(false);
		request.execute(0);
	}

	ResponseListener logoutListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			Intent nextPage = new Intent(OHMAnketSecimViewController.this, SplashPageActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the current activities, so Back cannot
			// return to the survey screens.
			nextPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(nextPage);
			overridePendingTransition(0, 0);
			finish();
		}
	};
	
	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.akilli_telefon));
		// The action image is hidden because this screen has no submit action.
		actionImage.setVisibility(View.GONE);
	}
}
