/*
 * Builds the side menu and its search box from server data. onCreateView wires the views, starts
 * loadNativeMenus and installs the search watcher. nativeMenusListener drops hidden ids when OHM
 * is disabled, publishes the tree in MenuHolder.instance and adds the FUS item. It then requests
 * the searchable list, renders the top-level rows and routes to a password-change screen or the
 * dashboard. searchableMenusListener fills searchItems, which filterMenus matches against the
 * typed text. The selected* fields hold one open row per level, 0 and 1, so opening a new row
 * there collapses the previous one.
 */
package com.tt.ohm.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.fus.FusBelirlemeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.FontCache;
import unnamed.MenuHolder;
import unnamed.MenuItem;
import unnamed.MenuSearchAdapter;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ReturnDataResponse;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class MenuFragment extends BaseFragment {

	LinearLayout menuLayout;
    EditText searchBar;
    ListView searchList;
	/**
	 * Null until the searchable-menus response is parsed; filterMenus keeps the result list hidden
	 * while it is null or empty.
	 */
	List<MenuItem> searchItems;

	/**
	 * Last clicked level-0 row, its MenuItem and the isExpanded flag it was built with, kept so it
	 * can be collapsed and restyled when another level-0 row is clicked.
	 */
	View selectedMainView = null;
	MenuItem selectedMainMenu = null;
	boolean selectedMainExpanded = true;
	
	/**
	 * Same bookkeeping as the level-0 fields, for level-1 rows; deeper levels are not tracked.
	 */
	View selectedSubView = null;
	MenuItem selectedSubMenu = null;
	boolean selectedSubExpanded = true;

    /**
     * Handles a tap on a search result by reading the MenuItem stored as the row view's tag. It
     * clears the query and hides the list, then applies the same routing as a leaf click in
     * addMenuItem.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuItem item = (MenuItem)view.getTag();

            Bundle dataBundle = new Bundle();
            dataBundle.putString("MenuHeaderName", item.getText());
            dataBundle.putString("MenuScreenName", item.getNativeScreenName());
			searchBar.setText("");
			searchList.setVisibility(View.GONE);

            // Menu id "36" never goes through navigateByName. The same rule is repeated in
            // addMenuItem's click handler.
            if (item.getMenuId().equals("36")) {
                activity.openLogoutScreen();
            } else {
                // A native-role item opened while the selected product's role is FUS goes through
                // queryAks instead of direct navigation.
                String selectedProductCode = MobileOhmApplication.getSelectedProduct().getRole();
                if (item.getRole().equals(AppConstants.NATIVE_ROLE) && selectedProductCode.equals(AppConstants.FUS_ROLE)) {
                    activity.queryAks(item.getNativeScreenName(), item.getText());
                } else {
                    activity.navigateByName(item.getNativeScreenName(), dataBundle, false);
                }
            }
        }
    };

	/**
	 * Handles the native menu tree. A null response or a parse failure shows the technical-error
	 * message, and nothing is rendered or navigated in that case.
	 */
	ResponseListener nativeMenusListener = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			if (response != null) {
				MenuHolder result = null;
				try {
					result = jsonParser.parse(response, MenuHolder.class);
				} catch (Exception e) {
				}
				
				if (result != null) {
					// Hidden ids are pruned before the tree is stored, so renderMenus later
					// rebuilds from the already-filtered tree.
					if (!MobileOhmApplication.isOhmEnabled)
						removeHiddenMenus(result.getRootMenu());

					MenuHolder.instance = result;

					MenuItem rootMenu = result.getRootMenu();
					// The FUS entry is inserted before rendering so it appears under menu "2" in
					// the first draw.
					addFusMenu(rootMenu);
                    List<MenuItem> menuList = rootMenu.getChildren();
                    rootMenu.setText("123123");
                    for (int i = 0; i < menuList.size(); i++) {
                        Log.d("?============>",""+menuList.get(i).getText());
                    }

                    // The searchable list is requested only after the main tree parsed
                    // successfully, so search stays empty if the first request fails.
                    loadSearchableMenus();

					for (MenuItem menu : rootMenu.getChildren()) {
						addMenuItem(menuLayout, menu, 0, true);
					}

					// Parola expiry takes precedence over sifre expiry, and the dashboard opens
					// only when neither has expired.
					if (MobileOhmApplication.getSettings().isParolaExpired()) {
						activity.openChangeParolaScreen();
					} else if(MobileOhmApplication.getSettings().isSifreExpired()) {
						activity.openChangePasswordScreen();
					} else {
						activity.openDashboard();
					}
				} else {
					showMessage(getString(R.string.teknik_ariza));
				}
			} else {
				showMessage(getString(R.string.teknik_ariza));
			}
		}
	};



    /**
     * A parse failure shows an alert and leaves the previous searchItems untouched. A successful
     * parse replaces the list with a new one.
     */
    ResponseListener searchableMenusListener = new ResponseListener() {

        @Override
        public void onResponse(String response) {
            if (response != null) {
                ReturnDataResponse data = null;
                try {
                    data = jsonParser.parse(response, ReturnDataResponse.class);
                } catch (Exception e) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }

                if (data != null) {
                    searchItems = new ArrayList<>();
					for (MenuItem menu : data.returnData) {
						// The ids excluded here (40, 42, 41, 17) are the same ones
						// removeHiddenMenus prunes from the tree, so search cannot reach a hidden
						// screen.
						if (MobileOhmApplication.isOhmEnabled)
							searchItems.add(menu);
						else if (!menu.getMenuId().equals("40") && !menu.getMenuId().equals("42") && !menu.getMenuId().equals("41") && !menu.getMenuId().equals("17")) {
							searchItems.add(menu);
						}
					}
                }
            }
        }
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.menu, container, false);
        menuLayout = (LinearLayout) layout.findViewById(R.id.menulayout);
        searchBar = (EditText) layout.findViewById(R.id.editText_searchBar);
        searchList = (ListView) layout.findViewById(R.id.lv_searchBar);
        searchList.setOnItemClickListener(itemClickListener);
        loadNativeMenus();
        setupSearch();
		return layout;
	}

    private void setupSearch() {
        // Add a text change listener to update filtered menu
        searchBar.addTextChangedListener(new TextChangeWatcher(searchBar) {

            @Override
            public void onTextUpdated(EditText view, String text) {
                filterMenus(text);
            }
        });
    }

    /** Updates the menu based on given text */
    final void filterMenus(String text1) {
		// Both tests are equivalent; an empty query simply hides the results.
		if (text1.length() == 0 || text1.equals("")) {
			searchList.setVisibility(View.GONE);
		} else {
			if (searchItems != null && searchItems.size() > 0) {
				searchList.setVisibility(View.VISIBLE);

				// Filter list
				List<MenuItem> filtered = new ArrayList<>();
				for (MenuItem item : searchItems) {
					if (item.getText().toLowerCase(new Locale("TR", "tr")).contains(text1.toLowerCase(new Locale("TR", "tr")))) {
						filtered.add(item);
					}
				}

				// Set adapter
				MenuSearchAdapter adapter = new MenuSearchAdapter(activity, R.layout.menusearch_item, filtered);
				searchList.setAdapter(adapter);
			} else {
				searchList.setVisibility(View.GONE);
			}
		}
    }

	@Override
	public void setupHeader() {
	}

	@Override
	public void setupScreenInfo() {
	}

	/**
	 * Adds one row for menu at depth position (0 = top level) to menuContainer. Its click handler
	 * either navigates, for a leaf with null children, or toggles the child rows. Children are
	 * built lazily one level deeper by recursive calls.
	 */
	public void addMenuItem(LinearLayout menuContainer, final MenuItem menu, final int position, final boolean isExpanded) {
		View newItem = inflateMenuItem(position);
		final MenuItem item = menu;
		final int menuPosition = position;
		final LinearLayout mainLayout = (LinearLayout) newItem.findViewById(R.id.mainmenu);
		final LinearLayout subMenu = (LinearLayout) newItem.findViewById(R.id.submenu);
		final TextView menuName = (TextView) newItem.findViewById(R.id.menuname);
		menuName.setText(item.getText());

		styleMenuItem(item, mainLayout, menuName, position, subMenu, isExpanded);
		menuContainer.addView(newItem);

		newItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.menuInteracted = true;

				// Re-clicking the row already selected at its level skips this step. Otherwise the
				// previous row's child views are removed and it is restyled as collapsed before
				// the new row becomes the selected one.
				if (v != selectedMainView && v != selectedSubView) {
					if (menuPosition == 0) {
						if (selectedMainView != null) {
							LinearLayout lastSubLayout = (LinearLayout) selectedMainView.findViewById(R.id.submenu);
							LinearLayout lastMainLayout = (LinearLayout) selectedMainView.findViewById(R.id.mainmenu);
							TextView lastName = (TextView) selectedMainView.findViewById(R.id.menuname);
							if (lastSubLayout.getChildCount() > 0) {
								lastSubLayout.removeAllViews();
							}
							styleMenuItem(selectedMainMenu, lastMainLayout, lastName, 0, lastSubLayout, selectedMainExpanded);
						}
						selectedMainView = v;
						selectedMainMenu = menu;
						selectedMainExpanded = isExpanded;
					} else if (menuPosition == 1) {
						if (selectedSubView != null) {
							LinearLayout lastSubLayout = (LinearLayout) selectedSubView.findViewById(R.id.submenu);
							LinearLayout lastMainLayout = (LinearLayout) selectedSubView.findViewById(R.id.mainmenu);
							TextView lastName = (TextView) selectedSubView.findViewById(R.id.menuname);
							
							if (lastSubLayout.getChildCount() > 0) {
								lastSubLayout.removeAllViews();
							}
							styleMenuItem(selectedSubMenu, lastMainLayout, lastName, 1, lastSubLayout, selectedSubExpanded);
						}
						
						selectedSubView = v;
						selectedSubMenu = menu;
						selectedSubExpanded = isExpanded;
					}
				}
				
				List<MenuItem> children = item.getChildren();
				if (children == null) {
					Bundle dataBundle = new Bundle();
					dataBundle.putString("MenuHeaderName", item.getText());
					dataBundle.putString("MenuScreenName", item.getNativeScreenName());

					// Id "100" is the FUS item added by addFusMenu; its header comes from menuName
					// instead of the displayed text.
					if ("100".equals(item.getMenuId())) {
						dataBundle.putString("MenuHeaderName", item.menuName);
					}

					if (item.getMenuId().equals("36")) {
						activity.openLogoutScreen();
					} else {
						String selectedProductCode = MobileOhmApplication.getSelectedProduct().getRole();
						if (item.getRole().equals(AppConstants.NATIVE_ROLE) && selectedProductCode.equals(AppConstants.FUS_ROLE)) {
							activity.queryAks(item.getNativeScreenName(), item.getText());
						} else {
							activity.navigateByName(item.getNativeScreenName(), dataBundle, false);
						}
					}
				} else {
					// Existing child views mean the row is open, so a click closes it; otherwise
					// the children are built now.
					if (subMenu.getChildCount() > 0) {
						subMenu.removeAllViews();
					} else {
						for (int i = 0; i < children.size(); i++) {
							MenuItem subItem = children.get(i);
							int count = children.size();
							// Only the final child gets true. For example, 3 children give false,
							// false, true and a single child gives true; the value is passed on as
							// isExpanded.
							boolean isLastElement = count == 1 ? true : false;
							if (count > 1 && i == count - 1) {
								isLastElement = true;
							}
							addMenuItem(subMenu, subItem, menuPosition + 1, isLastElement);
						}
					}
					// Restyling after the toggle lets the arrow and icon reflect the new
					// child-view count.
					styleMenuItem(item, mainLayout, menuName, menuPosition, subMenu, isExpanded);
				}
			}
		});
	}

	/**
	 * Picks the row layout by depth. Depth 2 and deeper all share menuitem3, and rows are inflated
	 * without a parent, to be added by the caller.
	 */
	public View inflateMenuItem(int position) {
		View menuItemView = null;
		if (position == 0) {
			menuItemView = LayoutInflater.from(activity).inflate(R.layout.menuitem1, null);
		} else if (position == 1) {
			menuItemView = LayoutInflater.from(activity).inflate(R.layout.menuitem2, null);
		} else {
			menuItemView = LayoutInflater.from(activity).inflate(R.layout.menuitem3, null);
		}
		return menuItemView;
	}

	/**
	 * Styles a row from its state. Leaves hide the arrow, and a row whose subLayout has child
	 * views shows the expanded arrow. Every branch sets a white background, and icons are set only
	 * at levels 0 and 1.
	 */
	public void styleMenuItem(MenuItem menuItem, LinearLayout mainLayout, TextView textView, int position, LinearLayout subLayout, boolean isExpanded) {

		ImageView arrow = (ImageView) mainLayout.findViewById(R.id.arricon);
		textView.setTypeface(FontCache.getTypeface(0));

		if (menuItem.getChildren() == null) {
			arrow.setVisibility(View.GONE);
		} else {
			if (subLayout.getChildCount() > 0) {
				arrow.setImageResource(R.drawable.sidepanel_row1_expanded_icon);
				if (position == 0 || position == 1) {
					textView.setTextColor(resources.getColor(R.color.menu_txt));
				}
			} else {
				arrow.setImageResource(R.drawable.sidepanel_row1_collapsed_icon);
				if (position == 0 || position == 1) {
					textView.setTextColor(resources.getColor(R.color.menu_txt));
				}
			}
		}

		if (position == 0) {
			if (subLayout.getChildCount() > 0) {
				mainLayout.setBackgroundResource(R.color.white);
			} else {
				mainLayout.setBackgroundResource(R.color.white);
			}

			setMenuIcon(mainLayout, subLayout, menuItem, position);

		} else if (position == 1) {
			if (isExpanded) {
				mainLayout.setBackgroundResource(R.color.white);
			} else {
				if (subLayout.getChildCount() > 0) {
					mainLayout.setBackgroundResource(R.color.white);
				} else {
					mainLayout.setBackgroundResource(R.color.white);
				}
			}
			setMenuIcon(mainLayout, subLayout, menuItem, position);
		} else if (position == 2) {
			mainLayout.setBackgroundResource(R.color.white);
		}
	}

	public void setMenuIcon(LinearLayout mainLayout, LinearLayout subLayout, MenuItem menuItem, int position) {
		ImageView icon = (ImageView) mainLayout.findViewById(R.id.menuicon);
		String iconName = menuItem.getNativeIconName();
		String menuName = iconName != null ? iconName.replaceAll("\\s+", "").toLowerCase(Locale.ENGLISH) : iconName;
		String str = "@drawable/" + menuName;
		String iconNameActive = str;

		if (position == 0) {
			if (subLayout.getChildCount() > 0) {
				iconNameActive = str + "_selected";
			}
		}
		int identity = activity.getResources().getIdentifier(iconNameActive, null, activity.getPackageName());
		if (identity != 0) {
			icon.setImageDrawable(activity.getResources().getDrawable(identity));
		}
	}

	/**
	 * Starts the menu load from onCreateView; everything else in the screen waits on
	 * nativeMenusListener.
	 */
	public void loadNativeMenus() {
		WebRequestTask menuTask = new WebRequestTask(activity, nativeMenusListener);
		menuTask.setParams(RequestParams.buildDeviceInfoKParams());
		menuTask.setPath("/rest/getNativeMenus");
		menuTask.setCancelable(true);
		menuTask.execute(0);

		activity.logWithTimestamp("/rest/getNativeMenus");
	}

	/**
	 * Appends a FUS leaf to each top-level item with id "2". That item must have a non-null
	 * children list, since add is called on it directly.
	 */
	private void addFusMenu(MenuItem rootMenu) {
		for (MenuItem menu : rootMenu.getChildren()) {
			if ("2".equals(menu.getMenuId())) {

				MenuItem menuItem = new MenuItem();
				menuItem.setMenuId("100");
				menuItem.setActive(true);
				menuItem.setLeaf(true);
				menuItem.setRole(AppConstants.FUS_ROLE);
				menuItem.setMenuHeader(getActivity().getString(R.string.FUS_menu_header));
				menuItem.menuName = getString(R.string.FUS_menu_header);
				menuItem.setText(getString(R.string.FUS_menu_name));
				menuItem.setNativeScreenName(FusBelirlemeFragment.class.getSimpleName());

				menu.getChildren().add(menuItem);
			}
		}
	}

	/**
	 * Redraws the top level from the stored tree; if none has been loaded yet, the container is
	 * just cleared.
	 */
	public void renderMenus() {
		menuLayout.removeAllViews();

		if (MenuHolder.instance != null) {
			for (MenuItem menu : MenuHolder.instance.getRootMenu().getChildren()) {
				addMenuItem(menuLayout, menu, 0, true);
			}
		}
	}


    public void loadSearchableMenus() {
        WebRequestTask request = new WebRequestTask(activity, searchableMenusListener);
        request.setParams(RequestParams.buildDeviceInfoTParams());
        request.setPath("/rest/getSearchableNativeMenus");
        request.setCancelable(true);
        request.execute(0);

        activity.logWithTimestamp("/rest/getSearchableNativeMenus");
    }

	/**
	 * Prunes ids 40, 42, 41 and 17 depth-first, recursing into a child before deciding whether to
	 * drop it. Removal goes through the iterator so the list can change during traversal.
	 */
	public void removeHiddenMenus(MenuItem menuItem) {
		List<MenuItem> children = menuItem.getChildren();
		if (children != null) {
			for (final Iterator<MenuItem> i = children.iterator(); i.hasNext();) {

				MenuItem menu = i.next();
				if (menu.getChildren() != null)
					removeHiddenMenus(menu);

				if (menu.getMenuId().equals("40") || menu.getMenuId().equals("42") || menu.getMenuId().equals("41") || menu.getMenuId().equals("17"))
					i.remove();
			}
		}
	}

}
