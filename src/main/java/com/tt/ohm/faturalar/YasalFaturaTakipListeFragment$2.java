package com.tt.ohm.faturalar;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.NumberFormat;
import java.util.Locale;

// Re-formats the typed digits with German grouping separators
class YasalFaturaTakipListeFragment$2
  implements TextWatcher
{
  /**
   * afterTextChanged edits the text it watches, which fires this watcher again; the flag stops
   * that recursion.
   */
  boolean formatting;
  final YasalFaturaTakipListeFragment fragment;

  YasalFaturaTakipListeFragment$2(YasalFaturaTakipListeFragment paramYasalFaturaTakipListeFragment)
  {
    this.fragment = paramYasalFaturaTakipListeFragment;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    if (this.formatting)
      return;
    this.formatting = true;
    String str2 = paramEditable.toString();
    // Old separators are stripped before reformatting, e.g. "1.2345" -> "12345" -> "12.345".
    String str3 = str2.replaceAll("[^\\d]", "");
    // Nothing but separators or an empty field leaves the text as typed.
    if (str3.length() == 0)
    {
      this.formatting = false;
      return;
    }
    double d = Double.parseDouble(str3);
    NumberFormat localNumberFormat = NumberFormat.getInstance(Locale.GERMAN);
    localNumberFormat.setGroupingUsed(true);
    paramEditable.replace(0, paramEditable.length(), localNumberFormat.format(d));
    this.formatting = false;
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    System.out.println("ONtextChange");
  }
}
