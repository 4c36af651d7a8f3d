package com.tt.ohm.login;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.tt.ohm.R;

import unnamed.AlertDialogHelper;

/**
 * Watches the first input. In mode 0 every edit just refreshes the input mode.
 */
class OHMHomeViewControllerNew$2
    implements TextWatcher
{

OHMHomeViewControllerNew$2(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count)
{
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after)
{
}

@Override
public void afterTextChanged(Editable editable)
{
    if(controller.mode == 0)
    {
        controller.updateInputMode();
    } else
    {
        String value = editable.toString().trim();
        // In mode 1, a single first digit other than 5 is cleared and rejected with a message. For
        // example, typing "0" empties the field, while typing "5" is kept.
        if(value.length() == 1 && (value.equals("0") || value.equals("1") || value.equals("2") || value.equals("3") || value.equals("4") || value.equals("6") || value.equals("7") || value.equals("8") || value.equals("9")))
        {
            editable.clear();
            AlertDialogHelper.show(controller.activity.getResources().getString(R.string.telefon_no_sifirla_baslamaz_misafir), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        } else
        {
            controller.updateInputMode();
        }
    }
}

final OHMHomeViewControllerNew controller;
}
