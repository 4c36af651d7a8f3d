package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

class OHMTarifeIslemleriDetailViewController$4 extends Handler
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$4(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void handleMessage(Message message)
  {
    // Every message cancels the future-dated application, whatever was pressed.
    controller.cancelFutureApplication();
  }
}
