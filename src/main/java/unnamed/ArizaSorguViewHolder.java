/*
 * Caches an ArizaSorguAdapter row's two text views and status button so rebinding skips
 * findViewById.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

class ArizaSorguViewHolder {
	public TextView titleView;
	public TextView amountView;
	public Button statusButton;

	final ArizaSorguAdapter adapter;

	ArizaSorguViewHolder(ArizaSorguAdapter adapter) {
		this.adapter = adapter;
	}
}
