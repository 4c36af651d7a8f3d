package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tt.ohm.R;
import com.tt.ohm.models.HukukaIntikalOdeme;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class YasalFaturaTakipSorguFragment$4
  implements ResponseListener
{
  final YasalFaturaTakipSorguFragment fragment;

  YasalFaturaTakipSorguFragment$4(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment)
  {
    this.fragment = paramYasalFaturaTakipSorguFragment;
  }

  @Override
  public void onResponse(String paramString)
  {
    // A null response is ignored without any message.
    if (paramString != null)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        String str1 = localJSONObject.getString("code");
        // On Android, org.json returns "null" for a JSON null, so both a null and the text "null"
        // count as success; a missing "code" throws into the catch.
        if ((str1 == null) || (str1.equals("null")))
        {
          JSONArray localJSONArray = localJSONObject.getJSONArray("data");
          // An empty data array throws here and ends in the generic error alert.
          String str2 = localJSONArray.getJSONObject(0).getString("hizmetNo");
          // Parsed twice: raw JSON supplies hizmetNo, Gson supplies the typed list passed on.
          HukukaIntikalOdeme localHukukaIntikalOdeme = this.fragment.jsonParser.fromJson(paramString, HukukaIntikalOdeme.class);
          Bundle localBundle = new Bundle();
          // This first amount becomes the pay limit checked by the list screen.
          localBundle.putInt("realTutar", localHukukaIntikalOdeme.data.get(0).amount);
          localBundle.putString("MenuHeaderName", this.fragment.activity.getString(R.string.yasaltakip));
          localBundle.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", localHukukaIntikalOdeme.data);
          localBundle.putBoolean("HUKUKAODEMEINTIKAL", true);
          localBundle.putString("HIZMETNO", str2);
          Fragment localFragment = new YasalFaturaTakipListeFragment();
          localFragment.setArguments(localBundle);
          this.fragment.activity.replaceContent(R.id.contentlayout, localFragment, true);
          return;
        }
        this.fragment.showMessage(localJSONObject.getString("description"));
        return;
      }
      catch (Exception localException)
      {
        // Any parse or lookup failure shows a generic error with an empty message.
        AlertDialogHelper.show("", this.fragment.activity, AlertDialogHelper.CODE_VALUE_1, this.fragment.handler);
      }
    }
  }
}
