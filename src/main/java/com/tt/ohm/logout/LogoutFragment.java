/*
 * Runs a short server chain when the screen is created and ends by either opening the survey
 * selection screen or signing out. loadActiveSurvey sends the active-survey request, and
 * activeSurveyListener, on success, caches the returned id and calls loadSurveyUserPref.
 * surveyPrefListener then opens OHMAnketSecimViewController through openActivityAndFinish or calls
 * logout. Every failed, null or unparseable response along the way ends in logout, whose listener
 * clears the login flags and restarts SplashActivity in a fresh task.
 */
package com.tt.ohm.logout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.anket.OHMAnketSecimViewController;
import com.tt.ohm.splash.SplashActivity;

import unnamed.AppConstants;
import unnamed.IdResponse;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class LogoutFragment extends BaseFragment {

	/**
	 * Any exception, including a parse failure or a null code, falls through to logout, so this
	 * step never leaves the user on the logout screen.
	 */
	ResponseListener surveyPrefListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			try {
				if(response != null) {
					IdResponse result = jsonParser.parse(response, IdResponse.class);
					if(result != null) {
						// The code is matched as a substring, so "1", "2" or "12" all open the
						// survey screen, while "3" or an unsuccessful result signs out.
						if(result.getSuccess() && (result.getCode().contains("2") || result.getCode().contains("1"))){
							openActivityAndFinish(OHMAnketSecimViewController.class);
						}else{
							logout();
						}

					} else {
						logout();
					}

				} else {
					logout();
				}
			} catch (Exception ex) {
				logout();
			}
		}
	};

	/**
	 * A parse exception is swallowed and leaves result null, which then takes the logout branch.
	 */
	ResponseListener activeSurveyListener = new ResponseListener() {
		@Override
		public void onResponse(String response) {
            if(response != null) {
                IdResponse result = null;
                try {
                    result = jsonParser.parse(response, IdResponse.class);
                } catch (Exception e) {}

                if(result != null) {
                    if(result.getSuccess()) {
                        // The active survey's id is kept for the survey screens before the preference
                        // request is built and sent.
                        MobileOhmApplication.setDataCache(result.getResult());
                        loadSurveyUserPref();
                    } else {
                        logout();
                    }
                } else {
                    logout();
                }
            } else {
                logout();
            }
		}
	};


	/**
	 * The response body is not inspected. The login flags are reset before the splash activity
	 * starts, so the new task begins logged out, and any exception here is silently dropped.
	 */
	ResponseListener logoutListener = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			try {
				AppConstants.loggedIn = false;
				MobileOhmApplication.setSavedPcom(false);
				Intent i = new Intent(activity, SplashActivity.class);
				// NEW_TASK together with CLEAR_TASK removes the current activity stack, so back
				// navigation cannot return to a logged-in screen.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("EXIT",true);
				startActivity(i);
				activity.overridePendingTransition(0, 0);
				activity.finish();
			} catch (Exception ex) {
				
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.logout, container, false);
		// A failure while starting the first request goes to showLoadError, not to logout.
		try {
			loadActiveSurvey();
		} catch (Exception ex) {
			showLoadError();
		}
		
		return view;
	}

	/**
	 * Entry point of the chain, called from onCreateView. Its result arrives in
	 * activeSurveyListener.
	 */
	public void loadActiveSurvey() {
		WebRequestTask request = new WebRequestTask(activity, activeSurveyListener);
		request.setParams(RequestParams.buildDeviceInfoMParams());
		request.setPath("/rest/getActiveSurvey");
		request.setShowProgress(true);
		request.execute(0);
	}

    public void loadSurveyUserPref() {
        WebRequestTask request = new WebRequestTask(activity, surveyPrefListener);
        request.setParams(RequestParams.buildDeviceInfoMParams());
        request.setPath("/rest/getSurveyUserPref");
        request.setShowProgress(true);
        request.execute(0);
    }

	/**
	 * Starts the target as the only activity in a new task and finishes the current one with no
	 * transition animation.
	 */
	private void openActivityAndFinish(Class<?> clazz) {
		Intent i = new Intent(activity, clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}

    /**
     * Hides the header's action button while this screen is shown.
     */
    @Override
    public void setupHeader() {
        actionButton.setVisibility(View.GONE);
    }

	@Override
	public void setupScreenInfo() {
	}
	
	/**
	 * Called from every failure branch of both survey listeners. It sends the L-variant device
	 * parameters and sets setCancelable(false), which neither survey request does.
	 */
	public void logout() {
		WebRequestTask request = new WebRequestTask(activity, logoutListener);
		request.setParams(RequestParams.buildDeviceInfoLParams());
		request.setPath("/logout.jsp");
		request.setShowProgress(true);
		request.setCancelable(false);
		request.execute(0);
	}
}
