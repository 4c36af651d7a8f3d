package com.tt.ohm.login;

import android.text.InputFilter;
import android.view.View;

import com.tt.ohm.R;

import unnamed.FontCache;

/**
 * Toggles between the two login modes. The shared input field is reconfigured on each toggle and
 * then emptied.
 */
class OHMHomeViewControllerNew$23
    implements android.view.View.OnClickListener
{

OHMHomeViewControllerNew$23(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onClick(View v)
{
    if(controller.mode == 0)
    {
        controller.mode = 1;
        controller.toggleImage.setImageResource(R.drawable.ohm_toggle_base_left);
        // Input type 2 is numeric, capped at 10 characters for a mobile number.
        controller.inputLayout.getEditText().setInputType(2);
        controller.inputLayout.getEditText().setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(10)
        });
        controller.inputLayout.getEditText().setHint("Cep Telefon Numaran\u0131z");
        controller.labelText.setText("Parola");
        controller.labelText.setPadding(OHMHomeViewControllerNew.dpToPx(controller, 5), 0, 0, 0);
    } else
    {
        controller.mode = 0;
        controller.toggleImage.setImageResource(R.drawable.ohm_toggle_base_right);
        // Input type 129 is text with password masking. The 1000-character cap leaves length
        // practically open.
        controller.inputLayout.getEditText().setInputType(129);
        controller.inputLayout.getEditText().setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(1000)
        });
        controller.inputLayout.getEditText().setHint("Parola");
        controller.registerLayout.setVisibility(0);
        controller.labelText.setText("GSM No");
        controller.labelText.setPadding(OHMHomeViewControllerNew.dpToPx(controller, 20), 0, 0, 0);
    }
    // Clearing after the switch keeps text typed in one mode from carrying into the other mode's
    // filters.
    controller.inputLayout.setText("");
    controller.inputLayout.setTypeface(FontCache.getTypeface(0));
    controller.labelText.setTypeface(FontCache.getTypeface(0));
}

final OHMHomeViewControllerNew controller;
}
