/*
 * Binds the "data" JSON array to a public list of PaymentDelayResponse entries. It also nests
 * VadeFarkiTutarlari, a Parcelable pair made of an amount string and an installment-count string.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;
import unnamed.PaymentDelayResponse;

public class VadeFarkiSorgula{

	@JsonField(value = "data")
	public ArrayList<PaymentDelayResponse> entries;
	
	public VadeFarkiSorgula(){}
	
	public static class VadeFarkiTutarlari implements Parcelable{
		@JsonField(value = "tutar")
		public String amount;
		@JsonField(value = "taksitSayisi")
		public String installmentCount;

		/**
		 * Rebuilds instances through the Parcel constructor. newArray returns an array of null
		 * entries.
		 */
		public static final Parcelable.Creator<VadeFarkiTutarlari> CREATOR = new Parcelable.Creator<VadeFarkiTutarlari>() {
			public VadeFarkiTutarlari createFromParcel(Parcel in) {
				return new VadeFarkiTutarlari(in);
			}

			public VadeFarkiTutarlari[] newArray(int size) {
				return new VadeFarkiTutarlari[size];
			}
		};

		public VadeFarkiTutarlari(){}
		
		/**
		 * Reads amount and then installmentCount, the same order writeToParcel uses. Both stay
		 * strings, so a null field comes back as null after the round trip.
		 */
		public VadeFarkiTutarlari(Parcel in) {
			amount = in.readString();
			installmentCount = in.readString();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(amount);
			dest.writeString(installmentCount);
		}
		
	}
}
