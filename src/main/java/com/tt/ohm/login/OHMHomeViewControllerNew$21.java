package com.tt.ohm.login;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Hides the bottom layout while the soft keyboard appears to be open.
 */
class OHMHomeViewControllerNew$21
    implements ViewTreeObserver.OnGlobalLayoutListener
{

OHMHomeViewControllerNew$21(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onGlobalLayout()
{
    Rect r = new Rect();
    controller.rootView.getWindowVisibleDisplayFrame(r);
    // The gap is the root height minus the visible frame height. A gap over 100 px is treated as
    // the keyboard, and the layout only changes when the gap changes.
    int heightDiff = controller.rootView.getRootView().getHeight() - (r.bottom - r.top);
    if(controller.keyboardHeight != heightDiff)
    {
        controller.keyboardHeight = heightDiff;
        if(controller.keyboardHeight > 100)
            controller.bottomLayout.setVisibility(8);
        else
            controller.bottomLayout.setVisibility(0);
    }
}

final OHMHomeViewControllerNew controller;
}
