/*
 * Caches a payment row's date, name and amount views and its checkbox, kept as the row's tag.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class YasalViewHolder {


    public TextView dateView;
    public TextView nameView;
    TextView amountView;
    public CheckBox checkBox;


    final YasalFaturaAdapter adapter;

    YasalViewHolder(YasalFaturaAdapter addisSpinnerAdapter) {
        adapter = addisSpinnerAdapter;
    }
}
