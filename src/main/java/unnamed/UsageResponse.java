package unnamed;

/**
 * Response wrapper holding the usage summary.
 */
public class UsageResponse {

    /**
     * The root object containing overall usage summary data.
     */
    @JsonField(value = "data")
    public UsageSummary usage;
}
