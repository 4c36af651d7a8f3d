/*
 * Lists unpaid bills from the fragment's faturaList and keeps the checked ones in the fragment's
 * selectedFaturas, so selection survives view recycling. Each bind shows the due date, a company
 * label picked by company code, the formatted amount and alternating white and grey backgrounds. A
 * lone bill is selected automatically. Checkbox clicks add or remove the bill and refresh the
 * list, and every bind calls updateNextButton so the fragment's button follows the selection.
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
import com.tt.ohm.faturalar.OdenmemisFaturaSorgulamaFragment;
import com.tt.ohm.models.FaturaSorgu;

public class OdenmemisFaturaAdapter extends BaseAdapter {

    final OdenmemisFaturaSorgulamaFragment fragment;

    public OdenmemisFaturaAdapter(OdenmemisFaturaSorgulamaFragment faturaSorgulamaFragment) {
        fragment = faturaSorgulamaFragment;
    }

    @Override
    public int getCount() {
        return fragment.faturaList.size();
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
        OdenmemisViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent; the holder is attached as the tag so recycled rows skip
            // lookups.
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.odenmemisfaturasorgulamalistitem, null);

            holder = new OdenmemisViewHolder(this);

            holder.dateView = (TextView) convertView .findViewById(R.id.sotarih);
            holder.bankView = (TextView) convertView .findViewById(R.id.kurum);
            holder.amountView = (TextView) convertView.findViewById(R.id.tutar);
            holder.checkBox = (CheckBox) convertView .findViewById(R.id.secradiobtn);

            convertView.setTag(holder);
        } else {
           holder = (OdenmemisViewHolder) convertView.getTag();
        }

        final FaturaSorgu.FaturaSorguData data = fragment.faturaList.get(position);

        String date = data.dueDate;
        // dueDate must be at least eight characters in YYYYMMDD form, shown as DD.MM.YYYY; shorter
        // text makes substring throw.
        date = date.substring(6, 8) + "." + date.substring(4, 6) + "."
                + date.substring(0, 4);

        holder.dateView.setText(date);
        // Codes 500 and 510 get their own labels; every other code gets the generic institution
        // label.
        if (data.company == 500)
            holder.bankView
                    .setText(fragment.resources.getString(R.string.turktelekom));
        else if (data.company == 510)
            holder.bankView.setText(fragment.resources
                    .getString(R.string.melveren));
        else
            holder.bankView.setText(fragment.resources.getString(R.string.kurum));
        holder.bankView.setTextColor(fragment.resources.getColor(R.color.blue));

        String amount = FormatUtils.formatAmount(data.amount);
        holder.amountView.setText(amount);

        if (position % 2 == 0)
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        else
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));

        // Selection is checked with contains, so it depends on how the bill data compares for
        // equality.
        if (fragment.selectedFaturas.contains(data)) {
            holder.checkBox.setChecked(true);
        }else if (fragment.faturaList.size() == 1){
            holder.checkBox.setChecked(true);
            fragment.selectedFaturas.add(data);
            notifyDataSetChanged();
        } else {
            holder.checkBox.setChecked(false);
        }
        // A new listener per bind captures this row's data, replacing the one left from a recycled
        // row.
        holder.checkBox
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            fragment.selectedFaturas.add(data);
                        } else {
                            fragment.selectedFaturas.remove(data);
                        }
                        notifyDataSetChanged();
                    }

                });

        // Runs on every bind, so the button reflects selection changes made here and by clicks.
        fragment.updateNextButton();

        return convertView;
    }
}
