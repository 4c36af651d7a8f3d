/*
 * Fills one page of a grid of frequently used menu items and reacts to taps on them. Each
 * MenuItem's deleteActive value decides whether its delete icon shows. getView reads that value,
 * the long-click listener toggles it, and the click listeners clear it, each calling
 * notifyDataSetChanged so the grid redraws. Id "-2" marks blank filler cells and "-1" a fixed
 * favourite cell, and neither shows a delete icon. Long presses also walk every page fragment in
 * FrequentlyUsedPagerAdapter.fragments, so marks are cleared across pages. Tapping a delete icon
 * sends the item's id to a remote path through WebRequestTask.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.logout.LogoutFragment;
import com.tt.ohm.misafir.MisafirActivty;
import com.tt.ohm.misafir.SikKullanilanlarGridMisafirFragment;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;

public class FrequentlyUsedGridAdapter extends BaseAdapter {

    MisafirActivty activity;
    ArrayList<MenuItem> items;
    LayoutInflater inflater;

    /**
     * These view references are overwritten on every getView call, so they only point at the row
     * bound last. The listeners read their item from the view tag instead of from these fields.
     */
    RelativeLayout itemLayout;
    ImageView iconView;
    TextView nameView;
    ImageView deleteIcon;

    /**
     * Reads the item from the tag that getView set on the icon and passes its menu id to
     * deleteItem. The items list itself is not changed here.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            deleteItem(item.getMenuId());
        }
    };

    /**
     * A tap first cancels any pending delete mark. On a filler cell, or while another item on this
     * page is marked, the tap only clears the marks and redraws. On an item that is itself marked,
     * it clears just that item. A screen opens only when nothing on this page is marked.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MenuItem item = (MenuItem) v.getTag();

            if (item.getMenuId().equals("-2")) {
                if (hasSelectedItems()) {
                    clearSelection();
                    notifyDataSetChanged();
                }
            } else {
                if (item.deleteActive == 0) {
                    if (hasSelectedItems()) {
                        clearSelection();
                        notifyDataSetChanged();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("MenuHeaderName", item.menuName);
                        bundle.putString("MenuScreenName", item.nativeName);

                        // Id "36" shows LogoutFragment in the content layout, "-1" opens the
                        // screen named by nativeScreenName, and any other id opens nativeName. All
                        // three receive the same bundle of header and screen names.
                        LogoutFragment logoutFragment = null;
                        if (item.getMenuId().equals("36")) {
                            logoutFragment = new LogoutFragment();
                            logoutFragment.setArguments(bundle);
                            activity.replaceFragment(R.id.contentlayout, logoutFragment, true);

                        } else if (item.getMenuId().equals("-1")) {
                            activity.openScreen(item.getNativeScreenName(), bundle, true);
                        } else {
                            activity.openScreen(item.nativeName, bundle, true);
                        }
                    }
                } else {
                    item.deleteActive = 0;
                    notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Long-pressing a regular item first clears the mark on every item with a different menu id in
     * every stored page fragment, then toggles this item's own mark. The "-1" cell ignores long
     * presses, and a filler cell only clears the marks on this page. Returning false reports the
     * event as not consumed.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            MenuItem item = (MenuItem) v.getTag();
            if (item.getMenuId().equals("-2")) {
                if (hasSelectedItems()) {
                    clearSelection();
                    notifyDataSetChanged();
                }
            } else if (!item.getMenuId().equals("-1")) {
                for (SikKullanilanlarGridMisafirFragment f : FrequentlyUsedPagerAdapter.fragments) {
                    for (MenuItem i : f.items) {
                        if (!i.getMenuId().equals(item.getMenuId())) {
                            i.deleteActive = 0;
                        }
                    }
                    f.adapter.notifyDataSetChanged();
                }

                if (item.deleteActive == 1) {
                    item.deleteActive = 0;
                    notifyDataSetChanged();
                } else {
                    item.deleteActive = 1;
                    notifyDataSetChanged();
                }
            }
            return false;
        }
    };

    ResponseListener callback = new ResponseListener() {
        @Override
        public void onResponse(String response) {

            if (response != null) {

                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");

                } catch (Exception e) {

                }
            }
        }

    };

    /**
     * Keeps the caller's list by reference and resets every item's deleteActive to 0, so a fresh
     * adapter starts with no delete icons shown.
     */
    public FrequentlyUsedGridAdapter(MisafirActivty activity, ArrayList<MenuItem> items) {

        this.activity = activity;
        this.items = items;

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (MenuItem item : items) {
            item.deleteActive = 0;
        }
    }

    @Override
    public int getCount() {

        Log.i("SikKullanilanlarGridMis", "SikKullanilanlarGridMisafirAdapter.getCount() ->" + items.size());

        return items.size();
    }

    public MenuItem getItemAt(int index) {

        return items.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Every position reports id 0. Listeners identify items through the view tags, not through
     * this id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses convertView only when it is a ViewGroup. Otherwise a new row is inflated with
        // attachToRoot false, because the grid attaches rows itself.
        ViewGroup view = null;
        if (convertView instanceof ViewGroup)
            view = (ViewGroup) convertView;

        if (view == null) {

            view = (ViewGroup) inflater.inflate(R.layout.sikkullanilanlar_item, parent, false);

        }

        itemLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_gridItem);

        iconView = (ImageView) view.findViewById(R.id.iv_gridItem);
        nameView = (TextView) view.findViewById(R.id.tv_gridItem);
        nameView.setTypeface(FontCache.getTypeface(0));

        deleteIcon = (ImageView) view.findViewById(R.id.iv_itemDelete);
        deleteIcon.setOnClickListener(deleteClickListener);


        MenuItem item = getItemAt(position);
        Log.i("SikKullanilanlarGridMis", "SikKullanilanlarGridMisafirAdapter.getView() -> " + item.toString());

        // Both the row and its delete icon carry the item as their tag, which lets each shared
        // listener find the item that was touched.
        view.setTag(item);
        deleteIcon.setTag(item);

        view.setOnClickListener(itemClickListener);
        view.setOnLongClickListener(itemLongClickListener);

        if (item.getMenuId().equals("-1")) {

            itemLayout.setBackgroundResource(R.color.white);
            iconView.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);

            // The favourite cell always uses the ad_favorite drawable. getIdentifier returns 0
            // when no such resource exists, and in that case the icon view keeps its previous
            // image.
            String staticIcon = "@drawable/ad_favorite";
            int icon = activity.getResources().getIdentifier(staticIcon, null, activity.getPackageName());
            if (icon != 0) {
                Drawable dr = activity.getResources().getDrawable(icon);
                iconView.setImageDrawable(dr);
            }
        }

        //if--> Dolgu alanını göstermek için, (örneğin 4 item var toplam menu da 6 yer olabilir 2 yer sadecece dolgu olarak kullanılacak)
        else if (item.getMenuId().equals("-2")) {

            itemLayout.setBackgroundColor(Color.TRANSPARENT);
            iconView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);

        } else {

            // Rows are recycled and may come from a filler cell where the icon and name were
            // hidden, so both are made visible again before they are filled.
            itemLayout.setBackgroundResource(R.color.white);
            iconView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(item.menuName);

            String iconName = item.iconName;
            if (iconName != null) {

                // split takes a regular expression, so the dot matches any character. For
                // "bill.png", names[0] is "bill". For exactly ".png", split returns an empty
                // array, so the guard falls back to the whole name.
                String[] names = iconName.split(".png");
                String drawableName = names.length > 0 ? names[0] : iconName;
                drawableName = "@drawable/" + drawableName;
                // Looks up "@drawable/<name>" in the app's package. A result of 0 means no such
                // drawable exists, and the icon view then keeps whatever image it had.
                int icon = activity.getResources().getIdentifier(drawableName, null, activity.getPackageName());
                if (icon != 0) {
                    Drawable dr = activity.getResources().getDrawable(icon);
                    iconView.setImageDrawable(dr);
                }

            } else {
                iconView.setVisibility(View.GONE);
            }

            // Only regular items ever show the delete icon, and only while deleteActive is
            // non-zero.
            if(item.deleteActive == 0) {
                deleteIcon.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }


        return view;
    }

    /**
     * Sends the menu id to the sikKullanilanlardanSil path in a task that cannot be cancelled. The
     * outcome arrives in callback, and the grid is not updated here.
     */
    private void deleteItem(String itemId) {
        WebRequestTask task = new WebRequestTask(activity, callback);
        task.setParams(RequestParams.buildMenuParams(itemId));
        task.setPath("/rest/sikKullanilanlardanSil");
        task.setCancelable(false);
        task.execute(0);
    }

    /**
     * Returns true as soon as any item on this page has deleteActive 1. Other pages are not
     * checked.
     */
    public boolean hasSelectedItems() {

        for (MenuItem item : items) {
            if (item.deleteActive == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the marks on this page only. Callers must call notifyDataSetChanged afterwards for
     * the grid to redraw.
     */
    public void clearSelection() {
        for (MenuItem item : items) {
            item.deleteActive = 0;
        }
    }
}
