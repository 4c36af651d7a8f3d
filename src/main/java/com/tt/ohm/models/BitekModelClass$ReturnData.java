package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

/**
 * Campaign entry. It nests the offers, which nest their own required fields and results.
 */
public class BitekModelClass$ReturnData implements Parcelable {

        protected BitekModelClass$ReturnData(Parcel in) {
            // The read order mirrors writeToParcel: the id, the offer list, then the name.
            customerCampaignId = in.readInt();
            campaignOffers = in.createTypedArrayList(BitekModelClass$CampaignOffer.CREATOR);
            campaignName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(customerCampaignId);
            // Each offer writes its full 25-value sequence in turn, so this list carries the whole
            // nested tree.
            dest.writeTypedList(campaignOffers);
            dest.writeString(campaignName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name when unparcelling.
         */
        public static final Creator<BitekModelClass$ReturnData> CREATOR = new BitekModelClass$ReturnData$1();

        @JsonField(value = "customerCampaignId")
        public int customerCampaignId;
        @JsonField(value = "campaignOffers")
        public List<BitekModelClass$CampaignOffer> campaignOffers;

        @JsonField(value = "campaignName")
        public String campaignName;

    }
