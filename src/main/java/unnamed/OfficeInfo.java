package unnamed;

/**
 * One entry of OfficeListResponse.data; every field, including phoneNumber, is a string.
 */
public class OfficeInfo {
    @JsonField(name = "officeAddress")
    public String officeAddress;
    @JsonField(name = "officeName")
    public String officeName;
    @JsonField(name = "phoneNumber")
    public String phoneNumber;
    @JsonField(name = "type")
    public String type;
}
