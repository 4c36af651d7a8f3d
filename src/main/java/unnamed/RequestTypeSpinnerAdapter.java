/*
 * Feeds a spinner from the fragment's typeLabels list. Each row is a text view with the shared
 * typeface and a colour chosen by comparing the label with the placeholder string resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirIstekBildirimiFragment;

public class RequestTypeSpinnerAdapter extends BaseAdapter {

    final MisafirIstekBildirimiFragment fragment;

    public RequestTypeSpinnerAdapter(MisafirIstekBildirimiFragment fragment) {
        this.fragment = fragment;
    }

    public Object getItem(int position) {
        return getOption(position);
    }

    /**
     * One less than the number of labels, so the last label in typeLabels is never offered as a
     * row.
     */
    public int getCount() {
        return fragment.typeLabels.size() - 1;
    }

    public String getOption(int position) {
        return fragment.typeLabels.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the offered convertView is overwritten, not reused.
        convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.spinner_rows2, null);
        TextView tv = (TextView) convertView.findViewById(R.id.textView1);
        tv.setText(fragment.typeLabels.get(position));
        tv.setTypeface(FontCache.getTypeface(0));

        // The two strings are compared with !=, which compares references; the row gets the hint
        // colour only when both are the same object.
        if (fragment.typeLabels.get(position) != fragment.getString(R.string.istekbildirimi_selected_spinner)) {
            tv.setTextColor(fragment.activity.getResources().getColor(R.color.et_color));
        } else {
            tv.setTextColor(fragment.getResources().getColor(R.color.et_hintcolor));
        }

        return convertView;
    }
}
