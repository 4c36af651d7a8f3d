/*
 * Passes touches on to a view used as a marker's info window before the map itself gets them. init
 * supplies the map and the vertical gap, and setMarkerWithInfoWindow names the marker and its
 * view. While that marker's window is shown, dispatchTouchEvent shifts each touch into the view's
 * own coordinates.
 */
package com.tt.ohm.eczaneuye;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapWrapperLayout extends RelativeLayout {
	private GoogleMap googleMap;
	private int yOffset;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Marker markerWithInfoWindow;
	private View infoWindow;

	/**
	 * yOffset is the distance in pixels between the marker's position and the bottom of its info
	 * window.
	 */
	public void init(GoogleMap map, int yOffset) {
		this.googleMap = map;
		this.yOffset = yOffset;
	}

	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		markerWithInfoWindow = marker;
		this.infoWindow = infoWindow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean ret = false;

		if (markerWithInfoWindow != null && markerWithInfoWindow.isInfoWindowShown() && (googleMap != null)
				&& (infoWindow != null)) {
			Point markerPoint = googleMap.getProjection().toScreenLocation(markerWithInfoWindow.getPosition());

			// The copy is the one that gets shifted, so the original reaches super unchanged; the
			// copy is recycled afterwards.
			MotionEvent copyEv = MotionEvent.obtain(ev);

			// Moves the origin to the window's top-left corner, which is centred on the marker and
			// yOffset pixels above it. For a marker at (300, 500), a 200x100 window and yOffset
			// 40, the offset is (-200, -360), so a touch at (250, 420) reaches the window as (50,
			// 60).
			copyEv.offsetLocation((-markerPoint.x + infoWindow.getWidth() / 2),
					(-markerPoint.y + infoWindow.getHeight() + yOffset));

			ret = infoWindow.dispatchTouchEvent(copyEv);
			copyEv.recycle();
		}

		// The map gets the event only when the info window did not consume it.
		ret = ret || super.dispatchTouchEvent(ev);

		return ret;
	}
}
