/*
 * Lists receipts for invoices that are in legal follow-up, showing a termination date, file number
 * and formatted amount. It reads straight from the owning fragment's odemeDataList, so the
 * fragment owns the data and must call notifyDataSetChanged after changing it. Rows are recycled
 * through HukukaIntikalViewHolder, and their background alternates between white and light gray by
 * position.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.HukukaIntikalFaturaMakbuzGosterFragment;
import com.tt.ohm.models.HukukaIntikalOdeme;

public class HukukaIntikalMakbuzAdapter extends BaseAdapter {
	
	HukukaIntikalFaturaMakbuzGosterFragment fragment;

    public HukukaIntikalMakbuzAdapter(HukukaIntikalFaturaMakbuzGosterFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public int getCount() {
        // The count comes live from the fragment's list, so it follows that list's size at each
        // call.
        return fragment.odemeDataList.size();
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
    	HukukaIntikalViewHolder viewHolder;
        // Views are looked up and given their typeface only when a row is first inflated; recycled
        // rows reuse the holder from the tag.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            convertView = inflater.inflate(R.layout.hukukaintikalmakbuzgilgilerilistitem, null);
            viewHolder = new HukukaIntikalViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.sozlesmefesih);
            viewHolder.fileNoText = (TextView) convertView.findViewById(R.id.dosyano);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.tutar);

            viewHolder.dateText.setTypeface(FontCache.getTypeface(0));
            viewHolder.fileNoText.setTypeface(FontCache.getTypeface(0));
            viewHolder.amountText.setTypeface(FontCache.getTypeface(0));

            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (HukukaIntikalViewHolder) convertView.getTag();
        }
        HukukaIntikalOdeme.HukukaIntikalOdemeData data = fragment.odemeDataList.get(position);
        String duedate = data.terminationDate;
        // terminationDate must be yyyyMMdd with at least 8 characters; it is shown as dd.MM.yyyy.
        String dueDate = duedate.substring(6, 8) + "." + duedate.substring(4, 6) + "." + duedate.substring(0, 4);
        viewHolder.dateText.setText(dueDate);        
        
        // The file number is shown as given, with no formatting.
        viewHolder.fileNoText.setText(data.fileNo);
        
        // Amount text comes from FormatUtils.formatAmount, the same formatter used by the invoice
        // and receipt lists.
        String amount = FormatUtils.formatAmount(data.amount);
        viewHolder.amountText.setText(amount);

        // Both branches set a color, so a recycled row always shows the color of its new position.
        if (position%2 == 0) {
        	convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else { 
        	convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        
        return convertView;
    }
}
