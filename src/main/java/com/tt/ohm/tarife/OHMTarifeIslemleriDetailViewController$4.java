package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;

class OHMTarifeIslemleriDetailViewController$4 extends Handler
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$4(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void handleMessage(Message message)
  {
    // Only the positive answer cancels the future-dated application; cancel leaves it.
    if (message.what == AlertDialogHelper.POSITIVE_CODE_NEG2)
      controller.cancelFutureApplication();
  }
}
