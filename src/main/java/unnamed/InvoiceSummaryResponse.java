/*
 * Wraps the InvoiceSummary found under the response's returnData key.
 */
package unnamed;

public class InvoiceSummaryResponse {

    @JsonField(value = "returnData")
    public InvoiceSummary invoiceSummary;
}
