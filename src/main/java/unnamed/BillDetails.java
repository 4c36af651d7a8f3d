/*
 * Plain model of one bill's details, with each public field tagged with the JSON key it maps to.
 * Every value is held as a String, including fees, interest, tax and the billing dates. Any
 * arithmetic, or any comparison such as billDate against lastPaymentDate, needs the caller to
 * parse the text first.
 */
package unnamed;

public class BillDetails{

    @JsonField(value = "tarifeDegisiklikleri")
    public String tariffChanges;

    @JsonField(value = "faturaDonemi")
    public String billPeriod;

    @JsonField(value = "gecikmeFaizi")
    public String lateInterest;

    @JsonField(value = "faturaKesimTarihi")
    public String billDate;

    @JsonField(value = "sonOdemeTarihi")
    public String lastPaymentDate;

    @JsonField(value = "baglantiUcreti")
    public String connectionFee;

    @JsonField(value = "birSonrakiFaturaKesimTarihi")
    public String nextBillDate;

    @JsonField(value = "digerAylikUcretler")
    public String otherMonthlyFees;

    @JsonField(value = "tarifeAdi")
    public String tariffName;

    @JsonField(value = "oncekiDonemFaizTutari")
    public String previousPeriodInterest;

    @JsonField(value = "sabitUcret")
    public String fixedFee;

    @JsonField(value = "oncekiDonemGF")
    public String previousPeriodGf;

    @JsonField(value = "vergiTutari")
    public String taxAmount;
}
