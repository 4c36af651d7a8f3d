/*
 * Lists billing periods from the owning fragment's chartItems, each with a month name, a year, a
 * total fee and a progress bar scaled to the fragment's maxValue. getView inflates a new row on
 * every call and does not use convertView. Tapping a row opens the usage detail screen for that
 * period through the fragment's activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.GorusmeDetayGrafikViewFragment;
import com.tt.ohm.faturalar.KullanimDetayFragment;

public class UsageSummaryAdapter extends BaseAdapter {
	
	GorusmeDetayGrafikViewFragment fragment;
    
    public UsageSummaryAdapter(GorusmeDetayGrafikViewFragment fragment) {
		super();
		this.fragment = fragment;
	}
    @Override
    public int getCount() {
        return fragment.chartItems.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated each time, so nothing set here can leak into another position.
        LayoutInflater inflater = LayoutInflater.from(fragment.activity);
        View rowView = inflater.inflate(R.layout.kumulatiffaturaozetitem, null);
        
        TextView monthText = (TextView)rowView.findViewById(R.id.donem);
        TextView amountText = (TextView)rowView.findViewById(R.id.tutartxt);
        monthText.setTypeface(FontCache.getTypeface(0));
        amountText.setTypeface(FontCache.getTypeface(0));
        
        ProgressBar progress = (ProgressBar)rowView.findViewById(R.id.tutarprogress);

        final PeriodUsage usage = fragment.chartItems.get(position);
        // period is read as yyyyMM; the first four characters are the year.
        String year = usage.period.substring(0, 4);
        // Example: month "07" parses to 7, which is passed to monthName and followed by the year.
        monthText.setText(GorusmeDetayGrafikViewFragment.monthName(Integer.parseInt(usage.period.substring(4, 6))) + " " + year);

        amountText.setText(fragment.formatAmount(usage.periodTotalFee)+ " ");
        // maxValue and the fee are cast to int, which drops fractions, so a fee of 123.9 fills the
        // bar to 123.
        progress.setMax((int)fragment.maxValue);
        progress.setProgress((int)usage.periodTotalFee);

        // Opens the usage detail for this period. The local fragment inside shadows the field, so
        // fragment.headerName still resolves to the field and the call after it is qualified.
        rowView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The detail screen gets the period, its total fee and the header name
						// under these keys.
						bundle.putString("donem", usage.period);
						bundle.putDouble("donemTotalUcret", usage.periodTotalFee);
						bundle.putString("MenuHeaderName", fragment.headerName);

						Fragment fragment = new KullanimDetayFragment();

						fragment.setArguments(bundle);
						UsageSummaryAdapter.this.fragment.activity.replaceContent(R.id.contentlayout, fragment, true);
					}
        });

        return rowView;
    }
}
