/*
 * Caches the four child views of one fault row so ArizaListAdapter rebinds them without repeated
 * lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

class ArizaViewHolder {
	final ArizaListAdapter adapter;

	ArizaViewHolder(ArizaListAdapter adapter) {
		this.adapter = adapter;
	}
	public TextView dateView;
	public TextView institutionView;
	public TextView amountView;
	public Button statusButton;
	
}
