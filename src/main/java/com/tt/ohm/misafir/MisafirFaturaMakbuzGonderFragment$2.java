package com.tt.ohm.misafir;

import android.widget.EditText;

import unnamed.TextChangeWatcher;

/**
 * Recolours the send button on every change to the e-mail field.
 */
class MisafirFaturaMakbuzGonderFragment$2 extends TextChangeWatcher {

	MisafirFaturaMakbuzGonderFragment$2(MisafirFaturaMakbuzGonderFragment misafirfaturamakbuzgonderfragment, EditText textView)
    {
        super(textView);
    	fragment = misafirfaturamakbuzgonderfragment;
    }

	final MisafirFaturaMakbuzGonderFragment fragment;

    @Override
	public void onTextUpdated(EditText field, String newText) {
		fragment.updateSendButton();
	}

}
