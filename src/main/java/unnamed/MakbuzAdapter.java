/*
 * Lists the invoices in the fragment's invoiceList as recycled rows showing a due date, invoice
 * number, issuer label and formatted amount. getView reuses a MakbuzViewHolder2 from the row tag
 * and then resets every field, so a recycled row never shows the previous item's data.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirFaturaMakbuzGosterFragment;
import com.tt.ohm.models.FaturaSorgu;

public class MakbuzAdapter extends BaseAdapter {

    final MisafirFaturaMakbuzGosterFragment fragment;

    public MakbuzAdapter(MisafirFaturaMakbuzGosterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count reads the fragment's list on every call, so it follows that list without
        // keeping a separate copy.
        return fragment.invoiceList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MakbuzViewHolder2 holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.makbuzbilgilerilistitem, null);
            holder = new MakbuzViewHolder2(MakbuzAdapter.this);

            holder.dateView = (TextView) convertView.findViewById(R.id.odemetarihi);
            holder.kurumView = (TextView)convertView.findViewById(R.id.kurum);
            holder.tutarView= (TextView)convertView.findViewById(R.id.tutar);
            holder.faturaNoView= (TextView)convertView.findViewById(R.id.faturano);

            convertView.setTag(holder);
        }else {
            holder = (MakbuzViewHolder2) convertView.getTag();
        }
        final FaturaSorgu.FaturaSorguData data = fragment.invoiceList.get(position);
        String dueDate = data.dueDate;
        // dueDate must be yyyyMMdd text of at least eight characters; it is shown reordered as
        // dd.MM.yyyy.
        dueDate = dueDate.substring(6, 8) + "." + dueDate.substring(4,6) + "." + dueDate.substring(0,4);
        holder.dateView.setText(dueDate);
        holder.faturaNoView.setText(data.invoiceNo);

        // company is compared as a number: 500 and 510 each pick their own string resource, and
        // any other value gets the generic kurum string.
        if(data.company == 500) {
            holder.kurumView.setText(fragment.resources.getString(R.string.turktelekom));
        } else if (data.company == 510) {
            holder.kurumView.setText(fragment.resources.getString(R.string.melveren));
        } else {
            holder.kurumView.setText(fragment.resources.getString(R.string.kurum));
        }
        holder.kurumView.setTextColor(fragment.resources.getColor(R.color.blue));

        String amount = FormatUtils.formatAmount(data.amount);
        holder.tutarView.setText(amount);

        // Both branches set a colour because a recycled row keeps the last one: white on even
        // positions, light grey on odd.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        return convertView;

    }


}
