package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BitekModelClass$OfferResult$1 implements Parcelable.Creator<BitekModelClass$OfferResult> {
        @Override
        public BitekModelClass$OfferResult createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is reachable within this package.
            return new BitekModelClass$OfferResult(in);
        }

        @Override
        public BitekModelClass$OfferResult[] newArray(int size) {
            // The array comes back with null slots only, sized by the caller.
            return new BitekModelClass$OfferResult[size];
        }
    }
