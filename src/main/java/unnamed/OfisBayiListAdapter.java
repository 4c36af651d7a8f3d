/*
 * List adapter over OfficeInfo entries that shows each office name lower-cased with Turkish rules
 * and passed through TextNormalizer, on alternating even and odd drawables. Rows are recycled
 * through an OfisBayiViewHolder kept as the view's tag. The holder also carries the office bound
 * to the row, and the row's click listener reads it back at click time to fill the arguments of
 * the detail fragment it opens through the fragment's activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.bizeulasin.OfisBayiListesi2Fragment;
import com.tt.ohm.bizeulasin.OfisBayiListesiDetayFragment;

import java.util.List;
import java.util.Locale;

public class OfisBayiListAdapter extends BaseAdapter {

	final OfisBayiListesi2Fragment fragment;
	// The data to show
	List<OfficeInfo> offices;

	public OfisBayiListAdapter(OfisBayiListesi2Fragment fragment,
			List<OfficeInfo> offices) {
		super();
		this.fragment = fragment;
		this.offices = offices;
	}

	@Override
	public int getCount() {
		return offices.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getOffice(arg0);
	}

	public OfficeInfo getOffice(int index) {
		return offices.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;

		OfisBayiViewHolder holder;

		if (myView == null) {
			LayoutInflater inflater = LayoutInflater
					.from(fragment.activity);
			myView = inflater.inflate(R.layout.bizeulasin_ofisbayi_item, null);
			holder = new OfisBayiViewHolder(fragment);
			holder.nameView = (TextView) myView.findViewById(R.id.tv_ofisbayi_item);
			holder.nameView.setTypeface(FontCache.getTypeface(0));

			myView.setTag(holder);
		} else {
			holder = (OfisBayiViewHolder) myView.getTag();
		}
		// Reset on every bind, so a recycled row's click handler, which reads the holder at click
		// time, gets the office the row now shows.
		holder.office = getOffice(position);

		String n = getOffice(position).officeName.toLowerCase(new Locale("tr", "TR"));
		n = TextNormalizer.normalize(n);
		holder.nameView.setText(n);

		// Even positions use the even-cell drawable and odd ones the odd-cell drawable, which also
		// overwrites a recycled row's old background.
		if (position % 2 == 0) {
			myView.setBackgroundResource(R.drawable.ofisbayicell_even);
		} else {
			myView.setBackgroundResource(R.drawable.ofisbayicell_odd);
		}

		myView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// v is the row view, whose tag is the holder set in getView.
				OfficeInfo office = ((OfisBayiViewHolder)v.getTag()).office;

				Bundle detailInfo = new Bundle();
				detailInfo.putString("officeName", office.officeName);
				detailInfo.putString("officeAddress", office.officeAddress);
				detailInfo.putString("phoneNumber", office.phoneNumber);
				detailInfo.putString("type", office.type);

				detailInfo.putString("MenuHeaderName",
						fragment.activity.getString(R.string.ofibayidetay_header));
				Fragment ofisBayiListesiDetayFragment = new OfisBayiListesiDetayFragment();
				ofisBayiListesiDetayFragment.setArguments(detailInfo);
				fragment.activity.replaceContent(R.id.contentlayout,
						ofisBayiListesiDetayFragment,
						true);

			}
		});

		return myView;
	}

}
