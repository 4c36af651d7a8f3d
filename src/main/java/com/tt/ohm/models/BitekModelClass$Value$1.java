package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BitekModelClass$Value$1 implements Parcelable.Creator<BitekModelClass$Value> {
        @Override
        public BitekModelClass$Value createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in write order.
            return new BitekModelClass$Value(in);
        }

        @Override
        public BitekModelClass$Value[] newArray(int size) {
            // The array comes back with null slots, sized by the caller.
            return new BitekModelClass$Value[size];
        }
    }
