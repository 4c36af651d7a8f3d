package com.tt.ohm.tarife;

import android.view.View;

class OLDTarifeIslemleriViewController$8 implements View.OnClickListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$8(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The date row opens the picker. The future-date row flips the checkbox and shows or hides
		// the date row.
		if (v.getId() == controller.dateLayout.getId()) {
			controller.showDatePicker();
		}else if(v.getId() == controller.futureDateLayout.getId()){
			boolean isChecked = controller.futureDateCheckBox.isChecked();
			OLDTarifeIslemleriViewController.access$1700(controller, !isChecked); 
		}			
	}
	
}
