/*
 * Feeds a spinner straight from the controller's campaignNames list, read on every call rather
 * than copied. The count is one less than the list size, so the last name is never shown. Each row
 * is inflated afresh and set to typeface 0 and the name at its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.kazanmakmak.OHMKazanmakmakViewController;

public class KazanmakmakSpinnerAdapter extends BaseAdapter {

    final OHMKazanmakmakViewController controller;

    public KazanmakmakSpinnerAdapter(
            OHMKazanmakmakViewController ohmKazanmakmakViewController) {
        controller = ohmKazanmakmakViewController;
    }

    @Override
    public int getCount() {
        // Three campaign names give two rows, positions 0 and 1.
        return controller.campaignNames.size()-1;
    }

    @Override
    public Object getItem(int i) {
        // Null is returned, so a chosen value has to be looked up in campaignNames by position.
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
        LayoutInflater inflater = LayoutInflater.from(controller.activity);
        row = inflater.inflate(R.layout.spinner_rows, null);
        textView = (TextView) row.findViewById(R.id.spinnerText);
        textView.setTypeface(FontCache.getTypeface(0));
        textView.setText(controller.campaignNames.get(i));
        return row;
    }
}
