package unnamed;

/**
 * Campaign response model.
 *
 * <p>
 * This class represents campaign-related information returned
 * from a remote service.
 * </p>
 *
 **/
public class CampaignResponse2 {

    @JsonField(value = "description")
    private String description;

    /**
     * The campaign payload is under returnData. Description, code and success describe the call
     * itself, and all fields are read only through getters.
     */
    @JsonField(value = "returnData")
    private CampaignInfo result;

    @JsonField(value = "code")
    private String code;

    @JsonField(value = "success")
    private boolean success;

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public boolean getSuccess() {
        return success;
    }

    public CampaignInfo getResult() {
        return result;
    }
}
