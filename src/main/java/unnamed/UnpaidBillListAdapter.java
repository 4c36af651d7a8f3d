/*
 * Binds unpaid bill records from the fragment's faturaList to rows showing the due date as
 * dd.MM.yyyy, an institution label chosen by company code, and the formatted amount. Several rows
 * can be selected. A checkbox click adds or removes the record in the fragment's selectedFaturas,
 * and notifyDataSetChanged binds the rows again. Each bind sets the box from that collection and
 * calls updateMenuButton so the fragment can refresh its menu button.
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
import com.tt.ohm.misafir.MisafirOdenmemisFaturaSorgulaListeFragment;
import com.tt.ohm.models.FaturaSorgu;

public class UnpaidBillListAdapter extends BaseAdapter {

    final MisafirOdenmemisFaturaSorgulaListeFragment fragment;

    public UnpaidBillListAdapter(MisafirOdenmemisFaturaSorgulaListeFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.faturaList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        UnpaidBillViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.odenmemisfaturasorgulamalistitem, null);
            holder = new UnpaidBillViewHolder(this);
            holder.dateText = (TextView) view.findViewById(R.id.sotarih);
            holder.institutionText = (TextView) view.findViewById(R.id.kurum);
            holder.amountText = (TextView) view.findViewById(R.id.tutar);
            holder.checkBox = (CheckBox) view.findViewById(R.id.secradiobtn);
            view.setTag(holder);
        } else {
            holder = (UnpaidBillViewHolder) view.getTag();
        }

        final FaturaSorgu.FaturaSorguData item = fragment.faturaList.get(position);

        // yyyyMMdd -> dd.MM.yyyy
        String date = item.dueDate;
        // dueDate must be non-null and at least eight characters long, or substring throws.
        // Characters 6-7 become the day, 4-5 the month and 0-3 the year.
        date = date.substring(6, 8) + "." + date.substring(4, 6) + "." + date.substring(0, 4);
        holder.dateText.setText(date);

        // Codes 500 and 510 each pick their own string resource; any other code falls back to the
        // kurum string.
        if (item.company == 500) {
            holder.institutionText.setText(fragment.resources.getString(R.string.turktelekom));
            holder.institutionText.setTextColor(fragment.resources.getColor(R.color.blue));
        } else if (item.company == 510) {
            holder.institutionText.setText(fragment.resources.getString(R.string.melveren));
        } else {
            holder.institutionText.setText(fragment.resources.getString(R.string.kurum));
        }
        // This runs for every row, so the institution text ends up blue whatever the company code.
        holder.institutionText.setTextColor(fragment.resources.getColor(R.color.blue));

        String amount = FormatUtils.formatAmount(item.amount);
        holder.amountText.setText(amount);

        if (position % 2 == 0) //even
        {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        // The box is set on every bind; otherwise a recycled row would keep the check state of the
        // record it showed before.
        if (fragment.selectedFaturas.contains(item)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box has already toggled when onClick runs, so its new state decides between
                // add and remove.
                boolean flag = ((CheckBox) v).isChecked();

                if (flag) {
                    fragment.selectedFaturas.add(item);
                } else {
                    fragment.selectedFaturas.remove(item);
                }

                notifyDataSetChanged();
            }
        });

        fragment.updateMenuButton();

        return view;
    }
}
