/*
 * Pages the frequently used grid. Each page is a new SikKullanilanlarGridMisafirFragment given its
 * page index and the activity. Every created fragment is appended to the static fragments list,
 * which the grid adapter walks to clear marks across pages. Nothing in this class removes entries
 * from that list.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tt.ohm.misafir.MisafirActivty;
import com.tt.ohm.misafir.SikKullanilanlarGridMisafirFragment;

import java.util.ArrayList;

public class FrequentlyUsedPagerAdapter extends FragmentStatePagerAdapter {

    public static ArrayList<SikKullanilanlarGridMisafirFragment> fragments = new ArrayList<>();

    private MisafirActivty activity;
    int pageCount;

    public FrequentlyUsedPagerAdapter(FragmentManager fm, MisafirActivty activity, int itemCount) {
        super(fm);
        this.activity = activity;
        // Multiplying by 1.0 forces floating-point division before rounding up. With 10 items and
        // 6 per page, 10 / 6.0 = 1.67 becomes 2 pages, and 0 items gives 0 pages.
        pageCount = (int) Math.ceil(itemCount / (AppConstants.pageItemCount * 1.0));
    }

    @Override
    public Fragment getItem(int position) {
        SikKullanilanlarGridMisafirFragment fragment = new SikKullanilanlarGridMisafirFragment();
        fragment.page = position;
        fragment.activity = activity;
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    /**
     * Returning POSITION_NONE on every call makes the pager destroy and recreate each page on
     * notifyDataSetChanged. Each recreation calls getItem again, which appends another fragment to
     * the static list.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
