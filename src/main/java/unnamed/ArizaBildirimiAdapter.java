/*
 * Supplies spinner rows built from the owning fragment's spinnerItems list, each a single text
 * view in the shared FontCache font. A new row is inflated on every getView call, and convertView
 * is not reused.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirArizaBildirimiFragment2;

public class ArizaBildirimiAdapter extends BaseAdapter {
	final MisafirArizaBildirimiFragment2 fragment;
	
	public ArizaBildirimiAdapter(MisafirArizaBildirimiFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}

	@Override
	public int getCount() {
		// Reports one fewer than the list size, so the last entry of spinnerItems is never shown
		// as a row; a list of 4 strings yields 3 rows.
		return fragment.spinnerItems.size()-1;
	}
	
	public String getItemAt(int index) {
		return fragment.spinnerItems.get(index);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.spinner_rows2, null);
		TextView view = (TextView) convertView.findViewById(R.id.textView1);
		view.setText(fragment.spinnerItems.get(position));
		
		view.setTypeface(FontCache.getTypeface(0));
		// The colour is chosen by comparing the entry with the arizatipi_selected_spinner string
		// using ==. Equal gives the hint colour, anything else the normal text colour.
		if(fragment.spinnerItems.get(position) == fragment.getString(R.string.arizatipi_selected_spinner))
			view.setTextColor(fragment.getResources().getColor(R.color.et_hintcolor));
		else 
			view.setTextColor(fragment.activity.getResources().getColor(R.color.et_color));
		return convertView;
	}
}
