/*
 * Supplies spinner rows from the host fragment's limit list, which it reads through the fragment's
 * static accessor on every call instead of holding a copy. The count is one less than the list
 * size, so the final entry is never offered as a row. Each row is inflated fresh. Entries other
 * than the title string get a " TL" suffix, the regular text color and 16sp size, while the title
 * entry is drawn in the hint color at 14sp.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.fus.FusBelirlemeFragment;

public class FusSpinnerAdapter extends BaseAdapter {

    final FusBelirlemeFragment fragment;

    public FusSpinnerAdapter(FusBelirlemeFragment loginFragment) {
        super();
        fragment = loginFragment;
    }

    @Override
    public Object getItem(int i) {
        return itemAt(i);
    }

    @Override
    public int getCount() {
        // With five entries in the list, positions 0 to 3 are shown and the last entry is never
        // requested.
        return FusBelirlemeFragment.getLimitList(fragment).size() - 1;
    }

    public String itemAt(int position) {
        return FusBelirlemeFragment.getLimitList(fragment).get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View row;
        TextView textView;

        LayoutInflater inflater = LayoutInflater.from(fragment.activity);
        // No convertView reuse happens here; every call inflates a new row attached to the
        // spinner's parent for layout params only.
        row = inflater.inflate(R.layout.spinner_rows3, viewGroup, false);
        textView = (TextView) row.findViewById(R.id.textView1);

        String s = FusBelirlemeFragment.getLimitList(fragment).get(i);

        // Only non-title entries get the currency suffix, so an entry "50" is shown as "50 TL"
        // while the title text is shown unchanged.
        if (!s
                .equalsIgnoreCase(fragment.getString(R.string.fus_spinner_title)))
            s = FusBelirlemeFragment.getLimitList(fragment).get(i) + " TL";
        else
            s = FusBelirlemeFragment.getLimitList(fragment).get(i);

        textView.setText(s);
        textView.setTypeface(FontCache.getTypeface(0));
        // The title entry is styled like a placeholder: hint color and smaller text.
        if (!FusBelirlemeFragment.getLimitList(fragment).get(i)
                .equals(fragment.getString(R.string.fus_spinner_title))) {
            textView.setTextColor(fragment.activity.getResources().getColor(R.color.et_color));
            textView.setTextSize(16);
        } else {
            textView.setTextColor(ContextCompat.getColor(fragment.getActivity(),
                    R.color.et_hintcolor));
            textView.setTextSize(14);
        }

        return row;
    }

}
