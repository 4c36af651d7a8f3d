package com.tt.ohm.faturalar;

import android.widget.EditText;

import com.tt.ohm.R;

import unnamed.TextChangeWatcher;

class YasalFaturaTakipSorguFragment$2 extends TextChangeWatcher
{
  final YasalFaturaTakipSorguFragment fragment;

  YasalFaturaTakipSorguFragment$2(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment, EditText paramEditText)
  {
    super(paramEditText);
    this.fragment = paramYasalFaturaTakipSorguFragment;
  }

  /**
   * Runs on each text update so the button turns orange only while the number is valid; the click
   * still re-validates.
   */
  @Override
  public void onTextUpdated(EditText paramEditText, String paramString)
  {
    if (this.fragment.isTcNoValid())
    {
      this.fragment.actionButton.setBackgroundResource(R.drawable.sorgula_btn_turuncu);
      return;
    }
    this.fragment.actionButton.setBackgroundResource(R.drawable.sorgula_btn);
  }
}
