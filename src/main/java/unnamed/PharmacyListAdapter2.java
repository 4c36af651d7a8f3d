/*
 * Shows pharmacies from the static MisafirUyeEczaneFragment.lastResult array as rows with a name,
 * a phone number and a checkbox. The checked state lives on each Pharmacy object, so several can
 * be selected and the state survives row recycling. A click updates the object and calls
 * notifyDataSetChanged, and each bind also calls the fragment's updateMapButton. lastResult must
 * be set before the list asks for its count.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirUyeEczaneFragment;

public class PharmacyListAdapter2 extends BaseAdapter {

    final MisafirUyeEczaneFragment fragment;

    public PharmacyListAdapter2(MisafirUyeEczaneFragment fragment) {
        this.fragment = fragment;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PharmacyViewHolder2 holder;

        if (view == null) {
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.listview_item_eczane, null);
            holder = new PharmacyViewHolder2(this);
            holder.checkBox = (CheckBox) view.findViewById(R.id.radio_button_listview_item_eczane);
            holder.phoneText = (TextView) view.findViewById(R.id.text_view_telno_listview_item_eczane);
            holder.nameText = (TextView) view.findViewById(R.id.text_view_isim_listview_item_eczane);
            holder.layout = (LinearLayout) view.findViewById(R.id.main_layout_listview_item_eczane);
            view.setTag(holder);
        } else {
            holder = (PharmacyViewHolder2) view.getTag();
        }

        // Rows index straight into the same array that getCount measures, so the position stays
        // within its length.
        final Pharmacy item = MisafirUyeEczaneFragment.lastResult.getItems()[position];

        holder.nameText.setText(item.getName());
        // String concatenation turns the phone value into text before it is set.
        holder.phoneText.setText("" + item.getPhone());

        // The colour goes on the inner layout, not on the row view itself.
        if (position % 2 == 0) //even
        {
            holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The holder records the position it was last bound to; the tag is set again, but it is
        // the same holder object.
        holder.position = position;
        view.setTag(holder);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean flag = ((CheckBox) v).isChecked();

                // Both branches leave the item's checked state equal to the box's state after the
                // click.
                if (flag) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }

                notifyDataSetChanged();
            }
        });

        fragment.updateMapButton();

        return view;
    }

    @Override
    public int getCount() {
        return MisafirUyeEczaneFragment.lastResult.getItems().length;
    }
}
