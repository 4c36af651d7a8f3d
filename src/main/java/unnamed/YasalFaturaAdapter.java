/*
 * Lists legal-follow-up payments from the fragment's payments list and keeps checked items in
 * selectedPayments. Each bind shows the termination date as DD.MM.YYYY, the masked first and last
 * name, the formatted amount and alternating backgrounds, then refreshes the pay button. Tapping
 * the amount parses the shown text back into an integer, stores it in the payment and opens the
 * fragment's amount dialog. Tapping the checkbox toggles the selection and refreshes the list.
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
import com.tt.ohm.faturalar.YasalFaturaTakipListeFragment;
import com.tt.ohm.models.HukukaIntikalOdeme;

public class YasalFaturaAdapter extends BaseAdapter {

    final YasalFaturaTakipListeFragment fragment;

    public YasalFaturaAdapter(
            YasalFaturaTakipListeFragment yasalFaturaTakipListeFragment) {
        fragment = yasalFaturaTakipListeFragment;
    }

    @Override
    public int getCount() {
        return fragment.payments.size();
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

        final YasalViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.yasalfaturatakiplistitem, null);

            holder = new YasalViewHolder(this);

            holder.dateView = (TextView) convertView .findViewById(R.id.sozlesmefesih);
            holder.nameView = (TextView) convertView .findViewById(R.id.adsoyad);
            holder.amountView = (TextView) convertView.findViewById(R.id.tutar);
            holder.checkBox = (CheckBox) convertView .findViewById(R.id.secradiobtn);

            convertView.setTag(holder);
        } else {
            holder = (YasalViewHolder) convertView.getTag();
        }

        final HukukaIntikalOdeme.HukukaIntikalOdemeData data = fragment.payments.get(position);

        String date = data.terminationDate;
        // terminationDate must be at least eight characters in YYYYMMDD form, or substring throws.
        date = date.substring(6, 8) + "." + date.substring(4, 6) + "."
                + date.substring(0, 4);

        holder.dateView.setText(date);

        // Both names pass through maskTcNo and are joined with no separator.
        String name = fragment.maskTcNo(data.firstName) + fragment.maskTcNo(data.lastName);
        holder.nameView.setText(name);

        String amount = FormatUtils.formatAmount(data.amount);
        holder.amountView.setText(amount);

        if (position % 2 == 0)
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        else
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));

        if (fragment.selectedPayments.contains(data)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.amountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read by position at click time, not taken from the data captured at bind.
                HukukaIntikalOdeme.HukukaIntikalOdemeData data = fragment.payments.get(position);
                String amountString = holder.amountView.getText().toString();
                // Commas are dropped, then every non-digit, so "1.234,56 TL" becomes 123456; text
                // with no digits leaves an empty string, which parseInt rejects.
                amountString = amountString.replace(",", "").replaceAll("[\\D]", "");
                Integer amount = Integer.parseInt(amountString);
                // Text without a comma under 10000 is scaled by 100, e.g. "50" becomes 5000;
                // "12,50" stays 1250.
                if (amount < 10000 && !holder.amountView.getText().toString().contains(","))
                    amount *= 100;
                data.amount = amount;
                // The updated payment is written back at the same index before the dialog opens.
                fragment.payments.set(position, data);
                fragment.showAmountDialog(FormatUtils.formatLira(amount), data);
            }
        });

        // A new listener per bind captures this row's data, replacing the one left from a recycled
        // row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    fragment.selectedPayments.add(data);
                } else {
                    fragment.selectedPayments.remove(data);
                }
                notifyDataSetChanged();
            }
        });

        // Runs on every bind, so the pay button follows the selection.
        fragment.updatePayButton();

        return convertView;
    }
}
