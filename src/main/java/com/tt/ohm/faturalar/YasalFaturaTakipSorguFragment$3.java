package com.tt.ohm.faturalar;

import android.os.Handler;
import android.os.Message;

/**
 * Runs when the query's error dialog closes: the number is cleared and the field takes the focus
 * again for a new entry.
 */
class YasalFaturaTakipSorguFragment$3
  extends Handler
{
  final YasalFaturaTakipSorguFragment fragment;

  YasalFaturaTakipSorguFragment$3(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment)
  {
    this.fragment = paramYasalFaturaTakipSorguFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    this.fragment.tcNoField.setText("");
    this.fragment.tcNoField.requestFocus();
  }
}
