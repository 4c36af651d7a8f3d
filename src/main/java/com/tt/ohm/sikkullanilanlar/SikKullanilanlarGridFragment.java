/*
 * Shows one page of the frequently used menu items in a grid, taking a fixed-size slice of
 * MobileOhmApplication.savedItems chosen by pageIndex. The caller must set pageIndex before the
 * view is created, because the slice is computed only in onCreateView.
 */
package com.tt.ohm.sikkullanilanlar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.FrequentlyUsedAdapter;
import unnamed.MenuItem;

public class SikKullanilanlarGridFragment extends Fragment {

	public int pageIndex;
	GridView gridView;
	public ArrayList<MenuItem> pageItems;
	int itemsPerPage = AppConstants.pageItemCount;
	public FrequentlyUsedAdapter adapter;
	public MenuPageActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.sikkullanilanlar_gridview, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridView_sikKullanilanlar);
		pageItems = new ArrayList<MenuItem>();
		// The slice starts at itemsPerPage times pageIndex. For example, with 8 items per page,
		// page 2 starts at index 16 and takes at most indices 16 to 23.
		int basStokIndex = itemsPerPage * pageIndex;
		for (int i = 0; i < itemsPerPage; ++i) {
			// Stopping when the index reaches the list size lets the last page hold fewer items
			// than itemsPerPage.
			if (basStokIndex + i == MobileOhmApplication.savedItems.size())
				break;
			pageItems.add(MobileOhmApplication.savedItems.get(basStokIndex + i));
		}
		activity = (MenuPageActivity) getActivity();
		// The adapter holds this page's own list, so other pages' items never appear in this grid.
		adapter = new FrequentlyUsedAdapter(activity, pageItems);

		gridView = (GridView) rootView
				.findViewById(R.id.gridView_sikKullanilanlar);
		gridView.setAdapter(adapter);

		gridView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("Grid_Action_Up");
				}

				// consume move events so the grid itself does not scroll
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					return true;
				}

				// Returning false for every event except a move leaves taps to the grid, so its
				// items stay clickable.
				return false;
			}
		});

		return rootView;
	}
}
