/*
 * Pages through the fragment's usage items, building each page with the fragment's createItemView
 * and inserting it at index 0 of the container. The fragment's flagEnabled works as a one-shot
 * switch: the first page instantiated after it is set clears it, shows that item's summary and
 * fills the remaining, used and total text views. For TL units the three amounts end in an image
 * span over their last space; other units are reformatted and suffixed with the upper-cased unit.
 * The page count comes from the constructor, not from the item list.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import com.tt.ohm.R;
import com.tt.ohm.fus.KullanimSorgulamaFragment;

public class KullanimPagerAdapter extends PagerAdapter {
    /**
     * get(position) below expects a usage item at every index below this count.
     */
    int pageCount;

    final KullanimSorgulamaFragment fragment;

    public KullanimPagerAdapter(
            KullanimSorgulamaFragment kullanimSorgulamaFragment, int pageCount) {
        fragment = kullanimSorgulamaFragment;
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        UsageItem usageItem = fragment.usageResponse.usageItems.get(position);


        if (fragment.flagEnabled) {
            // Cleared before anything else so pages the pager creates next, such as neighbours, do
            // not overwrite the summary.
            fragment.flagEnabled = false;

            fragment.showItemSummary(usageItem);

            // Lower-casing first means both "TL" and "tl" take the currency-icon branch.
            if (usageItem.unit.toLowerCase().matches("tl")) {

                // Remaining is total minus used, e.g. total 100 and used 40 give 60. Each string
                // ends in two spaces so the icon can cover the last one and still leave a gap.
                String remaining = FormatUtils.formatWhole(usageItem.totalAmount - usageItem.amount, "0.0") + "  ", used = FormatUtils.formatWhole(usageItem.amount, "0.0") + "  ", total = FormatUtils.formatWhole(usageItem.totalAmount, "0.0") + "  ";
                SpannableString remainingSpan = new SpannableString(remaining), usedSpan = new SpannableString(used), totalSpan = new SpannableString(total);
                // One ImageSpan instance is attached to all three strings.
                ImageSpan is = new ImageSpan(fragment.getActivity(), R.drawable.tl_simge_blue_small);
                remainingSpan.setSpan(is, remaining.length() - 1, remaining.length(), 0);
                usedSpan.setSpan(is, used.length() - 1, used.length(), 0);
                totalSpan.setSpan(is, total.length() - 1, total.length(), 0);
                fragment.remainingUsageText.setText(remainingSpan);
                fragment.usedUsageText.setText(usedSpan);
                fragment.totalUsageText.setText(totalSpan);
            } else {

                String remaining = FormatUtils.formatWhole(usageItem.totalAmount - usageItem.amount, "0.0");
                // The formatWhole output is parsed back with Double.parseDouble before
                // formatDecimal, so it has to be text that parses as a double.
                remaining = FormatUtils.formatDecimal(Double.parseDouble(remaining)) + " "
                        + usageItem.unit.toUpperCase();
                String used = FormatUtils.formatWhole(usageItem.amount, "0.0");
                used = FormatUtils.formatDecimal(Double.parseDouble(used)) + " "
                        + usageItem.unit.toUpperCase();
                String total = FormatUtils.formatWhole(usageItem.totalAmount, "0.0");
                total = FormatUtils.formatDecimal(Double.parseDouble(total)) + " "
                        + usageItem.unit.toUpperCase();

                fragment.remainingUsageText.setText(remaining);
                fragment.usedUsageText.setText(used);
                fragment.totalUsageText.setText(total);
            }
        }

        View view = fragment.createItemView(usageItem);

        // Inserting at index 0 puts the new page first among the container's children.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, matching what instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
