/*
 * Discount details: a text code, a whole-number amount, a rate held as a double and an expiry held
 * as a long. Each is exposed unchanged through its getter.
 */
package unnamed;

public class DiscountInfo {


    @JsonField(value = "discountCode")
    private String discountCode;

    @JsonField(value = "discountAmount")
    private int discountAmount;

    @JsonField(value = "discountCodeExpireDate")
    private long expireDate;

    @JsonField(value = "discountRate")
    private double discountRate;

    public String getDiscountCode() {
        return discountCode;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public double getDiscountRate() {
        return discountRate;
    }
}
