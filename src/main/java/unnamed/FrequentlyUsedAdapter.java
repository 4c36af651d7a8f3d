/*
 * Backs one grid page of favourite menu shortcuts. getView fills a reusable cell for each MenuItem
 * and attaches shared click, long-click and delete listeners, which read the item back from the
 * view tag. Each item's deleteActive flag (0 or 1) is the selection state. A long press marks one
 * item across the pages in FrequentlyUsedPagerAdapter2.fragments, and a tap either clears a
 * selection or opens the item's screen. The delete icon sends a removal request through
 * WebRequestTask, and a successful reply reopens the dashboard.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.logout.LogoutFragment;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarGridFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class FrequentlyUsedAdapter extends BaseAdapter {

	/**
	 * Resets every item's deleteActive to 0 so no cell starts with its delete icon showing; the
	 * list is kept by reference.
	 */
	public FrequentlyUsedAdapter(MenuPageActivity activity, ArrayList<MenuItem> items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (MenuItem item : items) {
			item.deleteActive = 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	/**
	 * Asks the server to remove the tagged item by its menu id; nothing changes locally until
	 * responseListener handles the reply.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MenuItem itemData = (MenuItem) v.getTag();
			deleteItem(itemData.getMenuId());
		}
	};

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			MenuItem itemData = (MenuItem) v.getTag();

			// A "-2" blank cell never navigates; tapping it only dismisses a pending delete
			// selection.
			if (itemData.getMenuId().equals("-2")) {
				if (hasSelection()) {
					clearSelection();
					notifyDataSetChanged();
				}
			} else {
				// If another cell on this page is in delete mode, the tap only clears that
				// selection and does not open a screen.
				if (itemData.deleteActive == 0) {
					if (hasSelection()) {
						clearSelection();
						notifyDataSetChanged();
					} else {
						Bundle args = new Bundle();
						args.putString("MenuHeaderName", itemData.getText());
						args.putString("MenuScreenName", itemData.getNativeScreenName());

						// Menu ids "36" and "-1" return before the selected-product role lookup
						// below.
						if (itemData.getMenuId().equals("36")) {
							LogoutFragment logoutFragment = new LogoutFragment();
							logoutFragment.setArguments(args);
							activity.replaceContent(R.id.contentlayout, logoutFragment, true);
							return;
						}

						if (itemData.getMenuId().equals("-1")) {
							activity.navigateByName(itemData.getNativeScreenName(), args, true);
							return;
						}
						// A product must already be selected here, or getRole() fails.
						String sessionType = MobileOhmApplication.getSelectedProduct().getRole();
						// AKS_ROLE items go through queryAks only when the selected product's role
						// equals OHM_SESSION_TYPE; all others navigate by screen name.
						if (itemData.getRole().equals(AppConstants.AKS_ROLE) && sessionType.equals(AppConstants.OHM_SESSION_TYPE)) 
						{
							activity.queryAks(itemData.getNativeScreenName(), itemData.getText());
						} 
						else
							activity.navigateByName(itemData.getNativeScreenName(), args, true);
					}
				} else {
					itemData.deleteActive = 0;
					notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Clears deleteActive on every item with a different menu id, on every page in the shared
	 * fragments list, and refreshes each page, so at most one menu id stays marked.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {

			MenuItem itemData = (MenuItem) v.getTag();

			if (itemData.getMenuId().equals("-2")) {
				if (hasSelection()) {
					clearSelection();
					notifyDataSetChanged();
				}
			} else {

				// "-1" cells are skipped, so they never enter delete mode.
				if (!itemData.getMenuId().equals("-1")) {

					for (SikKullanilanlarGridFragment fragment : FrequentlyUsedPagerAdapter2.fragments) {
						for (MenuItem item : fragment.pageItems) {
							if (!item.getMenuId().equals(itemData.getMenuId())) {
								item.deleteActive = 0;
							}
						}
						fragment.adapter.notifyDataSetChanged();
					}

					// A second long press on the same item toggles its delete icon off again.
					if (itemData.deleteActive == 1) {
						itemData.deleteActive = 0;
						notifyDataSetChanged();
					} else {
						itemData.deleteActive = 1;
						notifyDataSetChanged();
					}
				}
			}

			// Returning false reports the long press as not consumed.
			return false;
		}
	};

	@Override
	public int getCount() {
		return this.items.size();
	}

	public MenuItem getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup item;
		// A recycled cell is reused only when it is a ViewGroup; otherwise the layout is inflated
		// afresh.
		if (convertView instanceof ViewGroup) {
			item = (ViewGroup) convertView;
		} else
			item = null;

		if (item == null) {
			item = (ViewGroup) inflater.inflate(R.layout.sikkullanilanlar_item, parent, false);
		}

		// These fields are overwritten on each call and point at the current cell only while
		// getView runs.
		container = (RelativeLayout) item.findViewById(R.id.relativeLayout_gridItem);
		icon = (ImageView) item.findViewById(R.id.iv_gridItem);
		label = (TextView) item.findViewById(R.id.tv_gridItem);
		
		try {
			label.setTypeface(FontCache.getTypeface(0));
		} catch (Exception e) {
		}
		
		deleteIcon = (ImageView) item.findViewById(R.id.iv_itemDelete);
		deleteIcon.setOnClickListener(deleteClickListener);

		MenuItem menuItem = this.getItemAt(position);
		// The cell and its delete icon carry the same MenuItem; all three listeners depend on
		// these tags.
		item.setTag(menuItem);
		deleteIcon.setTag(menuItem);
		item.setOnClickListener(itemClickListener);
		item.setOnLongClickListener(longClickListener);

		if (menuItem.getMenuId().equals("-1")) {
			container.setBackgroundResource(R.color.white);
			icon.setVisibility(View.VISIBLE);
			label.setVisibility(View.VISIBLE);
			deleteIcon.setVisibility(View.GONE);
			// getIdentifier returns 0 for an unknown drawable, and the icon is then left
			// unchanged.
			int resourceId2 = activity.getResources().getIdentifier("@drawable/ad_favorite", null,
					activity.getPackageName());
			if (resourceId2 != 0) {
				Drawable d2 = activity.getResources().getDrawable(resourceId2);
				icon.setImageDrawable(d2);
			}
		} else if (menuItem.getMenuId().equals("-2")) {
			container.setBackgroundResource(R.color.white);
			icon.setVisibility(View.GONE);
			label.setVisibility(View.GONE);
			deleteIcon.setVisibility(View.GONE);
		} else {
			container.setBackgroundResource(R.color.white);
			icon.setVisibility(View.VISIBLE);
			label.setVisibility(View.VISIBLE);
			label.setText(menuItem.getText());

			String iconFilename = menuItem.getFavoriteIconName();
			if (iconFilename != null) {
				// split takes a regex, so "." matches any character: "fatura.png" gives ["fatura"]
				// and the lookup "@drawable/fatura". For exactly ".png" no elements remain, so the
				// guard keeps the whole name.
				String[] iconTexts = iconFilename.split(".png");
				String firstText = iconFilename;
				if (iconTexts.length > 0) {
					firstText = iconTexts[0];
				}
				int resourceId = activity.getResources().getIdentifier("@drawable/" + firstText, null,
						activity.getPackageName());

				if (resourceId != 0) {
					Drawable d = activity.getResources().getDrawable(resourceId);
					icon.setImageDrawable(d);
				}
			} else {
				icon.setVisibility(View.GONE);
			}

			// The delete icon follows deleteActive, so a notifyDataSetChanged after changing the
			// flag is what shows or hides it.
			if (menuItem.deleteActive == 0) {
				deleteIcon.setVisibility(View.GONE);
			} else {
				deleteIcon.setVisibility(View.VISIBLE);
			}
		}

		return item;
	}

	ArrayList<MenuItem> items;
	MenuPageActivity activity;
	LayoutInflater inflater;
	RelativeLayout container;
	ImageView icon;
	TextView label;
	ImageView deleteIcon;

	/**
	 * Only a reply that parses with success true opens the dashboard; a false flag, null or parse
	 * error changes nothing.
	 */
	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			try {
				if (response != null) {
					JSONObject tmpJson = new JSONObject(response);
					boolean success = tmpJson.getBoolean("success");
					if (success) {
						activity.openDashboard();
					} 
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Uses request mode 0 (postParams) and marks the progress as not cancelable.
	 */
	private void deleteItem(String acctId) {
		WebRequestTask webRequest = new WebRequestTask(activity, responseListener);
		webRequest.setParams(RequestParams.buildMenuParams(acctId));
		webRequest.setPath("/rest/sikKullanilanlardanSil");
		webRequest.setCancelable(false);
		webRequest.execute(0);
	}

	/**
	 * Checks only this page's items.
	 */
	public boolean hasSelection() {
		for (MenuItem item : items) {
			if (item.deleteActive == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only resets flags; callers must call notifyDataSetChanged to hide the icons.
	 */
	public void clearSelection() {
		for (MenuItem item : items) {
			item.deleteActive = 0;
		}
	}
}
