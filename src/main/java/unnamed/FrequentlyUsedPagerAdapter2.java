package unnamed;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarGridFragment;

import java.util.ArrayList;

/**
 * The fragments list is static and shared by every instance. Each call to a(int) appends a new
 * fragment, and this class never removes any.
 */
public class FrequentlyUsedPagerAdapter2 extends y {

	private MenuPageActivity activity;
	public static ArrayList<SikKullanilanlarGridFragment> fragments = new ArrayList<SikKullanilanlarGridFragment>();
	int pageCount;

	public FrequentlyUsedPagerAdapter2(s fm, MenuPageActivity activity, int itemCount) {
		super(fm);
		this.activity = activity;
		// Multiplying by 1.0 forces floating division so the count rounds up. With 8 items per
		// page, 10 items give 2 pages, and 0 items give 0 pages.
		pageCount = (int) Math.ceil(itemCount / (AppConstants.pageItemCount * 1.0));
	}

	@Override
	public Fragment a(int pos) {
		SikKullanilanlarGridFragment f = new SikKullanilanlarGridFragment();
		f.pageIndex = pos;
		f.activity = this.activity;
		FrequentlyUsedPagerAdapter2.fragments.add(f);
		return f;
	}

	@Override
	public int b() {
		return pageCount;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}

	@Override
	public void b(ViewGroup container) {
		super.b(container);
	}

	@Override
	public void a(ViewGroup container) {
		super.a(container);
	}

	@Override
	public int a(Object object) {
		return -2;
	}

	public ArrayList<SikKullanilanlarGridFragment> getFragments() {
		return FrequentlyUsedPagerAdapter2.fragments;
	}
}
