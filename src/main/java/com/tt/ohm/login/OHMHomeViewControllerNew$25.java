package com.tt.ohm.login;

import unnamed.ResponseListener;

/**
 * Ignores the reply content, so any response, even empty, refreshes the splash.
 */
class OHMHomeViewControllerNew$25
    implements ResponseListener
{

OHMHomeViewControllerNew$25(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String result)
{
    controller.refreshSplash();
}

final OHMHomeViewControllerNew controller;
}
