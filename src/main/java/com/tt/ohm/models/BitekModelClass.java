package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

/**
 * Top-level response. The fields are parcelled in a fixed order that the constructor and
 * writeToParcel must share.
 */
public class BitekModelClass implements Parcelable {

    protected BitekModelClass(Parcel in) {
        // A boolean travels as one byte, 1 or 0. Any nonzero byte reads back as true.
        success = in.readByte() != 0;
        // The list is rebuilt with the element CREATOR. A list written as null reads back as null.
        returnData = in.createTypedArrayList(BitekModelClass$ReturnData.CREATOR);
        bohmCode = in.readString();
    }

	@JsonField(value = "success")
	public boolean success;
	@JsonField(value = "returnData")
	public List<BitekModelClass$ReturnData> returnData;
	@JsonField(value = "bohmCode")
	public String bohmCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeTypedList(returnData);
        dest.writeString(bohmCode);
    }

    /**
     * Android finds this field by name when unparcelling.
     */
    public static final Parcelable.Creator<BitekModelClass> CREATOR = new BitekModelClass$1();

}
