package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BitekModelClass$1 implements Parcelable.Creator<BitekModelClass> {
    @Override
    public BitekModelClass createFromParcel(Parcel in) {
        // Delegates to the protected constructor, which this class can reach because it is in the
        // same package.
        return new BitekModelClass(in);
    }

    @Override
    public BitekModelClass[] newArray(int size) {
        // The array comes back filled with nulls, sized by the caller.
        return new BitekModelClass[size];
    }
}
