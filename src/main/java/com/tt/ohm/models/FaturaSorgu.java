/*
 * Holds invoice-query results from JSON, where records can arrive under the "data" key or the
 * "returnData" key and each record maps to a FaturaSorguData. Only the record class is Parcelable.
 * It writes and reads its sixteen fields in one fixed order that differs from the order in which
 * they are declared.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class FaturaSorgu
{
	/**
	 * Both lists hold the same record type, one list per possible JSON key; this class does not
	 * merge them.
	 */
	@JsonField(value = "data")
	public ArrayList<FaturaSorguData> data;
	@JsonField(value = "returnData")
	public ArrayList<FaturaSorguData> returnData;

	public static class FaturaSorguData implements Parcelable {

		@JsonField(value = "hesaplananGecikme")
		public String calculatedDelay;
		@JsonField(value = "faturano")
		public String invoiceNo;
		@JsonField(value = "odemeTarihi")
		public String paymentDate;
		@JsonField(value = "paraBirimi")
		public String currency;
		@JsonField(value = "id")
		public String recordId;
		@JsonField(value = "ttsHesapId")
		public String ttsAccountId;
		@JsonField(value = "aboneId")
		public String subscriberId;
		@JsonField(value = "hesaplananReeskont")
		public String calculatedDiscount;
		@JsonField(value = "sonOdemeTarihi")
		public String dueDate;
		@JsonField(value = "hizmetno")
		public String serviceNo;
		@JsonField(value = "faturaTaksitNo")
		public String installmentNo;
		@JsonField(value = "odemeDonemi")
		public String paymentPeriod;
		@JsonField(value = "adSoyad")
		public String fullName;
		/**
		 * amount, company and invoiceStatus are ints while every other field, dates and ids
		 * included, is a String, and the parcel code uses readInt and writeInt for exactly these
		 * three.
		 */
		@JsonField(value = "tutar")
		public int amount;
		@JsonField(value = "sirket")
		public int company;
		@JsonField(value = "faturaDurum")
		public int invoiceStatus;

		/**
		 * Android finds this creator by the field name CREATOR, and it delegates to the public
		 * Parcel constructor below.
		 */
		public static final Parcelable.Creator<FaturaSorguData> CREATOR = new Parcelable.Creator<FaturaSorguData>() {
			public FaturaSorguData createFromParcel(Parcel in) {
				return new FaturaSorguData(in);
			}

			public FaturaSorguData[] newArray(int size) {
				return new FaturaSorguData[size];
			}
		};

		/**
		 * The no-argument constructor leaves every field at its Java default, for code that fills
		 * records by assignment.
		 */
		public FaturaSorguData() {
		}

		/**
		 * Reads recordId first and fullName last, matching writeToParcel step for step. For
		 * example, the third value read is amount as an int, so changing one read here without the
		 * matching write misassigns every value after it.
		 */
		public FaturaSorguData(Parcel in) {
			recordId = in.readString();
			currency = in.readString();
			amount = in.readInt();
			invoiceNo = in.readString();
			serviceNo = in.readString();
			dueDate = in.readString();
			paymentDate = in.readString();
			invoiceStatus = in.readInt();
			subscriberId = in.readString();
			installmentNo = in.readString();
			calculatedDelay = in.readString();
			calculatedDiscount = in.readString();
			paymentPeriod = in.readString();
			ttsAccountId = in.readString();
			company = in.readInt();
			fullName = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order differs from the declaration order; the Parcel constructor reads
			// in this sequence.
			dest.writeString(recordId);
			dest.writeString(currency);
			dest.writeInt(amount);
			dest.writeString(invoiceNo);
			dest.writeString(serviceNo);
			dest.writeString(dueDate);
			dest.writeString(paymentDate);
			dest.writeInt(invoiceStatus);
			dest.writeString(subscriberId);
			dest.writeString(installmentNo);
			dest.writeString(calculatedDelay);
			dest.writeString(calculatedDiscount);
			dest.writeString(paymentPeriod);
			dest.writeString(ttsAccountId);
			dest.writeInt(company);
			dest.writeString(fullName);
		}

	}
}
