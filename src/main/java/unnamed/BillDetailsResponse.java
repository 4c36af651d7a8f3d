/*
 * Wraps the single BillDetails object read from the response's data key.
 */
package unnamed;

public class BillDetailsResponse {

    @JsonField(value = "data")
    public BillDetails billDetails;

}
