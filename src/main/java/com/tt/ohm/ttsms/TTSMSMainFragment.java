/*
 * Hosts three tabs, importing contacts, the phone book and distribution lists, swapping their
 * fragments into R.id.detaylayout. Each tab fragment is created on first use with the forwarded
 * header name and a fixed screen name, then reused, so its state lasts while this screen lives.
 * The phone book tab opens first. When the view is destroyed, contacts picked in an unconfirmed
 * tab are removed from the shared TTSMSFragment.selectedContacts.
 */
package com.tt.ohm.ttsms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.Contact;
import android.support.v4.app.FragmentTransaction;
import unnamed.ScreenInfo;

public class TTSMSMainFragment extends BaseFragment {

    Button importButton;
    Button contactsButton;
    Button distributionButton;

    Fragment importContactsFragment;
    Fragment contactsFragment;
    Fragment distributionFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.ttsms_main, container, false);
        importButton = (Button)fragmentView.findViewById(R.id.telefonRehberAktar);
        contactsButton = (Button)fragmentView.findViewById(R.id.telefonRehberim);
        distributionButton = (Button)fragmentView.findViewById(R.id.dagitimListem);
        importButton.setOnClickListener(menuClickListener);
        contactsButton.setOnClickListener(menuClickListener);
        distributionButton.setOnClickListener(menuClickListener);
        // Opening the phone book tab here always creates contactsFragment, which
        // removeContactsEntries uses without a null check.
        menuClickListener.onClick(contactsButton);
        return fragmentView;
    }

    public void showFragment(int layoutId, Fragment fragment)
    {
        activity.hideKeyboard();
        // Uses the activity's fragment manager and replaces whatever is in the detail container.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);
        fragmentTransaction.commit();
    }

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three are cleared so that only the button of the tab just shown ends up
            // selected.
            importButton.setSelected(false);
            contactsButton.setSelected(false);
            distributionButton.setSelected(false);

            Bundle args = new Bundle();
            // Needs this fragment's arguments; the header name is passed on unchanged to each tab.
            args.putString("MenuHeaderName", getArguments().getString("MenuHeaderName"));
            // All tabs get the same screen name, the same one setupScreenInfo uses here.
            args.putString("MenuScreenName", "OHMSmsRehberViewController");
            switch (v.getId())
            {
                case R.id.telefonRehberAktar:
                {
                    // Created once and then reused, so flags such as confirmed and the tab's picks
                    // survive tab switches.
                    if (importContactsFragment == null)
                    {
                        importContactsFragment = new TTSMSRehberAktarFragment();
                        importContactsFragment.setArguments(args);
                    }
                    showFragment(R.id.detaylayout, importContactsFragment);
                    importButton.setSelected(true);
                }
                break;
                case R.id.telefonRehberim:
                {
                    if (contactsFragment == null)
                    {
                        contactsFragment = new TTSMSTelefonRehberimFragment();
                        contactsFragment.setArguments(args);
                    }
                    showFragment(R.id.detaylayout, contactsFragment);
                    contactsButton.setSelected(true);
                }
                break;
                case R.id.dagitimListem:
                {
                    if (distributionFragment == null)
                    {
                        distributionFragment = new TTSMSDagitimListesiFragment();
                        distributionFragment.setArguments(args);
                    }
                    showFragment(R.id.detaylayout, distributionFragment);
                    distributionButton.setSelected(true);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setupHeader() {
        // header setting
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        // Hidden here; a tab such as the distribution list shows it again in its own header setup.
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo() {
        Boolean isMenuFound = false;
        // Fixed to the same name the tabs receive, so this screen and its tabs show the same info
        // text.
        screenName = "OHMSmsRehberViewController";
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both steps remove from the same shared selection, each only for its own unconfirmed tab.
        removeContactsEntries();
        removeDistributionEntries();
    }

    public void removeContactsEntries()
    {
        TTSMSTelefonRehberimFragment fragment = (TTSMSTelefonRehberimFragment)contactsFragment;
        // Without confirm, the contacts picked in that tab are removed; earlier picks stay.
        if (!fragment.confirmed)
        {
            // Removes by equality each contact picked in that tab, leaving other selections in the
            // shared list.
            for(Contact i : fragment.selectedItems)
            {
                TTSMSFragment.selectedContacts.remove(i);
            }
        }
    }

    public void removeDistributionEntries()
    {
        // The distribution tab may never have been opened, so its fragment can be null.
        if (distributionFragment != null) {
            TTSMSDagitimListesiFragment fragment = (TTSMSDagitimListesiFragment) distributionFragment;
            if (!fragment.confirmed) {
                for (Contact i : fragment.items) {
                    TTSMSFragment.selectedContacts.remove(i);
                }
            }
        }
    }
}
