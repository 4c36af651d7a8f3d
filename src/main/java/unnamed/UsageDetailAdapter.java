/*
 * Lists call records from the owning fragment's callRecords, showing the date, a detail line and
 * the fee formatted by the fragment. Rows are recycled through UsageDetailViewHolder, and their
 * background alternates by position.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.KullanimDetayFragment;

public class UsageDetailAdapter extends BaseAdapter {

    KullanimDetayFragment fragment;

	public UsageDetailAdapter(KullanimDetayFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public int getCount() {
		// The count comes from the fragment's list at each call.
		return fragment.callRecords.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

        UsageDetailViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            convertView = inflater.inflate(R.layout.kullanimdetay2listitem, null);
            viewHolder = new UsageDetailViewHolder();
            viewHolder.priceText = (TextView)convertView.findViewById(R.id.kullanimprice);
            viewHolder.dateText = (TextView)convertView.findViewById(R.id.kullanimdate);
            viewHolder.detailText = (TextView)convertView.findViewById(R.id.kullanimdetail);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (UsageDetailViewHolder) convertView.getTag();
        }

        CallRecord data = fragment.callRecords.get(position);

        viewHolder.dateText.setText(data.date);
        // Example: duration 42 gives the called number, then "ile 42 sn.", then the call
        // direction.
        viewHolder.detailText.setText(data.calledNumber + " ile " + data.duration + " sn. " + data.callDirection);
        // The fee is formatted by the fragment's own formatAmount.
        viewHolder.priceText.setText(""+fragment.formatAmount(data.fee));

        if (position%2 == 0) {
        	convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else { 
        	convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        
        return convertView;
	}
}
