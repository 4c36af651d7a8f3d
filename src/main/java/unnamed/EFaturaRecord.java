package unnamed;

/**
 * One bill of the member's e-invoice list. Date (yyyyMMdd) and amount (in hundredths) stay as the
 * strings received; the service number identifies the bill when its PDF is asked for.
 */
public class EFaturaRecord {

    @JsonField(value = "sonOdemeTarihi")
    private String date;
    @JsonField(value = "tutar")
    private String amount;
    @JsonField(value = "hizmetno")
    private String id;
    @JsonField(value = "sirket")
    private String statusCode;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    /**
     * The institution code of the bill, as in the bill list ("sirket").
     */
    public String getStatusCode() {
        return statusCode;
    }
}
