package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BitekModelClass$ReturnData$1 implements Parcelable.Creator<BitekModelClass$ReturnData> {
        @Override
        public BitekModelClass$ReturnData createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in write order.
            return new BitekModelClass$ReturnData(in);
        }

        @Override
        public BitekModelClass$ReturnData[] newArray(int size) {
            // The array comes back with null slots, sized by the caller.
            return new BitekModelClass$ReturnData[size];
        }
    }
