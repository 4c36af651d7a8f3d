/*
 * Response model that binds the "returnData" JSON array to a public list of
 * MisafirEFaturaDataClass entries. Callers read and write the list directly.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class MisafirEFaturaClass implements Parcelable{

	@JsonField(value = "returnData")
	public ArrayList<MisafirEFaturaDataClass> dataItems;
	
	public MisafirEFaturaClass(){}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
