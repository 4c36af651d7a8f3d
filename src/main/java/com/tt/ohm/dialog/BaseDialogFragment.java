/*
 * Base for the app's dialog fragments: each instance is retained, shows without a title in the
 * Holo light dialog theme, keeps the activity it attaches to, and stretches its window to the full
 * screen width on every resume.
 */
package com.tt.ohm.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialogFragment extends DialogFragment {
	public Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	    int style = DialogFragment.STYLE_NO_TITLE, theme = android.R.style.Theme_Holo_Light_Dialog;
		this.setStyle(style, theme);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps the retained dialog from being dismissed when its
		// view is torn down during a configuration change.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		Window window = getDialog().getWindow();
		if(window != null) {
			ViewGroup.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes((WindowManager.LayoutParams) lp);
		}		
		super.onResume();
	}
}
