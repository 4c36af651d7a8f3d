/*
 * One usage line: direction and unit as text, with the used and total amounts as doubles.
 */
package unnamed;

public class UsageItem {

    @JsonField(value = "kullanimYonu")
    public String direction;

    @JsonField(value = "kullanimMiktari")
    public double amount;

    @JsonField(value = "toplamMiktar")
    public double totalAmount;

    @JsonField(value = "kullanimBirimi")
    public String unit;

}
