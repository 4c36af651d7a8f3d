/*
 * Builds a nested menu from MenuHolder's root menu, in which tapping a branch expands or collapses
 * its children and tapping a leaf adds it to or removes it from favourites through REST calls.
 * Favourite state lives in the static MobileOhmApplication.savedItems. If that list is null at
 * creation it is fetched first and the menu is built when the reply arrives (loadState 0 to 1);
 * otherwise the menu is built at once. Every add or remove reply triggers a refetch that replaces
 * savedItems. One expanded row is tracked at level 0 and one at level 1, so opening another row at
 * either level collapses and restyles the previous one.
 */
package com.tt.ohm.sikkullanilanlar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DualListResponse;
import unnamed.FontCache;
import unnamed.MenuHolder;
import unnamed.MenuItem;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class SikKullanilanlarEkleFragment extends BaseFragment {

	LinearLayout menuContainer;

	// 0 - empty
	// 1 - ready
	int loadState = 0;

	/**
	 * Together with the secondSelected* fields below, these remember the expanded row at level 0
	 * and at level 1, plus the bottom-left flag each row was built with, so the row can later be
	 * collapsed and restyled the same way.
	 */
	View selectedView = null;
	MenuItem selectedItem = null;
	boolean selectedExpanded = true;

	View secondSelectedView = null;
	MenuItem secondSelectedItem = null;
	boolean secondExpanded = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.sikkullanilanlar_ekle, container, false);

		menuContainer = (LinearLayout) mainView.findViewById(R.id.linearLayout_sikkullanilanlarEkle);

		// A null list means favourites are not loaded yet. With loadState 0, menuLoadListener
		// builds the menu once the reply arrives, and the menu is built only once.
		if (MobileOhmApplication.savedItems == null) {
			loadState = 0;
			requestMenus();
		} else {
			loadState = 1;
			populateMenu();
		}

		return mainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		System.out.println("onDestroyView");
	}

	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.GONE);
	}

	@Override
	public void setupScreenInfo() {
		Boolean found = false;

		screenName = getArguments().getString("MenuScreenName");

		if (MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo item : MobileOhmApplication.getCachedItems()) {
				if (item.getScreenName().equals(screenName) && item.getScreenInfo() != null) {
					infoText.setText(item.getScreenInfo());
					found = true;
					break;
				}
			}
		}

		setInfoAvailable(found);
	}

	/**
	 * Root children whose menu id is 35, 27 or 36 are skipped. Ids are parsed as int, so a
	 * non-numeric id throws NumberFormatException. Each remaining item becomes a level-0 row.
	 */
	final void populateMenu() {
		if (MenuHolder.instance != null) {

			List<MenuItem> rootItems = MenuHolder.instance.getRootMenu().getChildren();

			for (MenuItem item : rootItems) {
				int menuId = Integer.parseInt(item.getMenuId());
				if (menuId != 35 && menuId != 27 && menuId != 36) {
					addItemView(menuContainer, item, 0, true);
				}
			}
		}
	}

	/**
	 * position is the depth of the row: 0 for root items and 1 for their children, and 2 or more
	 * uses the third layout. The row is styled before it is attached, and the click handler
	 * captures item, position and the flag for later toggles.
	 */
	public void addItemView(LinearLayout parentContainer, final MenuItem item, final int position,
							boolean isExpandedBottomLeft) {
		View child = inflateItemLayout(position);

		final LinearLayout itemContainer = (LinearLayout) child.findViewById(R.id.sikkullanilanlarEkle);
		final LinearLayout subItemContainer = (LinearLayout) child.findViewById(R.id.submenu);

		final TextView name = (TextView) child.findViewById(R.id.sikkullanilanlarEkleName);
		name.setTypeface(FontCache.getTypeface(0));
		name.setText(item.getText());

		styleItem(item, itemContainer, name, position, subItemContainer, isExpandedBottomLeft);

		final View view = child;
		final boolean isExpanded = isExpandedBottomLeft;

		parentContainer.addView(child);
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean existing = false;

				// Clicking a row that is already tracked skips this step, so the toggle below can
				// close it. For a new row at level 0 or 1, the previously tracked row at that
				// level has its children removed and is restyled as collapsed. Deeper levels are
				// not tracked.
				if (v != selectedView && v != secondSelectedView) {

					if (position == 0) {
						if (selectedView != null) {
							LinearLayout prevSubItemContainer = (LinearLayout) selectedView
									.findViewById(R.id.submenu);
							LinearLayout prevItemContainer = (LinearLayout) selectedView
									.findViewById(R.id.sikkullanilanlarEkle);
							TextView prevName = (TextView) selectedView
									.findViewById(R.id.sikkullanilanlarEkleName);

							if (prevSubItemContainer.getChildCount() > 0) {
								prevSubItemContainer.removeAllViews();
							}
							styleItem(selectedItem, prevItemContainer, prevName,
									0, prevSubItemContainer, selectedExpanded);
						}
						selectedView = v;
						selectedItem = item;
						selectedExpanded = isExpanded;
					} else if (position == 1) {
						if (secondSelectedView != null) {
							LinearLayout prevSubItemContainer = (LinearLayout) secondSelectedView
									.findViewById(R.id.submenu);
							LinearLayout prevItemContainer = (LinearLayout) secondSelectedView
									.findViewById(R.id.sikkullanilanlarEkle);
							TextView prevName = (TextView) secondSelectedView
									.findViewById(R.id.sikkullanilanlarEkleName);

							if (prevSubItemContainer.getChildCount() > 0) {
								prevSubItemContainer.removeAllViews();
							}
							styleItem(secondSelectedItem, prevItemContainer, prevName,
									1, prevSubItemContainer, secondExpanded);
						}
						secondSelectedView = v;
						secondSelectedItem = item;
						secondExpanded = isExpanded;
					}

				}

				// A null child list marks a leaf, and tapping it toggles the favourite. The star
				// changes at once, before the server replies; favoriteListener then reloads
				// savedItems.
				List<MenuItem> subMenuItems = item.getChildren();
				if (subMenuItems == null) {
					for (MenuItem loadedItem : MobileOhmApplication.savedItems) {
						if (item.getMenuId().equals(loadedItem.getMenuId())) {
							existing = true;
							break;
						}
					}
					ImageView starIconView = (ImageView) view.findViewById(R.id.sikkullanilanlarEkleIcon);
					if (existing) {
						starIconView.setImageResource(R.drawable.sidepanel_star);
						removeFavorite(item.getMenuId());
					} else {
						starIconView.setImageResource(R.drawable.sidepanel_star_selected);
						addFavorite(item.getMenuId());
					}
				} else {
					// A branch toggles its children: existing child rows are removed, or else one
					// row per child is added one level deeper.
					if (subItemContainer.getChildCount() > 0) {
						subItemContainer.removeAllViews();

					} else {
						for (int i = 0; i < subMenuItems.size(); ++i) {
							MenuItem nextItem = subMenuItems.get(i);
							// Only the last child is flagged. For example, with 3 children total
							// drops to 2, so only i == 2 gets true; a single child also gets true.
							boolean expandBottomLeft = false;
							int total = subMenuItems.size();
							if (total == 1) {
								expandBottomLeft = true;
							} else {
								total--;
								if (i == total) {
									expandBottomLeft = true;
								}
							}
							addItemView(subItemContainer, nextItem, position + 1,
									expandBottomLeft);
						}
					}
					// Restyles after the change so the arrow and text colour match the new child
					// count.
					styleItem(item, itemContainer, name, position, subItemContainer, isExpanded);
				}
			}

		});

	}

	/**
	 * Only leaves hide the arrow and show the star. Text colour changes only at levels 0 and 1. A
	 * level-1 row with isExpandedBottomLeft gets only a white background and its star, and levels
	 * above 2 get no styling.
	 */
	public void styleItem(final MenuItem item, LinearLayout itemContainer,
						  TextView name, final int position, LinearLayout subItemContainer,
						  boolean isExpandedBottomLeft) {
		ImageView arrowIcon = (ImageView) itemContainer.findViewById(R.id.arricon);
		boolean starIconVisible = false;
		// Only a null child list counts as a leaf; an empty non-null list is treated as a branch
		// whose arrow shows collapsed.
		if (item.getChildren() == null) {
			arrowIcon.setVisibility(View.GONE);
			starIconVisible = true;
		} else if (subItemContainer.getChildCount() > 0) {
			arrowIcon.setImageResource(R.drawable.sidepanel_row1_expanded_icon);
			if (position == 0 || position == 1) {
				name.setTextColor(resources.getColor(R.color.menu_text_row_opened));
			}
		} else {
			arrowIcon.setImageResource(R.drawable.sidepanel_row1_collapsed_icon);
			if (position == 0 || position == 1) {
				name.setTextColor(resources.getColor(R.color.menu_txt));
			}
		}
		if (position == 0) {
			if (subItemContainer.getChildCount() > 0) {
				int bgResId = R.color.white;
				itemContainer.setBackgroundResource(bgResId);
				updateStarIcon(itemContainer, item, starIconVisible);
			} else {
				int bgResId = R.color.white;
				itemContainer.setBackgroundResource(bgResId);
				updateStarIcon(itemContainer, item, starIconVisible);
			}
		} else if (position == 1) {
			if (isExpandedBottomLeft) {
				itemContainer.setBackgroundResource(R.color.white);
				updateStarIcon(itemContainer, item, starIconVisible);
			} else if (subItemContainer.getChildCount() > 0) {
				int bgResId = R.color.white;
				itemContainer.setBackgroundResource(bgResId);
				updateStarIcon(itemContainer, item, starIconVisible);
			} else {
				int bgResId = R.color.white;
				itemContainer.setBackgroundResource(bgResId);
				updateStarIcon(itemContainer, item, starIconVisible);
			}
		} else if (position == 2) {
			int bgResId = R.color.white;
			itemContainer.setBackgroundResource(bgResId);
			updateStarIcon(itemContainer, item, starIconVisible);
		}
	}

	/**
	 * The star shows as selected when the item's id is in savedItems, and a null list counts as
	 * having none. With show false the icon is INVISIBLE rather than GONE, so branch rows keep the
	 * same spacing as leaf rows.
	 */
	public void updateStarIcon(LinearLayout parent, final MenuItem item, boolean show) {
		ImageView starIconView = (ImageView) parent.findViewById(R.id.sikkullanilanlarEkleIcon);
		boolean existing = false;
		if (MobileOhmApplication.savedItems != null) {
			for (MenuItem savedItem : MobileOhmApplication.savedItems) {
				if (item.getMenuId().equals(savedItem.getMenuId())) {
					existing = true;
					break;
				}
			}
		}
		if (existing) {
			starIconView.setImageResource(R.drawable.sidepanel_star_selected);
		} else {
			starIconView.setImageResource(R.drawable.sidepanel_star);
		}

		if (show) {
			starIconView.setVisibility(View.VISIBLE);
		} else {
			starIconView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Levels 0 and 1 each have their own layout, and every deeper level shares the third layout.
	 * Rows are inflated without a parent, so the layout_* attributes of the layout's root element
	 * are not applied when addItemView adds them.
	 */
	public View inflateItemLayout(int level) {
		View child;
		if (level == 0) {
			child = LayoutInflater.from(activity).inflate(
					R.layout.sikkullanilanlar_ekle_item1, null);
		} else if (level == 1) {
			child = LayoutInflater.from(activity).inflate(
					R.layout.sikkullanilanlar_ekle_item2, null);
		} else {
			child = LayoutInflater.from(activity).inflate(
					R.layout.sikkullanilanlar_ekle_item3, null);
		}
		return child;
	}

	/**
	 * Listeners and loaders
	 */
	ResponseListener menuLoadListener = new ResponseListener()
	{

		// A null reply is ignored. A parse failure shows an error dialog and leaves savedItems
		// unchanged, since result stays null.
		@Override
		public void onResponse(String response) {
			if (response != null) {
				DualListResponse result = null;
				try {
					result = jsonParser.parse(response, DualListResponse.class);
				} catch (Exception e) {
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				}
				if (result != null) {
					// The list is replaced, not merged. When isOhmEnabled is false, filling it is
					// left to activity.processSavedItems.
					MobileOhmApplication.savedItems = new ArrayList<>(); // Clear old stuff
					if (result.data != null) {
						if (!MobileOhmApplication.isOhmEnabled) {
							activity.processSavedItems(result.data);
						} else {
							MobileOhmApplication.savedItems = result.data;
						}
					}

					// Appends a header item with id "-1" that points to
					// OHMFavoriteAddViewController, then adds a blank "-2" item if the count is
					// odd, so the list always has an even length. For example, 3 saved items plus
					// the header make 4 and need no pad, while 4 plus the header make 5 and are
					// padded to 6. Only the first load builds the menu; later reloads update
					// savedItems without rebuilding the rows.
					try {
						MenuItem ohmManageHeader = new MenuItem();
						ohmManageHeader.setMenuId("-1");
						ohmManageHeader.setText(getString(R.string.sikkullanilanlar_ekle_header));
						ohmManageHeader.setNativeScreenName("OHMFavoriteAddViewController");
						MobileOhmApplication.savedItems.add(ohmManageHeader);

						if ((MobileOhmApplication.savedItems.size() % 2) != 0) {
							MenuItem padItem = new MenuItem();
							padItem.setMenuId("-2");
							MobileOhmApplication.savedItems.add(padItem);
						}

						if (loadState == 0) {
							loadState = 1;
							populateMenu();
						}
					} catch (Exception e) {

					}
				}
			}

		}

	};

	ResponseListener favoriteListener = new ResponseListener()
	{

		@Override
		public void onResponse(String response) {
			try {
				if (response != null) {
					JSONObject resp = new JSONObject(response);
					// A missing "success" key throws; the error is shown and the saved items are
					// reloaded. Otherwise only success triggers a reload of the saved items.
					if (resp.getBoolean("success")) {
						requestMenus();
					}
				}
			} catch (Exception e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				requestMenus();
			}
		}

	};

	/**
	 * Fetches saved favourites together with the menus, without a progress indicator; the reply
	 * goes to menuLoadListener.
	 */
	final void requestMenus() {
		WebRequestTask task = new WebRequestTask(activity, menuLoadListener);
		task.setParams(RequestParams.buildAdditionStatusOnParams());
		task.setPath("/rest/sikKullanilanlariCekWithMenus");
		task.setShowProgress(false);
		task.execute(0);
	}

	/**
	 * Removal and addition use different parameter builders but share favoriteListener, whose
	 * reload brings savedItems back in line with the server after the star has already changed.
	 */
	final void removeFavorite(String menuId) {
		WebRequestTask task = new WebRequestTask(activity, favoriteListener);
		task.setParams(RequestParams.buildMenuParams(menuId));
		task.setPath("/rest/sikKullanilanlardanSil");
		task.setShowProgress(false);
		task.execute(0);
	}

	final void addFavorite(String menuId) {
		WebRequestTask task = new WebRequestTask(activity, favoriteListener);
		task.setParams(RequestParams.buildMenuAltParams(menuId));
		task.setPath("/rest/sikKullanilanlaraEkle");
		task.setShowProgress(false);
		task.execute(0);
	}

}
