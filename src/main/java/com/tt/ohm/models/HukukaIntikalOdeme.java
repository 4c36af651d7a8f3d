package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * Reply of the legal-follow-up query: the subscriber's debts in legal follow-up under "data".
 */
public class HukukaIntikalOdeme
{
	@JsonField(value = "data")
	public ArrayList<HukukaIntikalOdemeData> data;

	/**
	 * One debt in legal follow-up. The amount is in hundredths and is overwritten when the user pays
	 * only a part of it; the dates arrive as yyyyMMdd. The whole object is sent back as JSON with the
	 * payment and the receipt.
	 */
	public static class HukukaIntikalOdemeData implements Parcelable {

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

		public static final Parcelable.Creator<HukukaIntikalOdemeData> CREATOR = new Parcelable.Creator<HukukaIntikalOdemeData>() {
			public HukukaIntikalOdemeData createFromParcel(Parcel in) {
				return new HukukaIntikalOdemeData(in);
			}

			public HukukaIntikalOdemeData[] newArray(int size) {
				return new HukukaIntikalOdemeData[size];
			}
		};

		public HukukaIntikalOdemeData() {
		}

		public HukukaIntikalOdemeData(Parcel in) {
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
}
