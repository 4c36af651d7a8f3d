/*
 * Shows a receipt list for paid items read from the HUKUKAODEMEINTIKALLIST argument, with the
 * column headers set in a cached typeface. The list is stored in hukukaIntikalList before
 * ReceiptListAdapter is attached to the ListView. initContent sets the header from MenuHeaderName
 * and hides the action icon.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.HukukaIntikalOdeme;

import java.util.ArrayList;

import unnamed.FontCache;
import unnamed.ReceiptListAdapter;

public class MisafirHukukaIntikalFaturaMakbuzGosterFragment extends
        BaseMisafirFragment {

    ListView makbuzList;
    public ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> hukukaIntikalList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fatura_hukukaintikalmakbuzgoster, container, false);
        try {
            makbuzList = (ListView) v.findViewById(R.id.hukukaintikalmakbuzlist);

            ((TextView) v.findViewById(R.id.tutarHeaderTXT)).setTypeface(FontCache.getTypeface(0));
            ((TextView) v.findViewById(R.id.sozlesmeHeaderTXT)).setTypeface(FontCache.getTypeface(0));
            ((TextView) v.findViewById(R.id.dosyaNoHeaderTXT)).setTypeface(FontCache.getTypeface(0));

            hukukaIntikalList = getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");

            makbuzList.setAdapter(new ReceiptListAdapter(this));
        } catch (Exception e) {
            // Any failure above, for example missing arguments, goes to navigateToSplash. The
            // inflated view is still returned.
            navigateToSplash();
        }
        return v;
    }

    @Override
    public void initContent() {
        // The header text is also kept in the base field title, not only shown in menuHeader.
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);
        actionIcon.setVisibility(View.GONE);
    }

}
