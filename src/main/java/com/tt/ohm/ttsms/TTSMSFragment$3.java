package com.tt.ohm.ttsms;

import android.view.View;

import unnamed.Contact;

class TTSMSFragment$3 implements View.OnClickListener {


    TTSMSFragment$3(TTSMSFragment param, Contact contact, View view) {
        outerFragment = param;
        contact1 = contact;
        child = view;
    }

    public void onClick(View view) {
        // This removes the first equal entry from the static list and this exact chip from the
        // layout. The two stay in step.
        TTSMSFragment.selectedContacts.remove(contact1);
        outerFragment.selectedContactLayout.removeView(child);
        outerFragment.updateSendButton();
    }

    final TTSMSFragment outerFragment;
    final Contact contact1;
    final View child;


}
