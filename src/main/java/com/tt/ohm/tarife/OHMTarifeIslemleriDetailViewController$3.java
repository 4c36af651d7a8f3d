package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;

class OHMTarifeIslemleriDetailViewController$3 extends Handler
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$3(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void handleMessage(Message message)
  {
    // Only the positive answer of the confirmation dialog submits the change. Any other answer
    // does nothing.
    if (message.what == AlertDialogHelper.POSITIVE_CODE_NEG2)
      controller.submitTariffChange();
  }
}
