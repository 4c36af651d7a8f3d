/*
 * Lists receipt records from the owning fragment's faturaDataList, showing a date, institution,
 * amount and invoice number. Rows are recycled through MakbuzViewHolder. The fragment owns the
 * list, and the adapter only reads it by position. Backgrounds alternate between white and light
 * gray.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.FaturaMakbuzGosterFragment;
import com.tt.ohm.models.FaturaSorgu;

public class MakbuzListAdapter extends BaseAdapter {
	
	FaturaMakbuzGosterFragment fragment;
    
    public MakbuzListAdapter(FaturaMakbuzGosterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
    public int getCount() {
        // The count is read from the fragment's list at each call, so the adapter holds no copy of
        // the data.
        return fragment.faturaDataList.size();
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
    	MakbuzViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            convertView = inflater.inflate(R.layout.makbuzbilgilerilistitem, null);
            viewHolder = new MakbuzViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.odemetarihi);
            viewHolder.institutionText= (TextView) convertView.findViewById(R.id.kurum);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.tutar);  
            viewHolder.invoiceNoText = (TextView) convertView.findViewById(R.id.faturano);             
            // Unlike the other lists, these texts keep the layout's typeface.
            convertView.setTag(viewHolder); 
        } else {
        	viewHolder = (MakbuzViewHolder) convertView.getTag();
        }
        FaturaSorgu.FaturaSorguData data = fragment.faturaDataList.get(position);
        String duedate = data.dueDate;
        // dueDate must be yyyyMMdd with at least 8 characters; it is shown as dd.MM.yyyy.
        String dueDate = duedate.substring(6, 8) + "." + duedate.substring(4, 6) + "." + duedate.substring(0, 4);
        viewHolder.dateText.setText(dueDate);        
        
        viewHolder.invoiceNoText.setText(data.invoiceNo);       

        // Company 500 and 510 each get a named string; every other code gets the general
        // institution string.
        if (data.company == 500) {
            viewHolder.institutionText.setText(fragment.activity.getString(R.string.turktelekom));
        } else if (data.company == 510) {
        	viewHolder.institutionText.setText(fragment.activity.getString(R.string.melveren));
        } else {
        	viewHolder.institutionText.setText(fragment.activity.getString(R.string.kurum));
        }
        // The same color is set for every company, so a recycled row needs no reset of its text
        // color.
        viewHolder.institutionText.setTextColor(fragment.activity.getColor(R.color.blue));
        
        String amount = FormatUtils.formatAmount(data.amount);
        viewHolder.amountText.setText(amount);

        // Even positions are white and odd ones light gray, set on every bind.
        if (position%2 == 0) { 
        	convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else { 
        	convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        
        return convertView;
    }
}
