package com.tt.ohm.ttsms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.Contact;

class TTSMSFragment$8 implements TextView.OnEditorActionListener {


    TTSMSFragment$8(TTSMSFragment param) {
        outerFragment = param;
    }

    /**
     * Unlike addTypedContact, any non-empty text is added, whatever its length.
     */
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        String s = outerFragment.searchEditText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            Contact contact = new Contact();
            contact.type = 0;
            contact.name = s;
            TTSMSFragment.selectedContacts.add(contact);
            outerFragment.addContactChip(contact);
            outerFragment.searchEditText.setText("");
            outerFragment.contactList.setVisibility(View.GONE);
        }
        // Returning true consumes the action even when nothing was added.
        return true;
    }

    final TTSMSFragment outerFragment;


}
