/*
 * Pages campaign models into a ViewPager, one BitekDisplayFragment per model. getCount returns 1,
 * so only the first entry of items is ever requested, whatever the list size.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tt.ohm.bitek.BitekDisplayFragment;
import com.tt.ohm.models.BitekModelClass;

import java.util.List;

public class BitekPagerAdapter extends FragmentStatePagerAdapter {
	private List<BitekModelClass> items;

	public BitekPagerAdapter(FragmentManager fragmentManager, List<BitekModelClass> items) {
		super(fragmentManager);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment for the model at that position.
		return BitekDisplayFragment.newInstance(items.get(position));
	}

	@Override
	public int getCount() {
		return 1;
	}
}
