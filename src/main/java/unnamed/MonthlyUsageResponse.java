/*
 * Wraps the UsageHistory read from the data key as monthlyUsage.
 */
package unnamed;

public class MonthlyUsageResponse {

    @JsonField(value = "data")
    public UsageHistory monthlyUsage;

}
