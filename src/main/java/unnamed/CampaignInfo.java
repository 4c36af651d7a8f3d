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
public class CampaignInfo {


    /**
     * The id and link come from kampanyaId and kampanyaLink and are both kept as strings.
     */
    @JsonField(value = "kampanyaId")
    private String campaignId;

    @JsonField(value = "kampanyaLink")
    private String campaignLink;

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignLink() {
        return campaignLink;
    }

}
