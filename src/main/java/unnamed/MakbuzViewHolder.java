package unnamed;

import android.widget.TextView;

/**
 * Cached text views of one receipt row, rebound on every getView.
 */
class MakbuzViewHolder {

    public TextView dateText, institutionText, amountText, invoiceNoText;
}
