/*
 * Caches one pharmacy row's views and the position last bound to it by PharmacyListAdapter.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PharmacyViewHolder {

	final PharmacyListAdapter adapter;
	
	public PharmacyViewHolder(PharmacyListAdapter adapter){
		this.adapter = adapter;
	}

	TextView nameView;
	TextView phoneView;
	CheckBox checkBox;
	LinearLayout layout;
	int position;
	
}
