/*
 * Models a campaign-offer response as a tree of Parcelable classes. The top object holds a success
 * flag, a code and a list of ReturnData; each ReturnData holds CampaignOffer items, each offer
 * holds RequiredField and OfferResult lists, and each RequiredField holds Value items. Fields are
 * filled from the JSON keys named in the JsonField annotations and can be passed between Android
 * components through a Parcel. Each class writes its fields in writeToParcel and reads them back
 * in its protected Parcel constructor in the same order. Each class also exposes a CREATOR, which
 * the enclosing class uses to rebuild nested lists.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

public class BitekModelClass implements Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them. A Parcel carries no field names,
     * so any mismatch shifts every later value. The constructor is protected, so outside code
     * rebuilds instances through CREATOR.
     */
    protected BitekModelClass(Parcel in) {
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        success = in.readByte() != 0;
        // createTypedArrayList returns null when the writer stored a null list, so returnData
        // comes back null rather than empty.
        returnData = in.createTypedArrayList(ReturnData.CREATOR);
        bohmCode = in.readString();
    }

	@JsonField(value = "success")
	public boolean success;
	@JsonField(value = "returnData")
	public List<ReturnData> returnData;
	@JsonField(value = "bohmCode")
	public String bohmCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        // writeTypedList records a null list as a marker that the reader turns back into null, and
        // flattens each element through that element's own writeToParcel.
        dest.writeTypedList(returnData);
        dest.writeString(bohmCode);
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<BitekModelClass> CREATOR = new Parcelable.Creator<BitekModelClass>() {
        @Override
        public BitekModelClass createFromParcel(Parcel in) {
            return new BitekModelClass(in);
        }

        @Override
        public BitekModelClass[] newArray(int size) {
            // newArray only allocates; the slots stay null until the framework fills them.
            return new BitekModelClass[size];
        }
    };

    public static class ReturnData implements Parcelable {

        /**
         * Reads the campaign id, the offer list and the name in the same order as writeToParcel
         * below, and rebuilds the offers with CampaignOffer.CREATOR.
         */
        protected ReturnData(Parcel in) {
            customerCampaignId = in.readInt();
            campaignOffers = in.createTypedArrayList(CampaignOffer.CREATOR);
            campaignName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(customerCampaignId);
            dest.writeTypedList(campaignOffers);
            dest.writeString(campaignName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ReturnData> CREATOR = new Parcelable.Creator<ReturnData>() {
            @Override
            public ReturnData createFromParcel(Parcel in) {
                return new ReturnData(in);
            }

            @Override
            public ReturnData[] newArray(int size) {
                return new ReturnData[size];
            }
        };

        /**
         * Where fields sit in the class body does not matter to parcelling; only the sequence in
         * writeToParcel and in the Parcel constructor does.
         */
        @JsonField(value = "customerCampaignId")
        public int customerCampaignId;
        @JsonField(value = "campaignOffers")
        public List<CampaignOffer> campaignOffers;

        @JsonField(value = "campaignName")
        public String campaignName;

    }

    public static class CampaignOffer implements Parcelable {


        /**
         * Reads twenty-five values (ints, strings and four typed lists), mirroring writeToParcel
         * one for one. Adding a field means adding a read here and a write below at the same
         * position.
         */
        protected CampaignOffer(Parcel in) {
            priority = in.readInt();
            title = in.readString();
            offerId = in.readString();
            description = in.readString();
            status = in.readInt();
            offerTypeId = in.readInt();
            offerTypeName = in.readString();
            customerCampaignOfferId = in.readInt();
            offerBusinessId = in.readInt();
            // Both required-field lists are rebuilt with RequiredField.CREATOR and both result
            // lists with OfferResult.CREATOR, so each pair shares one element type.
            requiredFields = in.createTypedArrayList(RequiredField.CREATOR);
            requiredFieldsPcom = in.createTypedArrayList(RequiredField.CREATOR);
            offerResults = in.createTypedArrayList(OfferResult.CREATOR);
            offerResultsPcom = in.createTypedArrayList(OfferResult.CREATOR);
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
            linkStartIndex = in.readInt();
            linkEndIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same sequence the Parcel constructor reads: priority is the first int
            // written and the first read, and linkEndIndex comes last in both.
            dest.writeInt(priority);
            dest.writeString(title);
            dest.writeString(offerId);
            dest.writeString(description);
            dest.writeInt(status);
            dest.writeInt(offerTypeId);
            dest.writeString(offerTypeName);
            dest.writeInt(customerCampaignOfferId);
            dest.writeInt(offerBusinessId);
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

        public static final Creator<CampaignOffer> CREATOR = new Parcelable.Creator<CampaignOffer>() {
            @Override
            public CampaignOffer createFromParcel(Parcel in) {
                return new CampaignOffer(in);
            }

            @Override
            public CampaignOffer[] newArray(int size) {
                return new CampaignOffer[size];
            }
        };

        /**
         * Several JSON keys differ from the field names: "ad" fills title, "aciklama" fills
         * description and "durum" fills status.
         */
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
        public List<RequiredField> requiredFields;
        @JsonField(value = "requiredFieldsPcom")
        public List<RequiredField> requiredFieldsPcom;
        @JsonField(value = "offerResults")
        public List<OfferResult> offerResults;
        @JsonField(value = "offerResultsPcom")
        public List<OfferResult> offerResultsPcom;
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
        /**
         * proposalId and offerId are strings, while customerCampaignOfferId and offerBusinessId
         * are ints, so their parcel calls differ accordingly.
         */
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

    public static class RequiredField implements Parcelable {
        /**
         * Reads name, type, the Value list, text and id in writeToParcel order. The values list is
         * rebuilt with Value.CREATOR and comes back null if a null list was written.
         */
        protected RequiredField(Parcel in) {
            name = in.readString();
            type = in.readString();
            values = in.createTypedArrayList(Value.CREATOR);
            text = in.readString();
            requiredFieldId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(type);
            dest.writeTypedList(values);
            dest.writeString(text);
            dest.writeInt(requiredFieldId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RequiredField> CREATOR = new Parcelable.Creator<RequiredField>() {
            @Override
            public RequiredField createFromParcel(Parcel in) {
                return new RequiredField(in);
            }

            @Override
            public RequiredField[] newArray(int size) {
                return new RequiredField[size];
            }
        };

        @JsonField(value = "name")
        public String name;
        @JsonField(value = "type")
        public String type;
        @JsonField(value = "values")
        public List<Value> values;

        @JsonField(value = "text")
        public String text;

        @JsonField(value = "requiredFieldId")
        public int requiredFieldId;
    }

    public static class OfferResult implements Parcelable {
        /**
         * Two fields, read in the order they are written: the name string first, then the int id.
         */
        protected OfferResult(Parcel in) {
            name = in.readString();
            offerResultId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(offerResultId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OfferResult> CREATOR = new Parcelable.Creator<OfferResult>() {
            @Override
            public OfferResult createFromParcel(Parcel in) {
                return new OfferResult(in);
            }

            @Override
            public OfferResult[] newArray(int size) {
                return new OfferResult[size];
            }
        };

        @JsonField(value = "name")
        public String name;

        @JsonField(value = "offerResultId")
        public int offerResultId;
    }

    public static class Value implements Parcelable {
        protected Value(Parcel in) {
            value = in.readString();
            // isSelected is stored as a single byte, 1 for true and 0 for false, and any nonzero
            // byte reads back as true.
            isSelected = in.readByte() != 0;
            requiredFieldValueId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeInt(requiredFieldValueId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
            @Override
            public Value createFromParcel(Parcel in) {
                return new Value(in);
            }

            @Override
            public Value[] newArray(int size) {
                return new Value[size];
            }
        };

        @JsonField(value = "value")
        public String value;
        @JsonField(value = "isSelected")
        public boolean isSelected;
        @JsonField(value = "requiredFieldValueId")
        public int requiredFieldValueId;
    }

}
