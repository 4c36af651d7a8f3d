/*
 * Shows the receipt details of paid bills in a list and moves to the e-mail sending page when its
 * in-page button is pressed. The list adapter is built with this fragment itself. The button hands
 * this fragment's own argument Bundle to a new FaturaMakbuzGonderFragment, so the bill list,
 * header name and flags carry over unchanged.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;

import java.util.ArrayList;

import unnamed.MakbuzListAdapter;

/**
 * Alınan makbuz bilgilerinin görüntülendiği sayfa
 *
 */
public class FaturaMakbuzGosterFragment extends BaseFragment {
    ListView listView;
    Button sendButton;

    /**
     * Public, and filled from the "faturasorgudatalist" argument; MakbuzListAdapter is constructed
     * with this fragment.
     */
    public ArrayList<FaturaSorgu.FaturaSorguData> faturaDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fatura_makbuzgoster,
                container, false);

        try {
            listView = (ListView) rootView.findViewById(R.id.makbuzbilgilerilist);
            sendButton = (Button) rootView.findViewById(R.id.btn_makbuzbilgilerigonder);
            faturaDataList = getArguments().getParcelableArrayList("faturasorgudatalist");

            sendButton.setOnClickListener(sendClickListener);

            MakbuzListAdapter adapter = new MakbuzListAdapter(this);
            listView.setAdapter(adapter);

        } catch (Exception ex) {
            showLoadError();
        }
        return rootView;
    }

    @Override
    public void setupHeader() {
        headerName = getArguments().getString(
                "MenuHeaderName");
        headerTitle.setText(headerName);
        // The header action button is hidden, so sending is reached only through the in-page
        // button.
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo() {
    }

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = null;
            switch (v.getId()) {
                case R.id.btn_makbuzbilgilerigonder:
                    fragment = new FaturaMakbuzGonderFragment();
                    break;
            }

            if (fragment != null) {
                // The same Bundle object is handed on rather than a new one, so the next page
                // reads the bill list, header name and flags exactly as this page received them.
                fragment.setArguments(getArguments());
                activity.replaceContent(R.id.contentlayout, fragment, true);
            }
        }
    };
}
