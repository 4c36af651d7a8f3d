package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.View;

import com.tt.ohm.R;

import unnamed.AlertDialogHelper;

/**
 * Checks run in order: a selection exists, the first amount is within realAmount when set, it is
 * not zero, then canPay.
 */
class YasalFaturaTakipListeFragment$1
  implements View.OnClickListener
{
  final YasalFaturaTakipListeFragment fragment;

  YasalFaturaTakipListeFragment$1(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment)
  {
    this.fragment = paramYasalFaturaTakipListeFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!this.fragment.hasSelectedPayments())
    {
      this.fragment.showMessage(this.fragment.activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
      return;
    }
    // -100 means no limit was passed, so only the zero check applies.
    if (this.fragment.realAmount != -100)
    {
      // Only the first selected payment is compared, against the first query result's amount.
      if (this.fragment.selectedPayments.get(0).amount > this.fragment.realAmount)
      {
        this.fragment.showMessage(this.fragment.activity.getString(R.string.odenecetutartolam), AlertDialogHelper.CODE_VALUE_0);
        return;
      }
      if (this.fragment.selectedPayments.get(0).amount == 0)
      {
        this.fragment.showMessage(this.fragment.activity.getString(R.string.odenecetutarsifir), AlertDialogHelper.CODE_VALUE_0);
        return;
      }
      // Uses the canPay value from the last updatePayButton call, not a fresh check of
      // selectedPayments.
      if (this.fragment.canPay)
      {
        KartBilgileriFragment localKartBilgileriFragment = new KartBilgileriFragment();
        Bundle localBundle2 = new Bundle();
        localBundle2.putString("MenuHeaderName", this.fragment.activity.getString(R.string.yasaltakip));
        localBundle2.putBoolean("HUKUKAODEMEINTIKAL", true);
        localBundle2.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", this.fragment.selectedPayments);
        // The service number is forwarded unchanged from this fragment's own arguments.
        localBundle2.putString("HIZMETNO", this.fragment.getArguments().getString("HIZMETNO"));
        localKartBilgileriFragment.setArguments(localBundle2);
        this.fragment.activity.replaceContent(R.id.contentlayout, localKartBilgileriFragment, true);
        return;
      }
      this.fragment.showMessage(this.fragment.activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
      return;
    }
    if (this.fragment.selectedPayments.get(0).amount == 0)
    {
      this.fragment.showMessage(this.fragment.activity.getString(R.string.odenecetutarsifir), AlertDialogHelper.CODE_VALUE_0);
      return;
    }
    if (this.fragment.canPay)
    {
      KartBilgileriFragment localKartBilgileriFragment = new KartBilgileriFragment();
      Bundle localBundle1 = new Bundle();
      localBundle1.putString("MenuHeaderName", this.fragment.activity.getString(R.string.yasaltakip));
      localBundle1.putBoolean("HUKUKAODEMEINTIKAL", true);
      localBundle1.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", this.fragment.selectedPayments);
      localBundle1.putString("HIZMETNO", this.fragment.getArguments().getString("HIZMETNO"));
      localKartBilgileriFragment.setArguments(localBundle1);
      this.fragment.activity.replaceContent(R.id.contentlayout, localKartBilgileriFragment, true);
      return;
    }
    this.fragment.showMessage(this.fragment.activity.getString(R.string.faturasec), AlertDialogHelper.CODE_VALUE_0);
  }
}
