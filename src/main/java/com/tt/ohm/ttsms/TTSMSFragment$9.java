package com.tt.ohm.ttsms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.tt.ohm.R;

import unnamed.AlertDialogHelper;

class TTSMSFragment$9 implements View.OnClickListener {


    TTSMSFragment$9(TTSMSFragment param) {
        outerFragment = param;
    }

    public void onClick(View view) {
        // Only the header name is shared, and each navigating case adds its own screen name.
        Bundle bundle = new Bundle();
        bundle.putString("MenuHeaderName", outerFragment.getArguments().getString("MenuHeaderName"));
        // The keyboard is hidden before any action, including ones that do nothing.
        outerFragment.hideKeyboard();
        switch (view.getId()) {
            default:
                break;
            case R.id.cb_ileritarihsms:
                outerFragment.openScheduleFragment();
                break;
            case R.id.iv_action:
                // Sending requires the form checkbox to be checked. Otherwise a message is shown
                // instead.
                if (((CheckBox) outerFragment.getActivity().findViewById(R.id.cb_onbilgilendirmeformu)).isChecked())
                    outerFragment.sendSms();
                else
                    outerFragment.showMessage(outerFragment.getString(R.string.on_bilgilendirme_onay_msg), AlertDialogHelper.CODE_VALUE_0, new TTSMSFragment$9$1(this));
                break;
            case R.id.buttonSmsAddPerson:
                outerFragment.handleAddPerson(bundle);
                break;
            case R.id.ileritarihlisms:
                // This opens the schedule screen unconditionally, unlike the checkbox path, which
                // needs no date or time set.
                bundle.putString("MenuScreenName", "OHMSmsIleriTarihViewController");
                IleriTarihliSMSFragment ileritarihlismsfragment = new IleriTarihliSMSFragment(outerFragment);
                ileritarihlismsfragment.setArguments(bundle);
                outerFragment.activity.replaceContent(R.id.contentlayout, ileritarihlismsfragment, true);
                break;
            case R.id.tv_smsucretleri:
                SMSUcretleriFragment smsucretleristfragment = new SMSUcretleriFragment();
                smsucretleristfragment.setArguments(bundle);
                outerFragment.activity.replaceContent(R.id.contentlayout, smsucretleristfragment, true);
                break;
            case R.id.onbilgilendirmeformumesaj:
                Intent intent = new Intent(outerFragment.getActivity(), OnBilgilendirmeFormuActivity.class);
                // Request code 100 must match the check in onActivityResult.
                outerFragment.startActivityForResult(intent, 100);
                break;
        }
    }

    final TTSMSFragment outerFragment;


}
