/*
 * Pairs a success flag with the DiscountInfo read from the returnData key.
 */
package unnamed;

public class DiscountResponse {

    @JsonField(value = "success")
    private boolean success;

    @JsonField(value = "returnData")
    private DiscountInfo result;

    public boolean getSuccess() {
        return success;
    }

    public DiscountInfo getResult() {
        return result;
    }
}
