/*
 * Shows the user's SMS distribution lists as contacts of type 0 and confirms when at least one
 * selected contact is of that type. The lists are fetched once from the service and appended to
 * the static TTSMSFragment.recentContacts, so later visits show the stored list without a request.
 * Selections live in the static TTSMSFragment.selectedContacts; hasUnassignedEntry scans it for
 * type 0 entries to drive both the button look and confirmation. confirmed and items are read by
 * TTSMSMainFragment when its view is destroyed, to drop unconfirmed entries.
 */
package com.tt.ohm.ttsms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.Contact;
import unnamed.ContactDistributionAdapter;
import unnamed.JsonParser;
import unnamed.NameHolder;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class TTSMSDagitimListesiFragment extends BaseFragment {

    ListView listView;
    ContactDistributionAdapter adapter;
    /**
     * Read by TTSMSMainFragment, which removes each of these from the selected contacts when the
     * tab was not confirmed.
     */
    public ArrayList<Contact> items = new ArrayList<>();
    /**
     * Set only by the confirm click; TTSMSMainFragment keeps this tab's selections only when it is
     * true.
     */
    public boolean confirmed = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirming needs at least one selected type 0 contact; otherwise a message asks the
            // user to pick a list.
            if (hasUnassignedEntry())
            {
                confirmed = true;
                activity.onBackPressed();
            }
            else
            {
                showMessage(activity.getString(R.string.unselecteddagitim));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.ttsms_dagitim_listesi, container, false);
        listView = (ListView)fragmentView.findViewById(R.id.dagitimListesiListView);
        // A non-empty shared list is reused, so lists are fetched once; if the service returned
        // none, each visit requests again.
        if (TTSMSFragment.recentContacts.size() > 0)
        {
            showDistributionList();
        }
        else
        {
            loadDistributionLists();
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so the button reflects selections made while the fragment was away.
        updateButtonState();
    }

    @Override
    public void setupHeader() {
        // Unlike other screens, the button look is settled in onStart rather than here.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(clickListener);
        actionButton.setBackgroundResource(R.drawable.onay_btn);
    }

    public void updateButtonState()
    {
        if (hasUnassignedEntry()) {
            actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
        }
        else
        {
            actionButton.setBackgroundResource(R.drawable.onay_btn);
        }
    }

    /**
     * Returns true as soon as a selected contact has type 0, the type every distribution list gets
     * in callback; an empty selection gives false.
     */
    public boolean hasUnassignedEntry()
    {
        boolean flag = false;
        for (Contact i : TTSMSFragment.selectedContacts) {
            if (i.type == 0)
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void setupScreenInfo() {
        Boolean isMenuFound = false;
        screenName = getArguments().getString("MenuScreenName");
        ScreenInfo[] screens = MobileOhmApplication.getCachedItems();
        if (screens != null) {
            for (ScreenInfo screenInfo : screens) {
                if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
                    infoText.setText(screenInfo.getScreenInfo());
                    isMenuFound = true;
                    break;
                }
            }
        }
        setInfoAvailable(isMenuFound);
    }

    public void loadDistributionLists()
    {
        WebRequestTask task = new WebRequestTask(activity,callback);
        // Requires a selected product; its service number identifies whose lists are fetched.
        task.setParams(RequestParams.buildServiceNoDetailParams(MobileOhmApplication.getSelectedProduct().getHizmetNo()));
        task.setPath("/rest/getDagitimListeleri");
        // The request shows a progress indicator and cannot be cancelled by the user.
        task.setShowProgress(true);
        task.setCancelable(false);
        task.execute(0);
    }

    public void showDistributionList()
    {
        // The adapter is given the shared static list itself, not a copy made here.
        adapter = new ContactDistributionAdapter(activity, this, TTSMSFragment.recentContacts);
        listView.setAdapter(adapter);
    }

    /**
     * Handles the service reply: a "success" flag of true with non-empty "returnData" adds one
     * type 0 contact per name and shows the list. Empty data shows a no-list message, a false flag
     * shows the server's "description", and a null reply or any parse error shows the generic
     * error.
     */
    ResponseListener callback = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            if(result != null) {
                try {
                    JSONObject dataJson = new JSONObject(result);
                    boolean success = dataJson.getBoolean("success");
                    JsonParser parser = new JsonParser();
                    if (success) {
                        String returnData = dataJson.getString("returnData");
                        // org.json returns the text "null" for a JSON null, so that text is
                        // treated as no data.
                        if (!TextUtils.isEmpty(returnData) && !returnData.equals("null")) {
                            NameHolder[] holders = parser.fromJson(returnData, NameHolder[].class);
                            for (int i = 0; i < holders.length; i++)
                            {
                                NameHolder holder = holders[i];
                                Contact contact = new Contact();
                                contact.type = 0;
                                contact.name = holder.name;
                                // Appended to the static list, so the names outlive this fragment
                                // and stop later refetches.
                                TTSMSFragment.recentContacts.add(contact);
                            }
                            showDistributionList();
                            return;
                        }
                        else
                        {
                            // no data
                            showMessage(activity.getString(R.string.nodagitimlistesi));
                            return;
                        }
                    } else {
                        // A missing "description" throws here and ends in the generic error
                        // message.
                        String description = dataJson.getString("description");
                        showMessage(description);
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.GENERIC_ERROR_MESSAGE));
                    return;
                }
            }
            else
            {
                showMessage(getString(R.string.GENERIC_ERROR_MESSAGE));
                return;
            }
        }
    };
}
