/*
 * One entry with four public fields, each bound by its JSON key. The amount and the payment date
 * are stored as the strings received, so any numeric or date parsing happens outside this class.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class MisafirEFaturaDataClass implements Parcelable{

	@JsonField(value = "sirket")
	public String company;
	@JsonField(value = "hizmetno")
	public String serviceNo;
	@JsonField(value = "sonOdemeTarihi")
	public String lastPaymentDate;
	@JsonField(value = "tutar")
	public String amount;
	
	public MisafirEFaturaDataClass(){}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
