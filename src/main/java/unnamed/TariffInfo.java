/*
 * Five public String fields, nested in CustomerProfile under tarifeBilgi, each mapped from the
 * JSON key of the same name. None is typed as a number or a date, so callers must parse them
 * before comparing or computing.
 */
package unnamed;

public class TariffInfo {
    @JsonField(name = "tarifeUcreti")
    public String tarifeUcreti;
    @JsonField(name = "tarifeAdi")
    public String tarifeAdi;
    @JsonField(name = "tarifeBitisTarihi")
    public String tarifeBitisTarihi;
    @JsonField(name = "tarifeBaslangicTarihi")
    public String tarifeBaslangicTarihi;
    @JsonField(name = "tarifeAciklama")
    public String tarifeAciklama;
}
