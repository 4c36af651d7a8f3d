/*
 * Binds each installment option in the fragment's installmentItems list to a row showing the
 * installment count, amount and total. Rows alternate white and grey backgrounds. Selection is a
 * single index held in the fragment's selectedInstallment. A checkbox click stores that row's
 * position and calls notifyDataSetChanged, so every visible row is bound again and only the row
 * whose position matches shows as checked. Row views are reused through an InstallmentViewHolder
 * kept in each view's tag.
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
import com.tt.ohm.misafir.MisafirFaturaOdemeTaksitListesiFragment;
import com.tt.ohm.models.VadeFarkiSorgula;

public class InstallmentListAdapter extends BaseAdapter {

    final MisafirFaturaOdemeTaksitListesiFragment fragment;

    public InstallmentListAdapter(MisafirFaturaOdemeTaksitListesiFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.installmentItems.size();
    }

    /**
     * Returns null for every position, so getView reads the fragment's list directly instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final InstallmentViewHolder viewHolder;

        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and cached in the tag.
        if (view == null) {

            view = LayoutInflater.from(fragment.activity).inflate(R.layout.taksitliodemelistitem, null);

            viewHolder = new InstallmentViewHolder(this);
            viewHolder.installmentText = (TextView) view.findViewById(R.id.taksit);
            viewHolder.amountText = (TextView) view.findViewById(R.id.tutar);
            viewHolder.totalText = (TextView) view.findViewById(R.id.toplamtutar);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.taksitsec);


            view.setTag(viewHolder);


        } else {
            viewHolder = (InstallmentViewHolder) view.getTag();
        }
        VadeFarkiSorgula.VadeFarkiTutarlari item = fragment.installmentItems.get(position);
        viewHolder.installmentText.setText(item.installmentCount);
        viewHolder.amountText.setText(fragment.formatCents(item.amount));
        viewHolder.totalText.setText(fragment.formatInstallmentTotal(item));

        // The background is set on every bind because a recycled row keeps the colour of the
        // position it last showed.
        if (position % 2 == 0) //even
        {
            view.setBackgroundColor(Color.parseColor("#ffffff"));


        } else {
            view.setBackgroundColor(Color.parseColor("#eeeeee"));


        }

        if (fragment.selectedInstallment == position) {
            viewHolder.checkBox.setChecked(true);
        } else
        {viewHolder.checkBox.setChecked(false);
        }

        // Clicking a box that is already checked cannot clear it: the click unchecks it, but the
        // rebind checks it again because selectedInstallment still equals its position.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.selectedInstallment = position;

                notifyDataSetChanged();

            }

        });


        return view;


    }
}
