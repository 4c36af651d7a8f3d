package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

class OHMTarifeIslemleriDetailViewController$5 extends Handler
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$5(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void handleMessage(Message message)
  {
    // Closing the dialog shown after the change response returns to the dashboard.
    controller.menuActivity.openDashboard();
  }
}
