package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.login.TelefonBasvuruActivity;
import com.tt.ohm.login.TelefonBasvuruActivity$1;

public class TelefonBasvuruAdapter extends BaseAdapter {
	final TelefonBasvuruActivity activity;
	private TelefonBasvuruAdapter(TelefonBasvuruActivity activity) {
		this.activity = activity;
	}

	/**
	 * The second argument is never read; it only selects this public constructor, which delegates
	 * to the private one.
	 */
	public TelefonBasvuruAdapter(TelefonBasvuruActivity activity, TelefonBasvuruActivity$1 accessTag) {
		this(activity);
	}

	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}

	/**
	 * One fewer than the item count, so the last item is never shown as a row.
	 */
	@Override
	public int getCount() {
		return TelefonBasvuruActivity.getItems(activity).size()-1;
	}
	
	public String getItemAt(int index) {
		return (String) TelefonBasvuruActivity.getItems(activity).get(index);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(activity.context).inflate(R.layout.spinner_rows2, null);
		TextView view = (TextView) convertView.findViewById(R.id.textView1);
		view.setText((CharSequence) TelefonBasvuruActivity.getItems(activity).get(position));
		
		view.setTypeface(FontCache.getTypeface(0));
		// Hint colour when the entry is the same String object as the arizatipi_selected_spinner
		// resource; otherwise normal text colour.
		if(TelefonBasvuruActivity.getItems(activity).get(position) == activity.getString(R.string.arizatipi_selected_spinner))
			view.setTextColor(activity.context.getResources().getColor(R.color.et_hintcolor));
		else 
			view.setTextColor(activity.context.getResources().getColor(R.color.et_color));
		return convertView;
	}
}
