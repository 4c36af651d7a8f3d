package com.tt.ohm.ttsms;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.Contact;
import unnamed.ContactListAdapter;
import unnamed.FontCache;

/**
 * Phone-book tab of TTSMSMainFragment. It lists the contacts the SMS screen loaded, in sections by
 * first letter, with a search field. A tap toggles the contact in TTSMSFragment.selectedContacts and
 * in selectedItems (ContactListAdapter); the header button confirms and goes back.
 */
public class TTSMSTelefonRehberimFragment extends BaseFragment {

    EditText searchEditText;
    ListView listView;
    ContactListAdapter adapter;
    ArrayList<Contact> sectionedContacts;
    public ArrayList<Contact> contacts;
    public ArrayList<Contact> selectedItems = new ArrayList<Contact>();
    public boolean confirmed = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // confirmed is set before leaving so that TTSMSMainFragment keeps these selections
            // instead of removing them.
            confirmed = true;
            activity.onBackPressed();
        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The adapter keeps its rows for blank text, so the whole book is put back here.
            if (TextUtils.isEmpty(editable.toString().trim())) {
                adapter.displayedItems = sectionedContacts;
                adapter.notifyDataSetChanged();
            } else {
                adapter.getFilter().filter(editable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.ttsms_telefon_rehberim, container, false);
        listView = (ListView) fragmentView.findViewById(R.id.telefonRehberimListView);
        searchEditText = (EditText) fragmentView.findViewById(R.id.telefonRehberimSearch);
        searchEditText.setTypeface(FontCache.getTypeface(0));
        // The same Contact objects as the SMS screen's search list, so a contact picked in either
        // place is one entry in the selection.
        contacts = TTSMSFragment.allContacts;
        adapter = new ContactListAdapter(activity, this, contacts);
        adapter.buildSections(contacts);
        sectionedContacts = new ArrayList<Contact>(adapter.sectionedItems);
        adapter.displayedItems = sectionedContacts;
        listView.setAdapter(adapter);
        searchEditText.addTextChangedListener(searchWatcher);
        return fragmentView;
    }

    @Override
    public void setupHeader() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(clickListener);
        updateButtonState();
    }

    public void updateButtonState() {
        if (selectedItems.size() > 0) {
            actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
        } else {
            actionButton.setBackgroundResource(R.drawable.onay_btn);
        }
    }
}
