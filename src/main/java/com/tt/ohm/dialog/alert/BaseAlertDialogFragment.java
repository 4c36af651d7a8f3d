/*
 * Adds a response callback to the base dialog and refuses to show the dialog through show(manager,
 * tag) until one is set, throwing IllegalStateException otherwise.
 */
package com.tt.ohm.dialog.alert;

import com.tt.ohm.dialog.BaseDialogFragment;

import android.support.v4.app.FragmentManager;
import unnamed.ResponseCallback;

public class BaseAlertDialogFragment extends BaseDialogFragment {
	protected ResponseCallback listener;

	public void setClickListener2(ResponseCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		if (listener == null) {
			throw new IllegalStateException("IDialogButtonClickListener cannot be null. Use setClickListener()");
		}
		super.show(manager, tag);
	}
}
