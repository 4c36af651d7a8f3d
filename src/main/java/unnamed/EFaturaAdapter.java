/*
 * Shows selectable bill rows, each with a radio button, and at most one of them stays checked.
 * Each position's row is built once, stored in viewCache and returned from there on later calls,
 * so the passed-in convertView is not used. Checking a row unchecks the previously selected cached
 * row and records selectedPosition. It then reports the month and year of the row's last payment
 * date, plus its service number, to the EFaturaSelectionListener if one is set.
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
import com.tt.ohm.models.MisafirEFaturaDataClass;

import java.util.LinkedHashMap;
import java.util.Map;

public class EFaturaAdapter extends ArrayAdapter<MisafirEFaturaDataClass> {

    /**
     * -1 means no row has been checked yet; getSelectedPosition returns it unchanged.
     */
    int selectedPosition = -1;
    EFaturaSelectionListener listener;
    Map<Integer, View> viewCache;

    Activity activity;

    public EFaturaAdapter(Activity context) {
        super(context, 0);
        activity = context;
        viewCache = new LinkedHashMap<Integer, View>();
    }

    public void setListener(EFaturaSelectionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView1, ViewGroup parent) {

        View rowView = viewCache.get(position);

        if(rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.listview_item_efatura, null, true);

            EFaturaViewHolder2 holder = new EFaturaViewHolder2();
            holder.radioButton = (RadioButton) rowView.findViewById(R.id.radio_button_listview_item_efatura);
            holder.tarihView = (TextView) rowView.findViewById(R.id.text_view_tarih_listview_item_efatura);
            holder.fiyatView = (TextView) rowView.findViewById(R.id.text_view_fiyat_listview_item_efatura);
            holder.kurumView = (TextView) rowView.findViewById(R.id.text_view_kurum_listview_item_efatura);
            holder.layout = (LinearLayout) rowView.findViewById(R.id.main_layout_listview_item_efatura);

            holder.data = getItem(position);

            holder.kurumView.setText(activity.getString(R.string.turktelekom));

            // lastPaymentDate is read as yyyyMMdd text of at least eight characters, and shorter
            // values throw StringIndexOutOfBoundsException. The row shows it reordered as
            // dd.MM.yyyy.
            String day = getItem(position).lastPaymentDate.substring(6, 8);
            String month = getItem(position).lastPaymentDate.substring(4,6);
            String year = getItem(position).lastPaymentDate.substring(0, 4);
            holder.tarihView.setText(day+"."+month+"."+year);

            String manat;
            // The amount is split at a literal dot, and the fraction is padded, then cut to two
            // digits: "12.5" gives "12,50", "12" gives "12,00" and "12.345" gives "12,34".
            String [] tokens = getItem(position).amount.split("[.]");
            String cent = tokens.length != 0 ? tokens.length == 2 ?  tokens[1] + "00" : "00" : "00";
            cent = cent.substring(0,2);

            manat = tokens[0]+","+cent;

            holder.fiyatView.setText(""+manat);
            
            // Only even positions get the odd-row drawable; odd positions keep the layout's own
            // background.
            if (position % 2 == 0)
            	holder.layout.setBackgroundResource(R.drawable.fatura_odeme_table_odd);

            holder.position = position;
            rowView.setTag(holder);

            holder.radioButton.setTag(holder);

            //this is where events are handled
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the previous button below fires this listener again with false.
                    // Returning here keeps that call from changing the selection or notifying the
                    // listener.
                    if(!isChecked) {
                        return;
                    }
                    EFaturaViewHolder2 checkedViewHolder = (EFaturaViewHolder2) buttonView.getTag();

                    if(selectedPosition != -1) {
                        View pastView = viewCache.get(selectedPosition);
                        EFaturaViewHolder2 pastHolder = (EFaturaViewHolder2) pastView.getTag();
                        pastHolder.radioButton.setChecked(false);
                    }

                    selectedPosition = checkedViewHolder.position;

                    String date = checkedViewHolder.data.lastPaymentDate;
                    String serviceNo = checkedViewHolder.data.serviceNo;

                    String year = date.substring(0,4);
                    String month = date.substring(4,6);

                    // A leading zero is dropped from the month, so month "03" becomes "3" and the
                    // reported string is "3" followed by the four year digits.
                    if(month.startsWith("0")) {
                        month = month.replace("0","");
                    }

                    String dateString = month+year;
                    if(listener != null) {
                        listener.onSelected(dateString, serviceNo);
                    }
                }

            });
            viewCache.put(position, rowView);
        }
        return rowView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
