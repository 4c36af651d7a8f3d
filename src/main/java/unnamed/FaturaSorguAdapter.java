/*
 * Lists invoice query results with a due date, institution name, amount and a status button,
 * alternating row colors. Rows are recycled through FaturaSorguViewHolder, so every field is set
 * again on each bind. Tapping the row or its button goes through createClickListener. An unpaid
 * invoice opens the unpaid-invoice screen. A paid invoice with a nonzero amount opens the receipt
 * screen. Otherwise a no-receipt message is shown. Screens are switched through the owning
 * fragment's activity.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.FaturaMakbuzFragment;
import com.tt.ohm.faturalar.FaturaSorgulamaFragment;
import com.tt.ohm.faturalar.OdenmemisFaturaSorgulamaFragment;
import com.tt.ohm.models.FaturaSorgu;

import java.util.ArrayList;
import java.util.List;

public class FaturaSorguAdapter extends BaseAdapter {
	
	FaturaSorgulamaFragment fragment;
    List<FaturaSorgu.FaturaSorguData> items;
    /**
     * Taken from the first inflated row's text colors and restored for companies other than 500
     * and 510, because a recycled row may still carry the blue set for those two.
     */
    private ColorStateList defaultInstitutionColors;

    /**
     * The raw List is assigned unchecked; its elements must be FaturaSorgu.FaturaSorguData, or items.get
     * throws ClassCastException in getView.
     */
    public FaturaSorguAdapter(FaturaSorgulamaFragment fragment, List itemList)
	{
		super();
		this.fragment = fragment;
		this.items = itemList;
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads items directly by position.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FaturaSorguViewHolder viewHolder;
        // A new row is inflated only when there is none to recycle; a recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            convertView = inflater.inflate(R.layout.faturasorgulamalistitem, null);
            viewHolder = new FaturaSorguViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.sotarih);
            viewHolder.institutionText = (TextView) convertView.findViewById(R.id.kurum);
            defaultInstitutionColors = viewHolder.institutionText.getTextColors();
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.tutar);
            viewHolder.statusButton = (Button) convertView.findViewById(R.id.durumimage);

            viewHolder.dateText.setTypeface(FontCache.getTypeface(0));
            viewHolder.institutionText.setTypeface(FontCache.getTypeface(0));
            viewHolder.amountText.setTypeface(FontCache.getTypeface(0));

            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (FaturaSorguViewHolder) convertView.getTag();
        }

        final FaturaSorgu.FaturaSorguData data = items.get(position);
        String duedate = data.dueDate;
        // dueDate must be yyyyMMdd with at least 8 characters; it is shown as dd.MM.yyyy.
        String dueDate = duedate.substring(6, 8) + "." + duedate.substring(4, 6) + "." + duedate.substring(0, 4);
        viewHolder.dateText.setText(dueDate);

        // Company codes 500 and 510 each get their own name string and the blue color; any other
        // code gets the general institution string.
        if (data.company == 500) {
            viewHolder.institutionText.setText(fragment.activity.getString(R.string.turktelekom));
            viewHolder.institutionText.setTextColor(fragment.activity.getColor(R.color.new_blue));
        } else if (data.company == 510) {
            viewHolder.institutionText.setText(fragment.activity.getString(R.string.melveren));
            viewHolder.institutionText.setTextColor(fragment.activity.getColor(R.color.new_blue));
        } else {
            viewHolder.institutionText.setText(fragment.activity.getString(R.string.kurum));
            viewHolder.institutionText.setTextColor(defaultInstitutionColors);
        }

        String amount = FormatUtils.formatAmount(data.amount);
        viewHolder.amountText.setText(amount);

        // invoiceStatus 0 gets the pay label; every other status gets the receipt label, matching
        // the branches in createClickListener.
        if (data.invoiceStatus == 0) {
            viewHolder.statusButton.setText(R.string.ode_altyazi);
        } else {
            viewHolder.statusButton.setText(R.string.makbuz_altyazi);
        }

        // Both colors are set explicitly, so a recycled row never keeps the color of its previous
        // position.
        if (position%2 == 0) {
        	convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else { 
        	convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        // The button and the row each get their own listener, built from the same data, so both
        // taps act the same.
        viewHolder.statusButton.setOnClickListener(createClickListener(data));
        convertView.setOnClickListener(createClickListener(data));

        return convertView;
    }

    /**
     * The returned listener captures this row's data, so a recycled row acts on the record it was
     * last bound to.
     */
    private View.OnClickListener createClickListener(final FaturaSorgu.FaturaSorguData data) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data.invoiceStatus == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("faturano", data.invoiceNo);
                    // This still refers to the adapter field, because the local fragment below is
                    // not yet declared.
                    bundle.putString("MenuHeaderName", fragment.activity.getString(R.string.odenmemisfaturalar));
                    Fragment fragment = new OdenmemisFaturaSorgulamaFragment();
                    fragment.setArguments(bundle);
                    // Qualified with FaturaSorguAdapter.this because the local fragment above
                    // hides the field.
                    FaturaSorguAdapter.this.fragment.activity.replaceContent(R.id.contentlayout, fragment, true);
                }
                else if (data.amount != 0) {
                    ArrayList<Parcelable> parcelableArrayList = new ArrayList<Parcelable>();
                    // The record is cast to Parcelable to go in the bundle; a record type that
                    // does not implement it throws ClassCastException here.
                    parcelableArrayList.add((Parcelable) data);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("faturasorgulama", true);
                    bundle.putParcelableArrayList("faturasorgudatalist", parcelableArrayList);
                    bundle.putString("MenuHeaderName", fragment.activity.getString(R.string.makbuzbilgileri));
                    Fragment fragment = new FaturaMakbuzFragment();
                    fragment.setArguments(bundle);
                    FaturaSorguAdapter.this.fragment.activity.replaceContent(R.id.contentlayout, fragment, true);
                }
                else {
                    FaturaSorguAdapter.this.fragment.showMessage(FaturaSorguAdapter.this.fragment.getString(R.string.makbuzbulunmamaktadir));
                }
			}
		};
	}
}
