/*
 * Lists the query results held as ArizaSorgu.ArizaSorguReturnData items, recycling rows through
 * ArizaSorguViewHolder and showing each item's reference number, notification time and open or
 * closed status. Tapping a row copies that item's fields into a Bundle and swaps in
 * MisafirArizaSorgulamaDetayFragment through the fragment's activity.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirActivty;
import com.tt.ohm.misafir.MisafirArizaSorgulamaDetayFragment;
import com.tt.ohm.misafir.MisafirArizaSorgulamaListFragment;
import com.tt.ohm.models.ArizaSorgu;

import java.util.List;

public class ArizaSorguAdapter extends BaseAdapter {

	final MisafirArizaSorgulamaListFragment fragment;
	List<ArizaSorgu.ArizaSorguReturnData> items;

	/**
	 * The raw List is stored unchecked, so each element must be an ArizaSorguReturnData or getView
	 * throws ClassCastException when it reads the item.
	 */
	public ArizaSorguAdapter(MisafirArizaSorgulamaListFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int id) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArizaSorguViewHolder holder;
		// Only a freshly inflated row gets a holder and its font setup; recycled rows get theirs
		// back from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.misafirarizasorgulamalistitem, null);
			holder = new ArizaSorguViewHolder(ArizaSorguAdapter.this);
			holder.titleView = (TextView) convertView.findViewById(R.id.kurum);
			holder.amountView = (TextView) convertView.findViewById(R.id.tutar);
			holder.statusButton = (Button) convertView.findViewById(R.id.durumimage);

			holder.titleView.setTypeface(FontCache.getTypeface(0));
			holder.amountView.setTypeface(FontCache.getTypeface(0));


			convertView.setTag(holder);
		} else {
			holder = (ArizaSorguViewHolder) convertView.getTag();
		}

		final ArizaSorgu.ArizaSorguReturnData data = items.get(position);

		// The view called amountView receives the notification time, not an amount.
		holder.titleView.setText(data.referenceNo);
		holder.amountView.setText(data.notificationTime);

		// status must be non-null. A case-insensitive match with "kapalı" shows the closed label,
		// and every other value, including an empty string, shows the open label.
		if (data.status.equalsIgnoreCase("kapalı")) {
			holder.statusButton.setText(R.string.kapali_altyazi);
		} else {
			holder.statusButton.setText(R.string.acik_altyazi);
		}

		// Both colours are set explicitly because a recycled row still carries the colour of its
		// previous position: even rows are white and odd rows light grey.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
		}

		// A new listener is attached on each bind so that it captures this position's data, not
		// the item the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("arizaTipi", data.faultType);
				bundle.putString("durumu", data.status);
				bundle.putString("irtibatAd", data.contactName);
				bundle.putString("irtibatTelNo", data.contactPhone);
				bundle.putString("irtibatGSM", data.contactMobile);
				bundle.putString("irtibatEmail", data.contactEmail);
				bundle.putString("bildirimZamani", data.notificationTime);
				bundle.putString("randevuZamani", data.appointmentTime);
				bundle.putString("refNo", data.referenceNo);

				bundle.putString("MenuHeaderName",
						fragment.resources.getString(R.string.arizadetay));
				Fragment fragment2 = new MisafirArizaSorgulamaDetayFragment();
				fragment2.setArguments(bundle);
				fragment.activity.replaceFragment(MisafirActivty.getContainerId(), fragment2, true);
			}
		});
		return convertView;
	}

}
