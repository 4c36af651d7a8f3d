/*
 * Holds the views of one invoice query row, kept in the row's tag for recycling.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

class FaturaSorguViewHolder {

    public TextView dateText;
    public TextView institutionText;
    public TextView amountText;
    public Button statusButton;
}
