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
    // Both fields are joined before stripping, so "1.250" and "40" give 125040. Empty input or
    // more than Integer.MAX_VALUE makes parseInt throw.
    String str2 = str1 + this.payEdit2.getText().toString();
    String str3 = str2.replaceAll("[^\\d]", "");
    int i = Integer.parseInt(str3);
    this.data.amount = i;
    // Appended on every confirm, so confirming the same item twice lists it twice.
    this.fragment.selectedPayments.add(this.data);
    this.fragment.adapter.notifyDataSetChanged();
    YasalFaturaTakipListeFragment.payDialog.dismiss();
  }
}
