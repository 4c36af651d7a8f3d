package com.tt.ohm.misafir;

import android.view.MotionEvent;
import android.view.View;

class MisafirKartBilgileriFragment$6 implements View.OnTouchListener {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$6(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cases 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP. Returning false lets the web
        // view still handle the touch itself.
        switch (event.getAction()) {
            case 0:
            case 1:
                if (!v.hasFocus()) {
                    v.requestFocus();
                    break;
                }
                break;
        }
        return false;
    }
}
