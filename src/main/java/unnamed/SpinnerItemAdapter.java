/*
 * Lists product names for a spinner, inflating a spinner_rows row with the shared font for each
 * position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.tarife.OLDTarifeIslemleriViewController;

import java.util.List;

public class SpinnerItemAdapter extends BaseAdapter {
	private List<ProductItem> items = null;

	final OLDTarifeIslemleriViewController controller;

	/**
	 * The untyped list's elements are cast to ProductItem when read in getView.
	 */
	public SpinnerItemAdapter(OLDTarifeIslemleriViewController controller, List items) {
		this.controller = controller;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Reports one fewer than the list size, so the final entry is never shown.
		return items.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View item, ViewGroup parent) {
		// convertView is ignored; each call inflates a new row, with the controller's menu
		// activity as context.
		LayoutInflater inflater = LayoutInflater.from(OLDTarifeIslemleriViewController.getMenuActivity(controller));
		item = inflater.inflate(R.layout.spinner_rows, parent, false);
		TextView spinnerText = ((TextView) item.findViewById(R.id.spinnerText));
		spinnerText.setTypeface(FontCache.getTypeface(0));
		spinnerText.setText(items.get(position).getName());
		return item;
	}
}
