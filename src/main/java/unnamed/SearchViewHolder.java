/*
 * Caches a search result row's name and phone views for reuse.
 */
package unnamed;

import android.widget.TextView;

public class SearchViewHolder {

    public TextView name;
    public TextView phone;
}
