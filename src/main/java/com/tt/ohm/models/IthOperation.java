/*
 * Holds one operation record whose fields are bound from JSON by their @JsonField keys, and
 * carries it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must read and write the fields in the same order and with the same types. CREATOR calls that
 * constructor to rebuild instances. A static SparseArray maps four numeric status codes to display
 * labels, and getStatusName looks them up.
 */
package com.tt.ohm.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import unnamed.JsonField;

public class IthOperation implements Parcelable {

    @JsonField(value = "isTuruAciklama")
    private String operationDescription;
    @JsonField(value = "hizmetNo")
    private String serviceNo;
    @JsonField(value = "isemriId")
    private String workOrderId;
    @JsonField(value = "basvuruTarihi")
    private String applicationDate;
    @JsonField(value = "altIsTuru")
    private String subOperationType;
    @JsonField(value = "eskiHizmetNo")
    private String oldServiceNo;
    @JsonField(value = "isTuru")
    private int operationType;
    @JsonField(value = "kanalId")
    private int channelId;
    @JsonField(value = "basvuruDurum")
    private int applicationStatus;
    @JsonField(value = "ileriTarihliId")
    private int futureDatedId;

    @JsonField(value = "isemriTamamlanmaZamani")
    private String workOrderCompletionTime;

    @JsonField(value = "ileriTarihliFlag")
    private boolean futureDatedFlag;

    @JsonField(value = "ileriIslemTarihi")
    private String futureProcessDate;

    @JsonField(value = "tarifeId")
    private String tariffId;

    /**
     * Shared by every instance and filled once in the static block below. Keys are status codes;
     * values are the labels returned by getStatusName.
     */
    private final static SparseArray<String> statusLabels;

    static {
        statusLabels = new SparseArray<>();

        statusLabels.put(0, "Güncelle");
        statusLabels.put(150, "Tamamlandı");
        statusLabels.put(120, "Devam Ediyor");
        statusLabels.put(160, "İptal");
    }

    public IthOperation() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, four ints, a string, a byte
     * for the flag, then two strings. Adding or moving a field in one method but not the other
     * shifts every later read onto the wrong value.
     */
    protected IthOperation(Parcel in) {
        operationDescription = in.readString();
        serviceNo = in.readString();
        workOrderId = in.readString();
        applicationDate = in.readString();
        subOperationType = in.readString();
        oldServiceNo = in.readString();
        operationType = in.readInt();
        channelId = in.readInt();
        applicationStatus = in.readInt();
        futureDatedId = in.readInt();
        workOrderCompletionTime = in.readString();
        // The boolean travels as a single byte, so any nonzero byte reads back as true.
        futureDatedFlag = in.readByte() != 0;
        futureProcessDate = in.readString();
        tariffId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operationDescription);
        dest.writeString(serviceNo);
        dest.writeString(workOrderId);
        dest.writeString(applicationDate);
        dest.writeString(subOperationType);
        dest.writeString(oldServiceNo);
        dest.writeInt(operationType);
        dest.writeInt(channelId);
        dest.writeInt(applicationStatus);
        dest.writeInt(futureDatedId);
        dest.writeString(workOrderCompletionTime);
        // Written as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (futureDatedFlag ? 1 : 0));
        dest.writeString(futureProcessDate);
        dest.writeString(tariffId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. newArray returns an array of the
     * requested size whose entries are all null.
     */
    public static final Parcelable.Creator<IthOperation> CREATOR = new Parcelable.Creator<IthOperation>() {
        @Override
        public IthOperation createFromParcel(Parcel in) {
            return new IthOperation(in);
        }

        @Override
        public IthOperation[] newArray(int size) {
            return new IthOperation[size];
        }
    };

    public String getOperationDescription() {
        return operationDescription;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getApplicationStatus() {
        return applicationStatus;
    }

    public boolean isFutureDatedFlag() {
        return futureDatedFlag;
    }

    /**
     * Looks up the code passed in, not this object's own applicationStatus field. Codes that are
     * not keys of statusLabels, such as 130, return null. getStatusName(150) returns the label
     * stored under 150.
     */
    public String getStatusName(int applicationStatus) {
        return statusLabels.get(applicationStatus);
    }

    public String getTariffId() {
        return this.tariffId;
    }
}
