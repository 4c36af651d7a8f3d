/*
 * Holds fault-query results parsed from JSON, one ArizaSorguReturnData per record with contact,
 * status, type, timing and reference fields.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class ArizaSorgu implements Parcelable
{
	/**
	 * Each JsonField value names the JSON key mapped onto the field below; this list comes from
	 * the "returnData" key.
	 */
	@JsonField(value = "returnData")
	public ArrayList<ArizaSorguReturnData> returnData;

    public ArizaSorgu()
    {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

	public static class ArizaSorguReturnData implements Parcelable {

		/**
		 * Every record field is a String, times included, so no date or number parsing happens in
		 * this class.
		 */
		@JsonField(value = "irtibatTelNo")
		public String contactPhone;
		@JsonField(value = "durumu")
		public String status;
		@JsonField(value = "irtibatGSM")
		public String contactMobile;
		@JsonField(value = "arizaTipi")
		public String faultType;
		@JsonField(value = "bildirimZamani")
		public String notificationTime;
		@JsonField(value = "irtibatAd")
		public String contactName;
		@JsonField(value = "hizmetNo")
		public String serviceNo;
		@JsonField(value = "irtibatEmail")
		public String contactEmail;
		@JsonField(value = "refNo")
		public String referenceNo;
		@JsonField(value = "randevuZamani")
		public String appointmentTime;

		public ArizaSorguReturnData()
		{
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

	}
}
