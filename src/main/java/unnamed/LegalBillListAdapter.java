/*
 * Binds bill records from the fragment's hukukaList to rows showing a reformatted termination
 * date, a masked first and last name, and a formatted amount. Several rows can be selected: a
 * checkbox click adds or removes the record in the fragment's selectedHukuka collection. Each bind
 * reads that collection to set the box and then calls updateMenuButton. Tapping the amount
 * rewrites the record's amount from the displayed text and opens the fragment's amount dialog.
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
import com.tt.ohm.models.HukukaIntikalOdeme;

public class LegalBillListAdapter extends BaseAdapter {

    final MisafirOdenmemisFaturaSorgulaListeFragment fragment;

    public LegalBillListAdapter(MisafirOdenmemisFaturaSorgulaListeFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.hukukaList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LegalBillViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.yasalfaturatakiplistitem, null);
            holder = new LegalBillViewHolder(this);
            holder.contractText = (TextView) view.findViewById(R.id.sozlesmefesih);
            holder.nameText = (TextView) view.findViewById(R.id.adsoyad);
            holder.amountText = (TextView) view.findViewById(R.id.tutar);
            holder.checkBox = (CheckBox) view.findViewById(R.id.secradiobtn);
            view.setTag(holder);
        } else {
            holder = (LegalBillViewHolder) view.getTag();
        }

        final HukukaIntikalOdeme.HukukaIntikalOdemeData item = fragment.hukukaList.get(position);

        // yyyyMMdd -> dd.MM.yyyy
        String date = item.terminationDate;
        // terminationDate needs at least eight characters, or substring throws. Characters 6-7 become
        // the day, 4-5 the month and 0-3 the year.
        date = date.substring(6, 8) + "." + date.substring(4, 6) + "." + date.substring(0, 4);
        holder.contractText.setText(date);

        // The masked first and last names are joined with no separator between them.
        String legalBillAmount = fragment.maskText(item.firstName) + fragment.maskText(item.lastName);

        holder.nameText.setText(legalBillAmount);
        String amount = FormatUtils.formatAmount(item.amount);
        holder.amountText.setText(amount);

        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        if (fragment.selectedHukuka.contains(item)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At click time the record is fetched again by position instead of using the one
                // captured when the row was bound.
                HukukaIntikalOdeme.HukukaIntikalOdemeData item = fragment.hukukaList.get(position);

                // Strip separators; a value shown without a comma is scaled by 100
                Integer fatura = Integer.parseInt(holder.amountText.getText().toString().replace(",", "").replaceAll("[\\D]", ""));
                // For example, the text 150 parses to 150 and becomes 15000. The text 1.234,56
                // contains a comma, so 123456 is kept. The text 12.345 parses to 12345, which is
                // not below 10000, so it is not scaled. Text with no digits makes parseInt throw
                // NumberFormatException.
                if (fatura < 10000 && !holder.amountText.getText().toString().contains(",")) {
                    fatura = fatura * 100;
                }

                // The parsed value is written back into the record and into its list slot before
                // the dialog is shown.
                item.amount = fatura;
                fragment.hukukaList.set(position, item);

                String faturaString = FormatUtils.formatLira(fatura);
                fragment.showAmountDialog(faturaString, item);
            }
        });

        // The box's own state after the click decides whether the record is added or removed, and
        // the rebind that follows calls updateMenuButton again.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean flag = ((CheckBox) v).isChecked();

                if (flag) {
                    fragment.selectedHukuka.add(item);
                } else {
                    fragment.selectedHukuka.remove(item);
                }

                notifyDataSetChanged();
            }
        });

        // This runs on every row bind, so the fragment's menu button is refreshed whenever rows
        // are drawn or bound again after a selection change.
        fragment.updateMenuButton();

        return view;
    }
}
