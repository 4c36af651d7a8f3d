/*
 * An Apache HttpClient NameValuePair that can also be written to a Parcel as two strings, name
 * then value, and rebuilt through CREATOR.
 */
package com.tt.ohm.services;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.NameValuePair;

public class ParcelableNameValuePair implements Parcelable, NameValuePair {

    /**
     * Package-private fields with no setters. Only the two constructors assign them.
     */
    String name;
    String value;

    public ParcelableNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<ParcelableNameValuePair> CREATOR = new Parcelable.Creator<ParcelableNameValuePair>() {
        public ParcelableNameValuePair createFromParcel(Parcel in) {
            return new ParcelableNameValuePair(in);
        }

        public ParcelableNameValuePair[] newArray(int size) {
            return new ParcelableNameValuePair[size];
        }
    };

    /**
     * Reads name and then value, matching the order of writeToParcel. Because this constructor is
     * package-private, code outside the package rebuilds instances only through CREATOR.
     */
    ParcelableNameValuePair(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

}
