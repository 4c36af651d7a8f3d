/*
 * Holds one office row's name view and the office it currently shows, which the row's click
 * listener reads back.
 */
package unnamed;

import android.widget.TextView;

import com.tt.ohm.bizeulasin.OfisBayiListesi2Fragment;

public class OfisBayiViewHolder {
	final OfisBayiListesi2Fragment fragment;

	OfisBayiViewHolder(OfisBayiListesi2Fragment fragment) {
		this.fragment = fragment;
	}
	
	public TextView nameView;
	public OfficeInfo office;
}
