/*
 * Shows a list of offices and dealers passed in as JSON. onCreateView parses the JSON argument
 * into an OfficeListResponse and hands its data list to an OfisBayiListAdapter on the list view.
 * The header hides the action button, and no screen info is set.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

import java.util.List;

import unnamed.OfficeInfo;
import unnamed.OfficeListResponse;
import unnamed.OfisBayiListAdapter;

public class OfisBayiListesi2Fragment extends BaseFragment {

    private ListView officeListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String jsonData = getArguments().getString("JSON");

        // The JSON argument must parse; if the parser returns null, reading response.data throws.
        OfficeListResponse response = jsonParser.parse(jsonData, OfficeListResponse.class);

        View fragmentView = inflater.inflate(R.layout.bizeulasin_ofisbayi_list, container, false);

        officeListView = (ListView)fragmentView.findViewById(R.id.listView_ofisbayi);

        showOffices(response.data);

        return fragmentView;
    }

    @Override
    public void setupHeader() {
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);

        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo() {

    }


    public void showOffices(List<OfficeInfo> offices) {
        officeListView.setAdapter(new OfisBayiListAdapter(this, offices));
    }
}
