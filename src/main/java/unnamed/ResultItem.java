/*
 * Gson fills this model through JsonParser, which keys each field by its JsonField name because
 * value is left empty.
 */
package unnamed;

/**
 * One office of ResultArrayResponse.data. Coordinates are strings and may use a decimal comma.
 */
public class ResultItem {
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "phone")
    private String phone;
    @JsonField(name = "address")
    private String address;
    @JsonField(name = "distance")
    private String distance;
    @JsonField(name = "latitude")
    private String latitude;
    @JsonField(name = "longitude")
    private String longitude;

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

    /**
     * Raw text as received, with no parsing; a key missing from the JSON leaves the field null.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
