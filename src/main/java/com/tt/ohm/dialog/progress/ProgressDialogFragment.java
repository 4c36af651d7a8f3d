/*
 * Shows a progress dialog with a tinted indeterminate spinner and an optional message, configured
 * through the arguments that newInstance stores. onCreate reads the cancel flag and onCreateView
 * reads the message. show refuses to run until setDismissListener has supplied a listener, and
 * onDismiss passes each dismissal on to it. The instance is retained across activity recreation,
 * so the listener field survives with it.
 */
package com.tt.ohm.dialog.progress;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.R;

import unnamed.FontCache;
import unnamed.IProgressDialogDismissListener;
import android.support.v4.app.FragmentManager;

public class ProgressDialogFragment extends DialogFragment {

    public final String tag = "ProgressDialogFragment";
    private IProgressDialogDismissListener dismissListener;

    public ProgressDialogFragment() {
    }

    /**
     * Both values go into the arguments so they are still there when the fragment is recreated;
     * onCreate reads "cancelable" and onCreateView reads "message".
     */
    public static ProgressDialogFragment newInstance(String title, boolean closableByUser) {
        Bundle args = new Bundle();
        args.putString("message", title);
        args.putBoolean("cancelable", closableByUser);

        ProgressDialogFragment result = new ProgressDialogFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps this object, and with it dismissListener, which is not part of the
        // arguments, when the activity is recreated.
        setRetainInstance(true);
        // Check argument whether this dialog is closable by user.
        setCancelable(getArguments().getBoolean("cancelable", false));
        // setStyle must run before the dialog is built in onCreateDialog, which is why it is
        // called here.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches never close it, so even a cancelable dialog can only be cancelled with
        // Back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.loading, container, false);

        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF05BEC8, android.graphics.PorterDuff.Mode.SRC_ATOP);

        TextView progressText = ((TextView) root.findViewById(R.id.tvProgressText));
        progressText.setTypeface(FontCache.getTypeface(0));

        // Get title from arguments and set.
        final String title = getArguments().getString("message");
        // A null or empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            progressText.setText(title);
        }

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
    }

    public void setDismissListener(IProgressDialogDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Fails fast, so no dialog is shown whose dismissal would notify nobody.
        if (dismissListener == null) {
            throw new IllegalStateException("IProgressDialogDismissListener cannot be null. Use setDismissListener()");
        }

        super.show(manager, tag);
    }
}
