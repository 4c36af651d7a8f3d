/*
 * Feeds a spinner with the display text of the filter fragment's operation types, fetched through
 * a static accessor on each call. The last entry is left out of the count. Each row is inflated
 * anew, given typeface 0 from FontCache and set to that entry's text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.ith.IthFilterFragment;

public class IthFilterAdapter extends BaseAdapter {

    final IthFilterFragment fragment;

    public IthFilterAdapter(IthFilterFragment ithFilterFragment) {
        fragment = ithFilterFragment;
    }

    @Override
    public int getCount() {
        // One less than the list size, so a list of 4 types yields rows for positions 0 to 2.
        return IthFilterFragment.getOperationTypes(fragment).size() - 1;
    }

    @Override
    public Object getItem(int i) {
        // No item objects are exposed; a selection has to be mapped back through getOperationTypes
        // by position.
        return null;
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
        row = inflater.inflate(R.layout.spinner_rows, null);
        textView = (TextView) row.findViewById(R.id.spinnerText);
        textView.setTypeface(FontCache.getTypeface(0));
        textView.setText(IthFilterFragment.getOperationTypes(fragment).get(i).getText());
        return row;
    }
}
