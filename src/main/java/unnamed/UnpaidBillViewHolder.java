/*
 * Caches an unpaid bill row's date, institution and amount text views and its checkbox, looked up
 * once at inflation.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class UnpaidBillViewHolder {

    public TextView dateText;
    public TextView institutionText;
    public TextView amountText;
    public CheckBox checkBox;

    final UnpaidBillListAdapter adapter;

    UnpaidBillViewHolder(UnpaidBillListAdapter adapter) {
        this.adapter = adapter;
    }
}
