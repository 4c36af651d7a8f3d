package com.tt.ohm.ttsms;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import unnamed.InputValidator;

class TTSMSFragment$12 implements TextWatcher {


    TTSMSFragment$12(TTSMSFragment param) {
        outerFragment = param;
    }

    public void afterTextChanged(Editable editable) {
        outerFragment.contactAdapter.getFilter().filter(editable);
        outerFragment.contactList.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutparams = outerFragment.contactList.getLayoutParams();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        outerFragment.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int i = displaymetrics.heightPixels;
        // The list takes half the screen height minus 200 pixels, for example 1920 / 2 - 200 =
        // 760.
        layoutparams.height = i / 2 - 200;
        outerFragment.contactList.setLayoutParams(layoutparams);
        outerFragment.contactList.requestLayout();
        // Listeners are replaced on every text change rather than added, so they do not pile up.
        outerFragment.mainScrollView.setOnTouchListener(new TTSMSFragment$12$1(this));
        outerFragment.contactList.setOnTouchListener(new TTSMSFragment$12$2(this));
        // Validation runs only on non-empty text, which keeps doesNotStartWithZero away from empty
        // input.
        if (InputValidator.hasText(outerFragment.searchEditText))
            outerFragment.validateNumber(outerFragment.searchEditText);
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    final TTSMSFragment outerFragment;


}
