/*
 * Caches a distribution row's name text and check icon between getView calls.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class DistributionViewHolder {

    public TextView name;
    ImageView checkIcon;
}
