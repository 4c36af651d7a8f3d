/*
 * Caches the row views of a contact list item so getView skips repeated findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactViewHolder {

	public TextView header;
	public TextView name;
	public TextView phone;
	LinearLayout contentLayout;
	ImageView selectedIcon;
}
