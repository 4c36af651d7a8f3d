package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

/**
 * One debt in legal follow-up. The amount is in hundredths and is overwritten when the user pays
 * only a part of it; the dates arrive as yyyyMMdd. The whole object is sent back as JSON with the
 * payment and the receipt.
 */
public class HukukaIntikalOdeme$HukukaIntikalOdemeData implements Parcelable {

	@JsonField(value = "hizmetNo")
	public String serviceNo;
	@JsonField(value = "dosyaNo")
	public String fileNo;
	@JsonField(value = "ad")
	public String firstName;
	@JsonField(value = "soyad")
	public String lastName;
	@JsonField(value = "sozlesmeFesihTarihi")
	public String terminationDate;
	@JsonField(value = "tutar")
	public int amount;

	public static final Parcelable.Creator<HukukaIntikalOdeme$HukukaIntikalOdemeData> CREATOR = new Parcelable.Creator<HukukaIntikalOdeme$HukukaIntikalOdemeData>() {
		public HukukaIntikalOdeme$HukukaIntikalOdemeData createFromParcel(Parcel in) {
			return new HukukaIntikalOdeme$HukukaIntikalOdemeData(in);
		}

		public HukukaIntikalOdeme$HukukaIntikalOdemeData[] newArray(int size) {
			return new HukukaIntikalOdeme$HukukaIntikalOdemeData[size];
		}
	};

	public HukukaIntikalOdeme$HukukaIntikalOdemeData() {
	}

	public HukukaIntikalOdeme$HukukaIntikalOdemeData(Parcel in) {
		serviceNo = in.readString();
		fileNo = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		terminationDate = in.readString();
		amount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceNo);
		dest.writeString(fileNo);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(terminationDate);
		dest.writeInt(amount);
	}
}
