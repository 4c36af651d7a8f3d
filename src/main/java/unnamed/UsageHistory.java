/*
 * Six monthly usage snapshots, from the last month back to five months before it. Each is a
 * separate PeriodUsage field rather than a list entry, so callers read them by name and any one
 * may be missing independently.
 */
package unnamed;

public class UsageHistory {

    @JsonField(value = "sonAyGorusmeBilgisi")
    public PeriodUsage lastMonthUsage;

    @JsonField(value = "sondan1AyGorusmeBilgisi")
    public PeriodUsage oneMonthAgoUsage;

    @JsonField(value = "sondan2AyGorusmeBilgisi")
    public PeriodUsage twoMonthsAgoUsage;

    @JsonField(value = "sondan3AyGorusmeBilgisi")
    public PeriodUsage threeMonthsAgoUsage;

    @JsonField(value = "sondan4AyGorusmeBilgisi")
    public PeriodUsage fourMonthsAgoUsage;

    @JsonField(value = "sondan5AyGorusmeBilgisi")
    public PeriodUsage fiveMonthsAgoUsage;

}
