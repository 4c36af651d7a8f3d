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
public class CampaignListResponse {

    @JsonField(value = "success")
    private boolean success;

    /**
     * Campaigns arrive as an array, and the getter returns the held array itself, not a copy.
     */
    @JsonField(value = "returnData")
    private Campaign[] campaigns;

    public boolean getSuccess() {
        return success;
    }

    public Campaign[] getCampaigns() {
        return campaigns;
    }
}
