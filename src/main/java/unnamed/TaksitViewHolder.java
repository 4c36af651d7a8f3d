package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Cached views of one installment row; the checkbox state is taken from selectedIndex.
 */
class TaksitViewHolder {

    public TextView installmentText, amountText, totalText;
    public CheckBox checkBox;
}
