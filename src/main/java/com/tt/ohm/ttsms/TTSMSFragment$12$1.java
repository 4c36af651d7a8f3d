package com.tt.ohm.ttsms;

import android.view.MotionEvent;
import android.view.View;

class TTSMSFragment$12$1 implements View.OnTouchListener {


    TTSMSFragment$12$1(TTSMSFragment$12 param) {
        owner = param;
    }

    /**
     * Returning false leaves the touch for the scroll view to handle normally.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        owner.outerFragment.contactList.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

    final TTSMSFragment$12 owner;


}
