/*
 * Shows the guest menu as a paged grid. onCreateView binds the views, registers a layout listener
 * that sizes pages from the pager height, and starts a request for the menu. The response is
 * parsed and its items are copied into the shared MobileOhmApplication.savedItems list. setupPager
 * then builds an adapter sized by that list. The per-page item count lives in the shared
 * AppConstants.pageItemCount, and the sign-up button replaces this activity with
 * OHMHomeViewControllerNew.
 */
package com.tt.ohm.misafir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.DualListResponse;
import unnamed.FrequentlyUsedPagerAdapter;
import unnamed.MenuItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class SikKullanilanlarMisafirFragment extends BaseMisafirFragment {

	ViewPager viewPager;
	FrequentlyUsedPagerAdapter pagerAdapter;
	CirclePageIndicator pageIndicator;
	RelativeLayout rootLayout;
	ImageView arrowImage;
	Button signUpButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.misafir_sikkullanilanlar, container, false);

		viewPager = (ViewPager) view.findViewById(R.id.pager_sikkullanilanlar);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator_sikkullanilanlar);
		rootLayout=(RelativeLayout)view.findViewById(R.id.relativeLayout_sikullanilanlar);
		signUpButton=(Button)view.findViewById(R.id.uyeolbuttonmisafir);
		arrowImage=(ImageView) view.findViewById(R.id.iv_arrow);
		// addLayoutListener dereferences viewPager, and the response path ends in setupPager,
		// which uses viewPager and pageIndicator, so both calls must come after the view lookups
		// above.
		addLayoutListener();
		initNoop();
		loadMenu();
		// On the guest menu, Back leaves guest mode.
		activity.finishOnBack=true;

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(activity, OHMHomeViewControllerNew.class);
				startActivity(i);
				// Finishing the current activity after starting the new one removes the guest
				// screen, so Back from the new screen does not return here.
				activity.finish();
            }
        });

		return view;
	}

	@Override
	public void initContent() {
		title = getString(R.string.misafir_sikkullanilanlar_header);
		if (title != null && menuHeader != null) {
			menuHeader.setText(title);
		}
		// menuHeader is null-checked but actionIcon is not, so the base class must have assigned
		// actionIcon before onResume calls this.
		actionIcon.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// The title and the hidden action icon are reapplied on every resume, before the base
		// class's own onResume runs.
		initContent();
		super.onResume();
	}

	public void addLayoutListener(){
		// The listener is never removed, so the count is recomputed on each global layout pass
		// while this view tree is alive.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Pixels become dp, are truncated to whole 120dp rows, and are then doubled.
				// Example: 840px at density 2.0 is 420dp, which gives 3 rows and 6 items. A pager
				// lower than one row, or any exception, leaves the previous count in place.
				try {
					// two items per 120dp of pager height
					int count = (int) (viewPager.getHeight() / (activity.getResources().getDisplayMetrics().density) / 120f) * 2;
					if (count > 0) {
						AppConstants.pageItemCount = count;
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void initNoop() {

	}

	private void loadMenu() {
		// The responseListener field is initialised when the fragment is constructed, so it is
		// already set when this task is built.
		WebRequestTask task = new WebRequestTask(activity,
				responseListener);
		task.setParams(RequestParams.buildAdditionStatusOffParams());
		task.setPath("/rest/misafirMenuler");
		task.setCancelable(false);
		task.setShowProgress(false);
		task.execute(0);
	}

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(final String result) {

			DualListResponse response = null;
			// A null result is ignored entirely: no items are stored and no error dialog appears.
			if (result != null) {
				try {
					Log.i("SikKullanilanlarMisafir",
							"Result from server: \n" + result);
					response = jsonParser.fromJson(result,
							DualListResponse.class);
					// The shared list is replaced before the copy, so when response.data is null
					// the exception is caught after savedItems has already been emptied.
					MobileOhmApplication.savedItems = new ArrayList<>();
					for (MenuItem item : response.data) {
						MobileOhmApplication.savedItems.add(item);
					}

					setupPager();

				} catch (Exception e) {
					response = null;
				}

				// The error shows when parsing, the copy loop or setupPager fails, since any
				// exception leaves response null.
				if (response == null) {
					showErrorWithCode(
							resources.getString(R.string.GENERIC_ERROR_MESSAGE),
							AlertDialogHelper.CODE_VALUE_0);
				}
			}
		}
	};

	public void setupPager() {
		// In this class it is called only from the response listener, right after the shared list
		// has been refilled.
		int count = MobileOhmApplication.savedItems.size();

		// With zero items the pager gets no adapter and the indicator stays unbound, so the grid
		// stays empty without an error.
		if (count > 0) {
			pagerAdapter = new FrequentlyUsedPagerAdapter(
					getChildFragmentManager(), activity, count);
			viewPager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(viewPager);
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							System.out.println("Action_Down");
							break;
						case MotionEvent.ACTION_CANCEL:
							System.out.println("Action_Cancel");
							break;
						case MotionEvent.ACTION_MOVE:
							System.out.println("Action_Move");
							// Once a drag moves, the pager asks its ancestors not to intercept the
							// rest of the gesture, so an enclosing scrollable parent cannot take
							// over the swipe.
							viewPager.requestDisallowInterceptTouchEvent(true);
							break;
						case MotionEvent.BUTTON_BACK:
							System.out.println("BUTTON_BACK");
							break;
					}

					// Returning false leaves the event to the ViewPager's own touch handling, so
					// paging still works; this listener only logs and blocks interception.
					return false;
				}
			});
		}
	}
}
