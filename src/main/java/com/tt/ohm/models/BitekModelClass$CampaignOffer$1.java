package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BitekModelClass$CampaignOffer$1 implements Parcelable.Creator<BitekModelClass$CampaignOffer> {
    @Override
    public BitekModelClass$CampaignOffer createFromParcel(Parcel in) {
        // Delegates to the protected constructor, which reads the fields in write order.
        return new BitekModelClass$CampaignOffer(in);
    }

    @Override
    public BitekModelClass$CampaignOffer[] newArray(int size) {
        // The array comes back with null slots, sized by the caller.
        return new BitekModelClass$CampaignOffer[size];
    }
}
