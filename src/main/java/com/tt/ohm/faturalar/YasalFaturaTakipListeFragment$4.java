package com.tt.ohm.faturalar;

import android.view.View;
import android.widget.EditText;

import com.tt.ohm.models.HukukaIntikalOdeme$HukukaIntikalOdemeData;

class YasalFaturaTakipListeFragment$4
  implements View.OnClickListener
{
  final YasalFaturaTakipListeFragment fragment;
  final EditText payEdit1;
  final EditText payEdit2;
  final HukukaIntikalOdeme$HukukaIntikalOdemeData data;

  YasalFaturaTakipListeFragment$4(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment, EditText paramEditText1, EditText paramEditText2, HukukaIntikalOdeme$HukukaIntikalOdemeData paramHukukaIntikalOdemeData)
  {
    this.fragment = paramYasalFaturaTakipListeFragment;
    this.payEdit1 = paramEditText1;
    this.payEdit2 = paramEditText2;
    this.data = paramHukukaIntikalOdemeData;
  }

  @Override
  public void onClick(View paramView)
  {
    String str1 = this.payEdit1.getText().toString();
    // Both fields are stripped and the kuruş is padded to two digits, so "1.250" and "4" give
    // 125004. More than Integer.MAX_VALUE is not accepted and leaves the dialog open.
    String str2 = this.payEdit2.getText().toString().replaceAll("[^\\d]", "");
    String str3 = str1.replaceAll("[^\\d]", "") + ("00" + str2).substring(str2.length());
    int i;
    try {
      i = Integer.parseInt(str3);
    } catch (NumberFormatException e) {
      return;
    }
    this.data.amount = i;
    // Appended only once, so confirming the same item again just updates its amount.
    if (!this.fragment.selectedPayments.contains(this.data)) {
      this.fragment.selectedPayments.add(this.data);
    }
    this.fragment.adapter.notifyDataSetChanged();
    YasalFaturaTakipListeFragment.payDialog.dismiss();
  }
}
