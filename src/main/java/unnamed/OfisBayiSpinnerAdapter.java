/*
 * Spinner adapter over a string list passed in by the owning fragment. Each getView call inflates
 * a fresh row, sets the text and font, and gives either of two placeholder strings the hint
 * colour. getCount reports one fewer than the list size, so the last entry is never shown as a
 * row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.bizeulasin.OfisBayiListesiFragment;

import java.util.ArrayList;
import java.util.List;

public class OfisBayiSpinnerAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the constructor argument, so it is never used.
	 */
	List<String> items = new ArrayList<String>();
	final OfisBayiListesiFragment fragment;

	public OfisBayiSpinnerAdapter(OfisBayiListesiFragment fragment, List<String> items) {
		super();
		this.fragment = fragment;
		this.items = items;
	}


	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(fragment.activity);
		View v = inflater.inflate(R.layout.spinner_rows2, null); 
		
		TextView tv = (TextView) v.findViewById(R.id.textView1);
		tv.setText(items.get(position));
		tv.setTypeface(FontCache.getTypeface(0));
		
		// Each entry is compared with == against the two placeholder resource strings; if either
		// check is true the row gets the hint colour, otherwise the normal text colour.
		if ((items.get(position) == fragment.getString(R.string.ofisbayi_il_selected_spinner)) ||
			(items.get(position) == fragment.getString(R.string.ofisbayi_ilce_selected_spinner)))
		{
			tv.setTextColor(fragment.activity.getResources().getColor(R.color.et_hintcolor));

		}
		else
		{
			tv.setTextColor(fragment.activity.getResources().getColor(R.color.et_color));
		}
		
		return v;
	}

	@Override
	public int getCount() {
		// A list of five entries gives a count of 4, so only positions 0 to 3 are shown.
		return (items.size()-1);
	}
	
	public String getEntry(int position) {
		return items.get(position);
	}
}
