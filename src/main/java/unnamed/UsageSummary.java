package unnamed;

/**
 * Contains the overall usage information returned from the server response.
 */
public class UsageSummary {

    /**
     * Total phone talk time in minutes.
     */
    @JsonField(value = "toplamGorusmeDakika")
    public String totalCallMinutes;

    /**
     * Total number of phone calls.
     */
    @JsonField(value = "toplamGorusmeAdedi")
    public String totalCallCount;

    /**
     * Total SMS count.
     */
    @JsonField(value = "toplamSmsAdedi")
    public String totalSmsCount;

    /**
     * Total call-based discount amount.
     */
    @JsonField(value = "toplamGorusmeIndirimi")
    public double totalCallDiscount;

    /**
     * Cost of other call types.
     */
    @JsonField(value = "digerGorusmeUcreti")
    public double otherCallFee;

    /**
     * GSM call fee.
     */
    @JsonField(value = "gsmGorusmeUcreti")
    public double gsmCallFee;

    /**
     * Fee for MA-type call usage.
     */
    @JsonField(value = "maGorusmeUcreti")
    public double maCallFee;

    /**
     * Fee for SA-type call usage.
     */
    @JsonField(value = "saGorusmeUcreti")
    public double saCallFee;

    /**
     * Fee for SI-type call usage.
     */
    @JsonField(value = "siGorusmeUcreti")
    public double siCallFee;

    /**
     * Total call amount.
     */
    @JsonField(value = "toplamGorusmeTutari")
    public double totalCallAmount;

}
