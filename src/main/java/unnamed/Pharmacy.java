package unnamed;

/**
 * One pharmacy of ArrayItemsResponse.data. Coordinates are strings and may use a decimal comma;
 * onDutyDate is "0" when the pharmacy has no duty day. The check mark is the list's own state
 * and is never read from or written to JSON.
 */
public class Pharmacy {
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "phone")
    private String phone;
    @JsonField(name = "address")
    private String address;
    @JsonField(name = "distance")
    private String distance;
    @JsonField(name = "onDutyDate")
    private String onDutyDate;
    @JsonField(name = "latitude")
    private String latitude;
    @JsonField(name = "longitude")
    private String longitude;

    private transient boolean checked;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getOnDutyDate() {
        return onDutyDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
