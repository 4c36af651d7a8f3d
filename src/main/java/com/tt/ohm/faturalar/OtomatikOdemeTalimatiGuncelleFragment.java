package com.tt.ohm.faturalar;

/**
 * Update form of a standing order: the order form that also asks for the card used until now and
 * sends the update request instead.
 */
public class OtomatikOdemeTalimatiGuncelleFragment extends OtomatikOdemeTalimatiVerFragment {

	@Override
	public boolean isUpdate() {
		return true;
	}
}
