/*
 * Caches a pharmacy row's checkbox, two text views and background layout, plus the position the
 * row was last bound to.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PharmacyViewHolder2 {

    CheckBox checkBox;
    TextView nameText;
    TextView phoneText;
    LinearLayout layout;
    int position;

    final PharmacyListAdapter2 adapter;

    public PharmacyViewHolder2(PharmacyListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
