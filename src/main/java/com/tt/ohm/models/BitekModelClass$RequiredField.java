package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

/**
 * Field an offer requires, with its selectable values nested as a typed list.
 */
public class BitekModelClass$RequiredField implements Parcelable {
        /**
         * Reads match writeToParcel one for one: name, type, values, text, id. Reordering either
         * method alone corrupts every later value.
         */
        protected BitekModelClass$RequiredField(Parcel in) {
            name = in.readString();
            type = in.readString();
            // A null values list written by writeTypedList reads back as null, not as an empty
            // list.
            values = in.createTypedArrayList(BitekModelClass$Value.CREATOR);
            text = in.readString();
            requiredFieldId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(type);
            dest.writeTypedList(values);
            dest.writeString(text);
            dest.writeInt(requiredFieldId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name when unparcelling.
         */
        public static final Creator<BitekModelClass$RequiredField> CREATOR = new BitekModelClass$RequiredField$1();

        @JsonField(value = "name")
        public String name;
        @JsonField(value = "type")
        public String type;
        @JsonField(value = "values")
        public List<BitekModelClass$Value> values;

        @JsonField(value = "text")
        public String text;

        @JsonField(value = "requiredFieldId")
        public int requiredFieldId;
    }
