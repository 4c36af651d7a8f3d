/*
 * Holds one e-invoice row's views, its record and its position, so the adapter's radio listener
 * can find them from the button's tag.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

class EFaturaViewHolder {
    RadioButton radioButton;
    TextView dateText;
    TextView priceText;
    TextView institutionText;
    LinearLayout mainLayout;
    EFaturaRecord item;
    int position;
}
