/*
 * Fills list rows from a list of fault query results, reusing inflated rows through an
 * ArizaViewHolder kept as each row's tag. getView shows the service number, reference number and
 * notification time, sets the status button by status and alternates the row background. It wires
 * both the status button and the whole row to open an ArizaSorgulamaDetayFragment with the same
 * bundle of fields. The owning fragment's activity supplies the inflater, the strings and the
 * replaceContent call used to navigate.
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
import com.tt.ohm.bizeulasin.ArizaSorgulamaDetayFragment;
import com.tt.ohm.bizeulasin.ArizaSorgulamaFragment;
import com.tt.ohm.models.ArizaSorgu;

import java.util.List;

public class ArizaListAdapter extends BaseAdapter {

	/**
	 * The owning fragment; its activity field is used for inflation, string lookup and fragment
	 * replacement.
	 */
	final ArizaSorgulamaFragment fragment;
	// The data to show
	List<ArizaSorgu.ArizaSorguReturnData> items;

	public ArizaListAdapter(ArizaSorgulamaFragment fragment,
			List<ArizaSorgu.ArizaSorguReturnData> items) {
		super();
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;

		ArizaViewHolder holder;

		// Child views are looked up and fonts set only when no recycled row is passed in; a
		// recycled row brings its holder back through getTag.
		if (myView == null) {
			LayoutInflater inflater = LayoutInflater
					.from(fragment.activity);
			myView = inflater.inflate(R.layout.arizasorgulamalistitem, null);
			holder = new ArizaViewHolder(this);
			holder.dateView = (TextView) myView.findViewById(R.id.sotarih);
			holder.institutionView = (TextView) myView.findViewById(R.id.kurum);
			holder.amountView = (TextView) myView.findViewById(R.id.tutar);
			holder.statusButton = (Button) myView.findViewById(R.id.durumimage);

			holder.dateView.setTypeface(FontCache.getTypeface(0));
			holder.institutionView.setTypeface(FontCache
					.getTypeface(0));
			holder.amountView
					.setTypeface(FontCache.getTypeface(0));

			myView.setTag(holder);
		} else {
			holder = (ArizaViewHolder) myView.getTag();
		}

		// Final so the click listeners below capture the item of this position, not of whatever
		// position the row shows later.
		final ArizaSorgu.ArizaSorguReturnData data = items.get(position);
		holder.dateView.setText(data.serviceNo);
		holder.institutionView.setText(data.referenceNo);
		holder.amountView.setText(data.notificationTime);

		// Case-insensitive match on the status; a null status throws NullPointerException here.
		// Both branches set text and background, so a recycled row never keeps the other state.
		if (data.status.equalsIgnoreCase("kapal\u0131")) {
			holder.statusButton.setText("");
			holder.statusButton.setBackgroundResource(R.drawable.kapali);
		} else {
			holder.statusButton.setText(R.string.acik_altyazi);
			holder.statusButton.setBackgroundResource(0);
		}
		// Even positions get white, odd ones light grey, e.g. position 3 gives #eeeeee. Both
		// branches set a colour, so a recycled row never keeps the stripe of its old position.
		if (position % 2 == 0) {
			myView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			myView.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
		
		// A new listener replaces the old one on every bind, so a recycled button opens the item
		// now shown.
		holder.statusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle detailInfo = new Bundle();
				detailInfo.putString("arizaTipi", data.faultType);
				detailInfo.putString("durumu", data.status);
				detailInfo.putString("irtibatAd",
						data.contactName);
				detailInfo.putString("irtibatTelNo", data.contactPhone);
				detailInfo.putString("irtibatGSM",
						data.contactMobile);
				detailInfo.putString("irtibatEmail",
						data.contactEmail);
				detailInfo.putString("bildirimZamani",
						data.notificationTime);
				detailInfo.putString("randevuZamani",
						data.appointmentTime);
				detailInfo.putString("refNo", data.referenceNo);
				// Carries the header title for the detail screen, read from the activity's
				// resources.
				detailInfo.putString("MenuHeaderName",
						fragment.activity
								.getString(R.string.arizadetay));

				Fragment arizaSorgulamaDetayFragment = new ArizaSorgulamaDetayFragment();
				arizaSorgulamaDetayFragment.setArguments(detailInfo);
				fragment.activity.replaceContent(R.id.contentlayout,
						arizaSorgulamaDetayFragment, true);
			}
		});
		

		
		// Builds the same bundle as the status button listener, so a change to the detail keys has
		// to be made in both places.
		myView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle detailInfo = new Bundle();
				detailInfo.putString("arizaTipi", data.faultType);
				detailInfo.putString("durumu", data.status);
				detailInfo.putString("irtibatAd",
						data.contactName);
				detailInfo.putString("irtibatTelNo", data.contactPhone);
				detailInfo.putString("irtibatGSM",
						data.contactMobile);
				detailInfo.putString("irtibatEmail",
						data.contactEmail);
				detailInfo.putString("bildirimZamani",
						data.notificationTime);
				detailInfo.putString("randevuZamani",
						data.appointmentTime);
				detailInfo.putString("refNo", data.referenceNo);
				detailInfo.putString("MenuHeaderName",
						fragment.activity
								.getString(R.string.arizadetay));

				Fragment arizaSorgulamaDetayFragment = new ArizaSorgulamaDetayFragment();
				arizaSorgulamaDetayFragment.setArguments(detailInfo);
				fragment.activity.replaceContent(R.id.contentlayout,
						arizaSorgulamaDetayFragment, true);
			}
		});

		return myView;
	}

}
