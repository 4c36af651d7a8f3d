/*
 * Shows one page of the saved frequently used menu items as a grid. onCreateView copies up to
 * pageSize entries of MobileOhmApplication.savedItems, starting at page times pageSize, into
 * items, then passes them to FrequentlyUsedGridAdapter and blocks drag gestures on the grid.
 */
package com.tt.ohm.misafir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.FrequentlyUsedGridAdapter;
import unnamed.MenuItem;

public class SikKullanilanlarGridMisafirFragment extends BaseMisafirFragment {

    /**
     * page must be set before onCreateView, since the slice is built from it there.
     */
    public FrequentlyUsedGridAdapter adapter;
    public ArrayList<MenuItem> items;
    public int page;
    int pageSize = AppConstants.pageItemCount;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sikkullanilanlar_gridview, container, false);

        gridView = (GridView) v.findViewById(R.id.gridView_sikKullanilanlar);
        items = new ArrayList<MenuItem>();

        // The slice starts at pageSize * page and stops when the index reaches the saved list's
        // size. For example, with a pageSize of 6, page 2 and 14 saved items, indexes 12 and 13
        // are copied and the loop breaks at 14.
        int page = this.page;
        int startAt = pageSize * page;
        for (int i = 0; i < pageSize; i++) {
            if ((startAt + i) == MobileOhmApplication.savedItems.size()) {
                break;
            }
            items.add(MobileOhmApplication.savedItems.get(startAt + i));

        }

        adapter = new FrequentlyUsedGridAdapter(activity, items);
        gridView = (GridView) v.findViewById(R.id.gridView_sikKullanilanlar);
        gridView.setAdapter(adapter);

        // Consumes move events so the grid itself does not scroll
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP and every other event return false, so taps still reach the grid's own
                // item handling.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    System.out.println("Grid_Action_Up");
                    return false;
                }

                return false;
            }
        });

        return v;
    }

    /**
     * This page sets no header content.
     */
    @Override
    public void initContent() {
    }

}
