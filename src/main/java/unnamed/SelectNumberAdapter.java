/*
 * Feeds spinner rows from the activity's numbers list, one text view in the shared FontCache font
 * per entry, and inflates a new row on each getView call.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.login.SelectNumberPageActivity;

public class SelectNumberAdapter extends BaseAdapter {
	final SelectNumberPageActivity activity;
	public SelectNumberAdapter(SelectNumberPageActivity activity) {
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// Reports one fewer than the list size, so the last number is never offered; five numbers
		// give four rows.
		return activity.numbers.size()-1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(activity.activity2).inflate(R.layout.spinner_rows, null);
		TextView view = (TextView) convertView.findViewById(R.id.spinnerText);
		view.setTypeface(FontCache.getTypeface(0));

		view.setText(activity.numbers.get(position));
		
		return convertView;
	}
	
}
