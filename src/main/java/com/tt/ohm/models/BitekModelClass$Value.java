package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

/**
 * One selectable value of a required field, with its selected state.
 */
public class BitekModelClass$Value implements Parcelable {
        protected BitekModelClass$Value(Parcel in) {
            value = in.readString();
            // A boolean is read from one byte. Any nonzero byte becomes true, matching the 1 or 0
            // written below.
            isSelected = in.readByte() != 0;
            requiredFieldValueId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            // A boolean is written as the byte 1 or 0, because it is stored in one byte.
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeInt(requiredFieldValueId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name when unparcelling.
         */
        public static final Creator<BitekModelClass$Value> CREATOR = new BitekModelClass$Value$1();

        @JsonField(value = "value")
        public String value;
        @JsonField(value = "isSelected")
        public boolean isSelected;
        @JsonField(value = "requiredFieldValueId")
        public int requiredFieldValueId;
    }
