/*
 * Caches one installment row's three text views and its checkbox, so getView need not search the
 * layout again when the row is reused.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class InstallmentViewHolder {

    public TextView installmentText;
    public TextView amountText;
    public TextView totalText;
    public CheckBox checkBox;

    final InstallmentListAdapter adapter;

    InstallmentViewHolder(InstallmentListAdapter adapter) {
        this.adapter = adapter;
    }

}
