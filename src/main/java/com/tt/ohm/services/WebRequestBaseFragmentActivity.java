/*
 * Base activity for FragmentActivity that implements ResultCallback for WebRequestTask. onResult
 * shows one ProgressDialogFragment per task path and tracks it in progressDialogs. onError
 * dismisses the dialog for a single path, and onStop dismisses every tracked dialog. Dismissing a
 * task's dialog cancels that task through the dismiss listener set in onResult.
 */
package com.tt.ohm.services;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.tt.ohm.dialog.progress.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.IProgressDialogDismissListener;
import unnamed.ResultCallback;
import unnamed.WebRequestTask;

public class WebRequestBaseFragmentActivity
        extends FragmentActivity implements ResultCallback {

    /**
     * Defaults to this activity from onCreate. It can be replaced through setListener.
     */
    private ResultCallback listener;
    /**
     * Holds at most one dialog per task path. A later request on the same path replaces the
     * earlier entry.
     */
    private HashMap<String, ProgressDialogFragment> progressDialogs = new HashMap<>();

    public ResultCallback getListener() {
        return listener;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListener(this);
    }

    @Override
    public void onResult(final WebRequestTask task, String msg, boolean dismissible) {
        // The dismiss listener calls cancel(true), so closing the dialog may interrupt the task's
        // request.
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(msg, dismissible);
        dialog.setDismissListener(new IProgressDialogDismissListener() {
            @Override
            public void onDialogDismissed() {
                task.cancel(true);
            }
        });

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Entries are keyed by path, so an earlier dialog with the same path is dismissed
            // before the new entry replaces it.
            dismissProgressDialogs(task.getPath());
            progressDialogs.put(task.getPath(), dialog);
            dialog.show(fragmentManager, task.getPath());
        } catch (Exception e) {
            Log.e("WebRequestBaseFragment", "ERROR", e);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onError(String path) {
        dismissProgressDialogs(path);
    }

    @Override
    protected void onStop() {
        // Passing null clears all tracked dialogs before the activity stops, then the superclass
        // handles the stop.
        dismissProgressDialogs(null);
        super.onStop();
    }

    /**
     * Null or empty means every tracked dialog; otherwise only the dialog stored under path. An
     * entry leaves the map before its dialog is dismissed, and exceptions are swallowed, which can
     * stop the loop early. With dialogs under "x" and "y", dismissProgressDialogs("x") leaves only
     * "y".
     */
    private void dismissProgressDialogs(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                // iterate over a copy, entries are removed inside the loop
                for (String key : new ArrayList<>(progressDialogs.keySet())) {
                    ProgressDialogFragment dialog = progressDialogs.get(key);
                    if (dialog != null) {
                        progressDialogs.remove(key);
                        dialog.dismiss();
                    }
                }
            } else {
                ProgressDialogFragment dialog = progressDialogs.get(path);
                if (dialog != null) {
                    progressDialogs.remove(path);
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

}
