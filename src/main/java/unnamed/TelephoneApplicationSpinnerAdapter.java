/*
 * Feeds a spinner from the label list that MisafirTelefonBasvuruFragment.getFaultTypeLabels
 * returns for the fragment, building a new styled text row on every getView. The list is fetched
 * again on each call instead of being held, so every method sees the labels as the fragment
 * currently returns them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirTelefonBasvuruFragment;

public class TelephoneApplicationSpinnerAdapter extends BaseAdapter {

    final MisafirTelefonBasvuruFragment fragment;

    public TelephoneApplicationSpinnerAdapter(MisafirTelefonBasvuruFragment fragment) {
        this.fragment = fragment;
    }

    public Object getItem(int position) {
        return getOption(position);
    }

    /**
     * Subtracting one hides the final label, so positions run from zero to the list size minus
     * two.
     */
    public int getCount() {
        return MisafirTelefonBasvuruFragment.getFaultTypeLabels(fragment).size() - 1;
    }

    public String getOption(int position) {
        return MisafirTelefonBasvuruFragment.getFaultTypeLabels(fragment).get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.spinner_rows2, null);
        TextView v = (TextView) convertView.findViewById(R.id.textView1);
        v.setText(MisafirTelefonBasvuruFragment.getFaultTypeLabels(fragment).get(position));
        v.setTypeface(FontCache.getTypeface(0));

        // As in the request type spinner, the label is compared by reference: only a label that is
        // the same object as the placeholder string gets the hint colour, and any other gets
        // et_color.
        if (MisafirTelefonBasvuruFragment.getFaultTypeLabels(fragment).get(position) != fragment.getString(R.string.arizatipi_selected_spinner)) {
            v.setTextColor(fragment.activity.getResources().getColor(R.color.et_color));
        } else {
            v.setTextColor(fragment.getResources().getColor(R.color.et_hintcolor));
        }

        return convertView;
    }
}
