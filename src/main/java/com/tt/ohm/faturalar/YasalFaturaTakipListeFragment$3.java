package com.tt.ohm.faturalar;

import android.view.View;

class YasalFaturaTakipListeFragment$3
  implements View.OnClickListener
{
  final YasalFaturaTakipListeFragment fragment;

  YasalFaturaTakipListeFragment$3(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment)
  {
    this.fragment = paramYasalFaturaTakipListeFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closes the shared dialog only; no payment is added or changed.
    YasalFaturaTakipListeFragment.payDialog.dismiss();
  }
}
