package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

/**
 * One offer inside a campaign. Its parcel holds 25 values in a fixed sequence.
 */
public class BitekModelClass$CampaignOffer implements Parcelable {


        /**
         * Reads must follow writeToParcel exactly, in the same order and with the same types. An
         * added field needs a matching line in both methods at the same position, or every later
         * value is read shifted.
         */
        protected BitekModelClass$CampaignOffer(Parcel in) {
            priority = in.readInt();
            title = in.readString();
            offerId = in.readString();
            description = in.readString();
            status = in.readInt();
            offerTypeId = in.readInt();
            offerTypeName = in.readString();
            customerCampaignOfferId = in.readInt();
            offerBusinessId = in.readInt();
            // The Pcom lists share their element CREATOR with the plain lists, so each pair is
            // read with the same type.
            requiredFields = in.createTypedArrayList(BitekModelClass$RequiredField.CREATOR);
            requiredFieldsPcom = in.createTypedArrayList(BitekModelClass$RequiredField.CREATOR);
            offerResults = in.createTypedArrayList(BitekModelClass$OfferResult.CREATOR);
            offerResultsPcom = in.createTypedArrayList(BitekModelClass$OfferResult.CREATOR);
            contractTitle = in.readString();
            contractDescription = in.readString();
            pledgeTitle = in.readString();
            pledgeDescription = in.readString();
            successMessage = in.readString();
            failureMessage = in.readString();
            proposalId = in.readString();
            pageTitle = in.readString();
            ohmDescription = in.readString();
            hyperLink = in.readString();
            // These ints come last in both methods and follow hyperLink.
            linkStartIndex = in.readInt();
            linkEndIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the contract the constructor reads back: ints, strings and typed
            // lists interleaved.
            dest.writeInt(priority);
            dest.writeString(title);
            dest.writeString(offerId);
            dest.writeString(description);
            dest.writeInt(status);
            dest.writeInt(offerTypeId);
            dest.writeString(offerTypeName);
            dest.writeInt(customerCampaignOfferId);
            dest.writeInt(offerBusinessId);
            // writeTypedList records null or the size first, then each element through its own
            // writeToParcel.
            dest.writeTypedList(requiredFields);
            dest.writeTypedList(requiredFieldsPcom);
            dest.writeTypedList(offerResults);
            dest.writeTypedList(offerResultsPcom);
            dest.writeString(contractTitle);
            dest.writeString(contractDescription);
            dest.writeString(pledgeTitle);
            dest.writeString(pledgeDescription);
            dest.writeString(successMessage);
            dest.writeString(failureMessage);
            dest.writeString(proposalId);
            dest.writeString(pageTitle);
            dest.writeString(ohmDescription);
            dest.writeString(hyperLink);
            dest.writeInt(linkStartIndex);
            dest.writeInt(linkEndIndex);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name when unparcelling.
         */
        public static final Creator<BitekModelClass$CampaignOffer> CREATOR = new BitekModelClass$CampaignOffer$1();

        @JsonField(value = "priority")
        public int priority;
        @JsonField(value = "ad")
        public String title;
        @JsonField(value = "offerId")
        public String offerId;
        @JsonField(value = "aciklama")
        public String description;
        @JsonField(value = "durum")
        public int status;
        @JsonField(value = "offerTypeId")
        public int offerTypeId;
        @JsonField(value = "offerTypeName")
        public String offerTypeName;
        @JsonField(value = "customerCampaignOfferId")
        public int customerCampaignOfferId;
        @JsonField(value = "offerBusinessId")
        public int offerBusinessId;
        @JsonField(value = "requiredFields")
        public List<BitekModelClass$RequiredField> requiredFields;
        @JsonField(value = "requiredFieldsPcom")
        public List<BitekModelClass$RequiredField> requiredFieldsPcom;
        @JsonField(value = "offerResults")
        public List<BitekModelClass$OfferResult> offerResults;
        @JsonField(value = "offerResultsPcom")
        public List<BitekModelClass$OfferResult> offerResultsPcom;
        @JsonField(value = "baslikSozlesme")
        public String contractTitle;
        @JsonField(value = "aciklamaSozlesme")
        public String contractDescription;
        @JsonField(value = "baslikTaahhutname")
        public String pledgeTitle;
        @JsonField(value = "aciklamaTaahutname")
        public String pledgeDescription;
        @JsonField(value = "basariliSonucMesaj")
        public String successMessage;
        @JsonField(value = "basarisizSonucMesaj")
        public String failureMessage;
        @JsonField(value = "teklifId")
        public String proposalId;
        @JsonField(value = "sayfaBaslik")
        public String pageTitle;
        @JsonField(value = "ohmAciklama")
        public String ohmDescription;
        @JsonField(value = "hyperLink")
        public String hyperLink;
        @JsonField(value = "linkStartIndex")
        public int linkStartIndex;
        @JsonField(value = "linkEndIndex")
        public int linkEndIndex;

    }
