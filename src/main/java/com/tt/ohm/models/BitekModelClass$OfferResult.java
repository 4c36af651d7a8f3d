package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

/**
 * Result option of an offer. Its parcel holds the name, then the id.
 */
public class BitekModelClass$OfferResult implements Parcelable {
        protected BitekModelClass$OfferResult(Parcel in) {
            // The read order mirrors writeToParcel: the string first, then the int.
            name = in.readString();
            offerResultId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(offerResultId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name when unparcelling.
         */
        public static final Creator<BitekModelClass$OfferResult> CREATOR = new BitekModelClass$OfferResult$1();

        @JsonField(value = "name")
        public String name;

        @JsonField(value = "offerResultId")
        public int offerResultId;
    }
