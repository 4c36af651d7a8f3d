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
public class Campaign {


    /**
     * Unlike CampaignInfo, the campaign id here is an int read from campaignId.
     */
    @JsonField(value = "campaignId")
    private int campaignId;

    @JsonField(value = "campaignName")
    private String campaignName;


    public int getCampaignId() {
        return campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }
}
