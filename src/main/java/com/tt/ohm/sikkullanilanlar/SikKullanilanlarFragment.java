package com.tt.ohm.sikkullanilanlar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.DualListResponse;
import unnamed.FrequentlyUsedPagerAdapter2;
import unnamed.MenuItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

/**
 * The dashboard: the user's favourite screens as pages of tiles, followed by the tile that opens
 * the favourites editor. dashboardMode is true while it is on screen, so Back there asks to exit.
 */
public class SikKullanilanlarFragment extends BaseFragment {

	public static boolean dashboardMode = false;

	ViewPager viewPager;
	FrequentlyUsedPagerAdapter2 pagerAdapter;
	CirclePageIndicator pageIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sikkullanilanlar, container, false);

		viewPager = (ViewPager) view.findViewById(R.id.pager_sikkullanilanlar);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator_sikkullanilanlar);
		loadFavorites();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		dashboardMode = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		dashboardMode = false;
	}

	private void loadFavorites() {
		WebRequestTask task = new WebRequestTask(activity, favoritesListener);
		task.setParams(RequestParams.buildAdditionStatusOffParams());
		task.setPath("/rest/sikKullanilanlariCekWithMenus");
		task.setCancelable(false);
		task.setShowProgress(true);
		task.execute(0);
	}

	ResponseListener favoritesListener = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			if (result == null || !isAdded()) {
				return;
			}
			DualListResponse response = null;
			try {
				response = jsonParser.parse(result, DualListResponse.class);
			} catch (Exception e) {
			}
			if (response == null) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				return;
			}
			// Replaced, not merged; with the OHM screens off, processSavedItems leaves theirs out.
			MobileOhmApplication.savedItems = new ArrayList<MenuItem>();
			if (response.data != null) {
				if (!MobileOhmApplication.isOhmEnabled) {
					activity.processSavedItems(response.data);
				} else {
					MobileOhmApplication.savedItems.addAll(response.data);
				}
			}

			// The editor tile comes last, and a blank tile evens out the count.
			MenuItem addItem = new MenuItem();
			addItem.setMenuId("-1");
			addItem.setText(getString(R.string.sikkullanilanlar_ekle_header));
			addItem.setNativeScreenName("OHMFavoriteAddViewController");
			MobileOhmApplication.savedItems.add(addItem);
			if ((MobileOhmApplication.savedItems.size() % 2) != 0) {
				MenuItem padItem = new MenuItem();
				padItem.setMenuId("-2");
				MobileOhmApplication.savedItems.add(padItem);
			}

			setupPager();
		}
	};

	/**
	 * The page size is fixed here, before the pages are counted: two tiles per 120dp of pager
	 * height, or the previous size while the pager is not laid out yet.
	 */
	public void setupPager() {
		int count = (int) (viewPager.getHeight() / resources.getDisplayMetrics().density / 120f) * 2;
		if (count > 0) {
			AppConstants.pageItemCount = count;
		}
		pagerAdapter = new FrequentlyUsedPagerAdapter2(getChildFragmentManager(), activity,
				MobileOhmApplication.savedItems.size());
		viewPager.setAdapter(pagerAdapter);
		// setViewPager needs the adapter already set.
		pageIndicator.setViewPager(viewPager);
	}
}
