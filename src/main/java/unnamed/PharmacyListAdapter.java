/*
 * List adapter that reads its rows straight from the static UyeEczaneFragment.sharedResults array,
 * showing each pharmacy's name, phone and checked state on alternating row colours. Row views are
 * recycled through a PharmacyViewHolder kept as the tag. Clicking a checkbox writes its state back
 * to that Pharmacy and calls notifyDataSetChanged, and every bind calls the fragment's
 * updateButtonState.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.eczaneuye.UyeEczaneFragment;

public class PharmacyListAdapter extends BaseAdapter {

	final UyeEczaneFragment fragment;

	public PharmacyListAdapter(UyeEczaneFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View myView;
		final PharmacyViewHolder holder;
		
		if (convertView == null){
			LayoutInflater inflater = LayoutInflater.from(fragment.activity);
			myView = inflater.inflate(R.layout.listview_item_eczane, null);
			holder = new PharmacyViewHolder(this);
			holder.checkBox = (CheckBox) myView.findViewById(R.id.radio_button_listview_item_eczane);
			holder.phoneView = (TextView) myView.findViewById(R.id.text_view_telno_listview_item_eczane);
			holder.nameView = (TextView) myView.findViewById(R.id.text_view_isim_listview_item_eczane);
			holder.layout = (LinearLayout) myView.findViewById(R.id.main_layout_listview_item_eczane);
			myView.setTag(holder);
		} else {
			myView = convertView;
			holder = (PharmacyViewHolder) myView.getTag();
		}

		// getCount and this line both read sharedResults, so the array shown is whatever that
		// static field holds at bind time.
		final Pharmacy pharmacy = UyeEczaneFragment.sharedResults.getItems()[position];
		holder.nameView.setText(pharmacy.getName());

		// Concatenating with an empty string passes a String to setText whatever type getPhone
		// returns.
		holder.phoneView.setText(pharmacy.getPhone() + "");

		if (position % 2 == 0) {			
			holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			holder.layout.setBackgroundColor(Color.parseColor("#eeeeee"));
		}

		// Both branches set the state, so a recycled checkbox never keeps the previous row's tick.
		if (pharmacy.isChecked()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// hack to bind position to view
		holder.position = position;
		
		myView.setTag(holder);

		// The listener captures this bind's pharmacy and is replaced on each bind, so a recycled
		// checkbox updates the item now shown.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				if(checkBox.isChecked()) {
					pharmacy.setChecked(true);
				} else {
					pharmacy.setChecked(false);
				}
				// Rebinds the visible rows, which also runs updateButtonState again.
				notifyDataSetChanged();
			}
		});			
		
		// Runs on every row bind, not just on checkbox clicks.
		fragment.updateButtonState();
		
		return myView;

	}

	@Override
	public int getCount() {
		return UyeEczaneFragment.sharedResults.getItems().length;
	}

}
