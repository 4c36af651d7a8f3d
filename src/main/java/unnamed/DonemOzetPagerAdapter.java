/*
 * Supplies exactly two pages to a ViewPager, asking the owning fragment to build each page view
 * when it is needed. The view returned by instantiateItem is itself the page key, which
 * isViewFromObject matches by equals.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tt.ohm.faturalar.DonemOzetFragment;

/**
 * Pages the pie chart view and the bar chart view of the period summary.
 */
public class DonemOzetPagerAdapter extends PagerAdapter {

    final DonemOzetFragment fragment;

    public DonemOzetPagerAdapter(DonemOzetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Position 0 builds the pie chart; any other position, which given getCount is only 1,
        // builds the bar chart.
        if(position == 0) {
            view = fragment.buildPieChartView();
        } else {
            view = fragment.buildBarChartView();
        }

        // Index 0 inserts the page view at the front of the container's children.
        container.addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
