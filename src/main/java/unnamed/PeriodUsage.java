/*
 * One period's usage: the period as text and its total fee as a double.
 */
package unnamed;

public class PeriodUsage {

    @JsonField(value = "donem")
    public String period;

    @JsonField(value = "donemTotalUcret")
    public double periodTotalFee;

}
