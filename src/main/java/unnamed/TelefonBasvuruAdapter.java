/*
 * Builds spinner rows from the labels returned by
 * MisafirTelefonBasvuruFragment.getFaultTypeLabels, fetched again on every call, and inflates a
 * fresh row per getView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirTelefonBasvuruFragment;

public class TelefonBasvuruAdapter extends BaseAdapter {
	/**
	 * This field holds the fragment despite its name; the fragment's own activity field supplies
	 * the inflater context and the resources.
	 */
	final MisafirTelefonBasvuruFragment activity;
	public TelefonBasvuruAdapter(MisafirTelefonBasvuruFragment activity) {
		this.activity = activity;
	}

	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}

	@Override
	public int getCount() {
		// Reports one fewer than the label count, so the last label never appears as a row.
		return MisafirTelefonBasvuruFragment.getFaultTypeLabels(activity).size()-1;
	}
	
	public String getItemAt(int index) {
		// Labels are cast to String, so every element must be a String or this throws
		// ClassCastException.
		return (String) MisafirTelefonBasvuruFragment.getFaultTypeLabels(activity).get(index);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(activity.activity).inflate(R.layout.spinner_rows2, null);
		TextView view = (TextView) convertView.findViewById(R.id.textView1);
		view.setText((CharSequence) MisafirTelefonBasvuruFragment.getFaultTypeLabels(activity).get(position));
		
		view.setTypeface(FontCache.getTypeface(0));
		// The colour is chosen by comparing the label with the arizatipi_selected_spinner string
		// using ==. Equal gives the hint colour, anything else the normal colour.
		if(MisafirTelefonBasvuruFragment.getFaultTypeLabels(activity).get(position) == activity.getString(R.string.arizatipi_selected_spinner))
			view.setTextColor(activity.activity.getResources().getColor(R.color.et_hintcolor));
		else 
			view.setTextColor(activity.activity.getResources().getColor(R.color.et_color));
		return convertView;
	}
}
