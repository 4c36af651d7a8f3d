package com.tt.ohm.misafir;

/**
 * Guest update form of a standing order: the order form that also asks for the card used until now
 * and sends the update request instead.
 */
public class MisafirOtomatikOdemeTalimatGuncelleFragment extends MisafirOtomatikOdemeTalimatVerFragment {

    @Override
    public boolean isUpdate() {
        return true;
    }
}
