/*
 * Shows e-invoice records as rows with a radio button and lets the user pick one row. getView
 * builds one row per position and keeps it in rowViews, so the map holds every row ever shown, and
 * the radio listener uses it to find and uncheck the earlier choice. Each choice is recorded in
 * selectedPosition, and a key built from the record's month and year is passed to the optional
 * listener together with the record id. Call setListener before the user taps for the selection to
 * be reported.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tt.ohm.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class EFaturaListAdapter extends ArrayAdapter<EFaturaRecord> {

    Activity activity;
    /**
     * Holds every built row, keyed by position; getView serves rows from here instead of reusing
     * convertView, so each row keeps its own holder and listener.
     */
    Map<Integer, View> rowViews;
    /**
     * -1 means no row is chosen; otherwise it is the position of the last checked radio button.
     */
    int selectedPosition = -1;
    EFaturaSelectionListener listener;

    public EFaturaListAdapter(Activity activity) {
        super(activity, 0);
        this.activity = activity;
        rowViews = new LinkedHashMap<>();
    }

    public void setListener(EFaturaSelectionListener listener)
    {
        this.listener = listener;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cached row is returned unchanged, so its texts and background are set only once, when
        // the row is first built.
        View rowView = rowViews.get(position);
        if (rowView == null) {

            rowView = activity.getLayoutInflater().inflate(R.layout.listview_item_efatura, null, true);
            final EFaturaViewHolder holder = new EFaturaViewHolder();

            holder.radioButton = (RadioButton)rowView.findViewById(R.id.radio_button_listview_item_efatura);
            holder.dateText = (TextView)rowView.findViewById(R.id.text_view_tarih_listview_item_efatura);
            holder.priceText = (TextView)rowView.findViewById(R.id.text_view_fiyat_listview_item_efatura);
            holder.institutionText = (TextView)rowView.findViewById(R.id.text_view_kurum_listview_item_efatura);
            holder.mainLayout = (LinearLayout)rowView.findViewById(R.id.main_layout_listview_item_efatura);

            holder.item = getItem(position);

            holder.institutionText.setText(activity.getString(R.string.turktelekom));
            // The record date is read as yyyyMMdd and shown as dd.MM.yyyy; it needs at least 8
            // characters or substring throws.
            String day = getItem(position).getDate().substring(6, 8);
            String month = getItem(position).getDate().substring(4, 6);
            String year = getItem(position).getDate().substring(0, 4);
            holder.dateText.setText(day + "." + month + "." + year);
            // amount is given in hundredths; shown with a comma and two decimals
            String[] priceParts = Float.toString(Float.parseFloat(getItem(position).getAmount()) / 100).split("[.]");
            // Example: amount "12345" gives 123.45f, "123.45", parts ["123","45"], so "123,45";
            // amount "1200" gives "12.0", and "0"+"00" cut to two characters gives "12,00".
            String tutar = priceParts.length == 0 ? "00" : priceParts.length == 2 ? (priceParts[1] + "00").substring(0, 2) : "00";
            String amountString = priceParts[0] + "," + tutar;
            holder.priceText.setText("" + amountString);
            // Only even rows get a background; odd rows keep the layout's default, which is enough
            // because a row is never rebound to another position.
            if (position % 2 == 0) {
               holder.mainLayout.setBackgroundResource(R.drawable.fatura_odeme_table_odd);
            }


            holder.position = position;
            rowView.setTag(holder);
            // The holder is put on the radio button as well, so the listener can get the row's
            // record and position from the button it is given.
            holder.radioButton.setTag(holder);
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    EFaturaViewHolder viewHolder = (EFaturaViewHolder)compoundButton.getTag();
                    if(selectedPosition != -1)
                    {
                        // The earlier row is looked up in the cache; it was built when it was
                        // chosen, so the map still has it.
                        EFaturaViewHolder selected = (EFaturaViewHolder) rowViews.get(selectedPosition).getTag();
                        selected.radioButton.setChecked(false);
                    }
                    // Updated only after the old row is unchecked, because the lookup above needs
                    // the previous value.
                    selectedPosition = viewHolder.position;
                    String month = viewHolder.item.getDate().substring(4, 6);
                    String year = viewHolder.item.getDate().substring(0, 4);
                    // key is the month without its leading zero followed by the year
                    if (month.startsWith("0"))
                        month = month.replace("0","");
                    // Example: month "03" becomes "3", so the key is "3" followed by the
                    // four-digit year; month "11" stays "11".
                    String key = month + year;
                    String value = viewHolder.item.getId();
                    // No listener is required; without one, the choice is still recorded in
                    // selectedPosition.
                    if (listener != null) {
                        listener.onSelected(key, value);
                    }
                }
            });

            rowViews.put(position, rowView);
        }
        return rowView;
    }

    /**
     * Returns -1 until a radio button has been checked.
     */
    public int getSelectedPosition()
    {
        return selectedPosition;
    }

}
