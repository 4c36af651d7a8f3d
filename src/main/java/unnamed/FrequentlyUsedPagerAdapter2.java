/*
 * Supplies the pages of the frequently-used grid. The page count is derived from the item total,
 * and each requested page becomes a new SikKullanilanlarGridFragment given its index and the
 * activity.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarGridFragment;

import java.util.ArrayList;

/**
 * The fragments list is static and shared by every instance. Each call to getItem appends a new
 * fragment, and this class never removes any.
 */
public class FrequentlyUsedPagerAdapter2 extends FragmentStatePagerAdapter {

	private MenuPageActivity activity;
	public static ArrayList<SikKullanilanlarGridFragment> fragments = new ArrayList<SikKullanilanlarGridFragment>();
	int pageCount;

	public FrequentlyUsedPagerAdapter2(FragmentManager fm, MenuPageActivity activity, int itemCount) {
		super(fm);
		this.activity = activity;
		// Rounds up so a partial last page counts; if pageItemCount were 9, 20 items give
		// ceil(2.22) = 3 pages, and 0 items give 0.
		pageCount = (int) Math.ceil(itemCount / (AppConstants.pageItemCount * 1.0));
	}

	@Override
	public Fragment getItem(int pos) {
		SikKullanilanlarGridFragment f = new SikKullanilanlarGridFragment();
		f.pageIndex = pos;
		f.activity = this.activity;
		FrequentlyUsedPagerAdapter2.fragments.add(f);
		return f;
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

	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the pager drop and
		// rebuild its pages.
		return -2;
	}

	/**
	 * Returns the shared static list itself, so changes made through it reach every instance.
	 */
	public ArrayList<SikKullanilanlarGridFragment> getFragments() {
		return FrequentlyUsedPagerAdapter2.fragments;
	}
}
