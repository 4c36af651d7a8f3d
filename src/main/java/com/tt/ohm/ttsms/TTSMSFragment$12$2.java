package com.tt.ohm.ttsms;

import android.view.MotionEvent;
import android.view.View;

class TTSMSFragment$12$2 implements View.OnTouchListener {


    TTSMSFragment$12$2(TTSMSFragment$12 param) {
        owner = param;
    }

    /**
     * Keeps the scroll view from taking the touch, so the suggestion list scrolls by itself.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        owner.outerFragment.contactList.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    final TTSMSFragment$12 owner;
}
