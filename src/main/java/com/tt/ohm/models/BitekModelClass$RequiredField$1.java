package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BitekModelClass$RequiredField$1 implements Parcelable.Creator<BitekModelClass$RequiredField> {
        @Override
        public BitekModelClass$RequiredField createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in write order.
            return new BitekModelClass$RequiredField(in);
        }

        @Override
        public BitekModelClass$RequiredField[] newArray(int size) {
            // The array comes back with null slots only, sized by the caller.
            return new BitekModelClass$RequiredField[size];
        }
    }
