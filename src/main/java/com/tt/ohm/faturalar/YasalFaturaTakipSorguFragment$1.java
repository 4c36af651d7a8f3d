package com.tt.ohm.faturalar;

import android.view.View;

import com.tt.ohm.R;

import unnamed.InputValidator;

class YasalFaturaTakipSorguFragment$1
  implements View.OnClickListener
{
  final YasalFaturaTakipSorguFragment fragment;

  YasalFaturaTakipSorguFragment$1(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment)
  {
    this.fragment = paramYasalFaturaTakipSorguFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.fragment.isTcNoValid())
    {
      this.fragment.sendQuery();
      return;
    }
    // Reached only after isTcNoValid failed; it repeats the same validator call, so an invalid
    // number shows ERRMSG_TC_NO.
    if (!InputValidator.validateTcNo(this.fragment.tcNoField, true))
    {
      this.fragment.showMessage(this.fragment.activity.getString(R.string.ERRMSG_TC_NO));
      return;
    }
  }
}
