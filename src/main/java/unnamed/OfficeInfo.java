package unnamed;

/**
 * One entry of OfficeListResponse.data; every field, including phoneNumber, is a string. A first
 * entry whose code is "-1" stands for an empty list.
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
    @JsonField(name = "code")
    public String code;
}
