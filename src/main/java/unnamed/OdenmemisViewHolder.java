/*
 * Caches one unpaid-bill row's three text views and checkbox, stored as the row's tag so recycled
 * rows skip view lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class OdenmemisViewHolder {

    public TextView dateView;
    public TextView bankView;
    public TextView amountView;
    public CheckBox checkBox;

    final OdenmemisFaturaAdapter adapter;

    OdenmemisViewHolder(OdenmemisFaturaAdapter addisSpinnerAdapter) {
        adapter = addisSpinnerAdapter;
    }
}
