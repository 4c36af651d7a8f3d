/*
 * Holds the three text views of one call record row for recycling.
 */
package unnamed;

import android.widget.TextView;

class UsageDetailViewHolder {

    TextView dateText, detailText, priceText;
}
