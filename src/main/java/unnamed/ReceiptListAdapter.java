/*
 * Displays a read-only list of records from the fragment's hukukaIntikalList. Each row shows the
 * termination date as dd.MM.yyyy, the file number and the formatted amount. Rows have no selection
 * or click handling. getView only fills views, reusing cached ones through ReceiptViewHolder, and
 * alternates white and grey backgrounds by position.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirHukukaIntikalFaturaMakbuzGosterFragment;
import com.tt.ohm.models.HukukaIntikalOdeme;

public class ReceiptListAdapter extends BaseAdapter {

    final MisafirHukukaIntikalFaturaMakbuzGosterFragment fragment;

    public ReceiptListAdapter(MisafirHukukaIntikalFaturaMakbuzGosterFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.hukukaIntikalList.size();
    }

    /**
     * Returns null, so records cannot be fetched through the adapter.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ReceiptViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.hukukaintikalmakbuzgilgilerilistitem, null);
            holder = new ReceiptViewHolder(this);
            holder.contractText = (TextView) view.findViewById(R.id.sozlesmefesih);
            holder.fileNumberText = (TextView) view.findViewById(R.id.dosyano);
            holder.amountText = (TextView) view.findViewById(R.id.tutar);

            // The typeface is applied once at inflation; recycled rows keep it, so binding does
            // not repeat it.
            holder.contractText.setTypeface(FontCache.getTypeface(0));
            holder.fileNumberText.setTypeface(FontCache.getTypeface(0));
            holder.amountText.setTypeface(FontCache.getTypeface(0));

            view.setTag(holder);
        } else {
            holder = (ReceiptViewHolder) view.getTag();
        }

        // The position comes from the list view and is below getCount, so get stays in range while
        // the list is unchanged.
        HukukaIntikalOdeme.HukukaIntikalOdemeData item = fragment.hukukaIntikalList.get(position);

        // yyyyMMdd -> dd.MM.yyyy
        String contractDate = item.terminationDate;
        // terminationDate needs at least eight characters. A shorter string throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException. Characters 6-7
        // become the day, 4-5 the month and 0-3 the year.
        contractDate = contractDate.substring(6, 8) + "." + contractDate.substring(4, 6) + "." + contractDate.substring(0, 4);

        holder.contractText.setText(contractDate);
        holder.fileNumberText.setText(item.fileNo);
        holder.amountText.setText(FormatUtils.formatAmount(item.amount));
        // Even positions get white and odd ones grey; this is set on every bind because recycled
        // rows carry their old colour.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        return view;
    }
}
