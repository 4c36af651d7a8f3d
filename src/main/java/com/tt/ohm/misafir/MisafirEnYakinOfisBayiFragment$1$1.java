package com.tt.ohm.misafir;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.tt.ohm.R;

/**
 * Builds the whole popup in getInfoWindow. Because that returns a view, getInfoContents is never
 * used.
 */
class MisafirEnYakinOfisBayiFragment$1$1 implements GoogleMap.InfoWindowAdapter {
    
	final MisafirEnYakinOfisBayiFragment$1 listener;

    MisafirEnYakinOfisBayiFragment$1$1(MisafirEnYakinOfisBayiFragment$1 listener)
    {
        super();
        this.listener = listener;
    }

    @Override
	public View getInfoContents(Marker marker) {
		return null;
	}

    @Override
	public View getInfoWindow(Marker marker) {
		// A new popup is inflated on each marker tap, so visibility starts from the layout
		// defaults every time. The fragment's view fields always point at the latest popup.
		View v = listener.fragment.activity.getLayoutInflater().inflate(R.layout.info_window_layout,
				null);
		listener.fragment.addressView = (TextView) v.findViewById(R.id.adress);
		listener.fragment.distanceView = (TextView) v.findViewById(R.id.mesafe);
		listener.fragment.nameView = (TextView) v.findViewById(R.id.eczaneName);
		listener.fragment.phoneView = (TextView) v.findViewById(R.id.telefonNumber);
		listener.fragment.phoneLayout = (LinearLayout) v.findViewById(R.id.telefonNumberLinearLayout);
		listener.fragment.dutyLayout = (LinearLayout) v.findViewById(R.id.nobetciLinearInfoWindow);
		listener.fragment.dutyLayout.setVisibility(View.GONE);
		listener.fragment.distanceLayout = (LinearLayout) v.findViewById(R.id.mesafeLinearInfoWindow);
		listener.fragment.distanceLayout.setVisibility(View.GONE);

		// The lines below need the marker title to match an office name in the current list.
		listener.fragment.selectedOffice = MisafirEnYakinOfisBayiFragment.access$900(listener.fragment, marker);
		listener.fragment.nameView.setText(listener.fragment.selectedOffice.getName()
				+ " " + listener.fragment.getString(R.string.ofisi));
		// An empty phone hides the phone row; the empty text is still set below.
		if (listener.fragment.selectedOffice.getPhone().length() == 0) {
			listener.fragment.phoneView.setVisibility(View.GONE);
			listener.fragment.phoneLayout.setVisibility(View.GONE);
		}
		listener.fragment.phoneView.setText(listener.fragment.selectedOffice.getPhone());
		listener.fragment.addressView.setText(listener.fragment.selectedOffice.getAddress());
		listener.fragment.distanceView.setText(listener.fragment.selectedOffice.getDistance());

		return v;
	}
}
