/*
 * Caches a receipt row's three text views, which already have their typeface, for reuse.
 */
package unnamed;

import android.widget.TextView;

class ReceiptViewHolder {

    public TextView contractText;
    public TextView fileNumberText;
    public TextView amountText;

    final ReceiptListAdapter adapter;

    ReceiptViewHolder(ReceiptListAdapter adapter) {
        this.adapter = adapter;
    }
}
