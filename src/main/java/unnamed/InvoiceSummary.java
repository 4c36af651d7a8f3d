/*
 * Invoice summary whose total amount and both due dates are kept as unparsed strings.
 */
package unnamed;

public class InvoiceSummary {

    @JsonField(value = "totalInvoiceAmount")
    public String totalInvoiceAmount;

    @JsonField(value = "paymentDueDate")
    public String paymentDueDate;

    @JsonField(value = "remainingPaymentDueDate")
    public String remainingPaymentDueDate;
}
