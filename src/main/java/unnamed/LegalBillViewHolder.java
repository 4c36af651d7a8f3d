/*
 * Caches one bill row's date, name and amount text views and its checkbox, filled once when the
 * row is inflated.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class LegalBillViewHolder {

    public TextView contractText;
    public TextView nameText;
    TextView amountText;
    public CheckBox checkBox;

    final LegalBillListAdapter adapter;

    LegalBillViewHolder(LegalBillListAdapter adapter) {
        this.adapter = adapter;
    }
}
