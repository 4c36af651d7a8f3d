package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * Response wrapper whose "returnData" key holds the list of records.
 */
public class ArizaSorgu implements Parcelable
{
	@JsonField(value = "returnData")
	public ArrayList<ArizaSorgu$ArizaSorguReturnData> returnData;

    public ArizaSorgu()
    {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
