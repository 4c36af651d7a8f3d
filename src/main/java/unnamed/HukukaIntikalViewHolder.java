package unnamed;

import android.widget.TextView;

/**
 * Cached text views of one payment row, rebound on every getView.
 */
class HukukaIntikalViewHolder {

    public TextView dateText, fileNoText, amountText;
}
