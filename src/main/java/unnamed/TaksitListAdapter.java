/*
 * Lists installment options from the owning fragment's vadeFarkiList, each with a count, a rounded
 * amount and a total computed by the fragment. Only one option is checked at a time. The checked
 * position is kept in the fragment's selectedIndex, and each check box is set from it on every
 * bind. A tap stores the new position and calls notifyDataSetChanged, so every visible row redraws
 * its check box from that one value.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.FaturaOdemeTaksitListesiFragment;
import com.tt.ohm.models.VadeFarkiSorgula.VadeFarkiTutarlari;

public class TaksitListAdapter extends BaseAdapter {

    FaturaOdemeTaksitListesiFragment fragment;

    public TaksitListAdapter(FaturaOdemeTaksitListesiFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public int getCount() {
        // The count is read live from the fragment, which owns the option list.
        return fragment.vadeFarkiList.size();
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
        TaksitViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            convertView = inflater.inflate(R.layout.taksitliodemelistitem, null);
            viewHolder = new TaksitViewHolder();
            viewHolder.installmentText = (TextView)convertView.findViewById(R.id.taksit);
            viewHolder.amountText = (TextView)convertView.findViewById(R.id.tutar);
            viewHolder.totalText = (TextView)convertView.findViewById(R.id.toplamtutar);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.taksitsec);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (TaksitViewHolder) convertView.getTag();
        }

        VadeFarkiTutarlari data = fragment.vadeFarkiList.get(position);

        viewHolder.installmentText.setText(data.installmentCount);
        // Rounding and the total are left to the fragment, so this list shows the same values the
        // fragment works with.
        viewHolder.amountText.setText(""+fragment.roundAmount(data.amount));
        viewHolder.totalText.setText(""+fragment.calculateInstallmentAmount(data));

        if (position%2 == 0) {
        	convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else { 
        	convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        // The checked state is set on every bind, because a recycled row may still hold the state
        // of another position.
        if (fragment.selectedIndex == position) {
        	viewHolder.checkBox.setChecked(true);
        }
        else {
        	viewHolder.checkBox.setChecked(false);
        }

        // A new listener replaces the old one on each bind, so it captures the position this row
        // now shows.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.selectedIndex = position;
				// Redrawing lets each row compare itself with the new selectedIndex, which
				// unchecks the row chosen before.
				notifyDataSetChanged();
			}});
        
        return convertView;
    }


}
