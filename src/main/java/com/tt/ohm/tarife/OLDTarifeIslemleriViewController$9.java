package com.tt.ohm.tarife;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tt.ohm.R;

class OLDTarifeIslemleriViewController$9 implements AdapterView.OnItemSelectedListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$9(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Child 0 is the spinner's selected item view. The hint text turns grey; any tariff turns
		// dark blue.
		TextView tv = (TextView) parent.getChildAt(0);
		if (!controller.getString(R.string.tarifevepaket).equalsIgnoreCase(tv.getText().toString())) {
			tv.setTextColor(OLDTarifeIslemleriViewController.getMenuActivity(controller).getResources().getColor(
					R.color.darkblue));
		} else {
			tv.setTextColor(ColorStateList.valueOf(Color.GRAY));
		}
		// son eleman secim ipucudur, secim sayilmaz
		if (position != controller.tarifeList.size() - 1) {
			// Picking the hint afterwards does not clear this: hasSelection stays true and confirm
			// stays enabled.
			controller.selectedTarife = controller.tarifeList.get(position);
			controller.hasSelection = true;
			controller.selectedIndex = position;
			controller.actionButton.setEnabled(true);
			controller.actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
		}
	}
}
