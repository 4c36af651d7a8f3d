/*
 * Holds one customer's account data as mapped from JSON, with each private field tied to a JSON
 * key by @JsonField; every key matches its field name except isPcomDataSaved. Two boolean fields
 * are public and used directly, and the rest go through accessors. Many fields, such as musteriId,
 * soyad, hizmetNo, aboneId, the int ids and flags, and the dates, have only getters, so once
 * mapped they can't be changed through this class. Tariff details arrive as a nested TariffInfo
 * object.
 */
package unnamed;

public class CustomerProfile {
    @JsonField(name = "pcomUser")
    public boolean pcomUser;
    /**
     * Lets forward-dated operations of any type be moved or cancelled, not only type 5.
     */
    public boolean updateEnabled;
    /**
     * This field has a setter and no getter, so it can be written but not read back through this
     * class.
     */
    @JsonField(name = "isPcomDataSaved")
    private boolean pcomDataSaved;
    @JsonField(name = "role")
    private String role;
    @JsonField(name = "kullaniciKodu")
    private String kullaniciKodu;
    @JsonField(name = "musteriId")
    private String musteriId;
    @JsonField(name = "ad")
    private String ad;
    @JsonField(name = "soyad")
    private String soyad;
    @JsonField(name = "eposta")
    private String eposta;
    @JsonField(name = "gsm")
    private String gsm;
    @JsonField(name = "hizmetNo")
    private String hizmetNo;
    @JsonField(name = "aboneId")
    private String aboneId;
    /**
     * Both ints start at 0 until a value is set, so 0 can't be told apart from a missing value.
     */
    @JsonField(name = "crmCustomerId")
    private int crmCustomerId;
    @JsonField(name = "siebelFlag")
    private int siebelFlag;
    @JsonField(name = "faturaHesapNo")
    private String faturaHesapNo;
    /**
     * Held as a long, while parolaHatirlatmaTarihi is a String, so the two date-named values need
     * different handling.
     */
    @JsonField(name = "sonParolaDegisiklikTarihi")
    private long sonParolaDegisiklikTarihi;
    @JsonField(name = "tarifePaketAciklama")
    private String tarifePaketAciklama;
    @JsonField(name = "eldenFatura")
    private int eldenFatura;
    @JsonField(name = "faturaGonderimSekliId")
    private int faturaGonderimSekliId;
    @JsonField(name = "tckn")
    private String tckn;
    @JsonField(name = "parolaHatirlatmaTarihi")
    private String parolaHatirlatmaTarihi;
    /**
     * Maps a nested JSON object onto TariffInfo. It has a getter but no setter.
     */
    @JsonField(name = "tarifeBilgi")
    private TariffInfo tarifeBilgi;
    @JsonField(name = "kullanimDurumu")
    private int kullanimDurumu;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getKullaniciKodu() {
        return kullaniciKodu;
    }

    public void setKullaniciKodu(String kullaniciKodu) {
        this.kullaniciKodu = kullaniciKodu;
    }

    public String getMusteriId() {
        return musteriId;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getSoyad() {
        return soyad;
    }

    public String getEposta() {
        return eposta;
    }

    public void setEposta(String eposta) {
        this.eposta = eposta;
    }

    public String getGsm() {
        return gsm;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public String getHizmetNo() {
        return hizmetNo;
    }

    public String getAboneId() {
        return aboneId;
    }

    public int getCrmCustomerId() {
        return crmCustomerId;
    }

    public int getSiebelFlag() {
        return siebelFlag;
    }

    public String getFaturaHesapNo() {
        return faturaHesapNo;
    }

    public long getSonParolaDegisiklikTarihi() {
        return sonParolaDegisiklikTarihi;
    }

    public String getTarifePaketAciklama() {
        return tarifePaketAciklama;
    }

    public void setTarifePaketAciklama(String tarifePaketAciklama) {
        this.tarifePaketAciklama = tarifePaketAciklama;
    }

    public int getEldenFatura() {
        return eldenFatura;
    }

    public void setEldenFatura(int eldenFatura) {
        this.eldenFatura = eldenFatura;
    }

    public int getFaturaGonderimSekliId() {
        return faturaGonderimSekliId;
    }

    public void setFaturaGonderimSekliId(int faturaGonderimSekliId) {
        this.faturaGonderimSekliId = faturaGonderimSekliId;
    }

    public String getTckn() {
        return tckn;
    }

    public void setTckn(String tckn) {
        this.tckn = tckn;
    }

    public String getParolaHatirlatmaTarihi() {
        return parolaHatirlatmaTarihi;
    }

    /**
     * Returns the nested object itself, so writes to its public fields show up in this profile.
     */
    public TariffInfo getTarifeBilgi() {
        return tarifeBilgi;
    }

    public int getKullanimDurumu() {
        return kullanimDurumu;
    }

    /**
     * This is the only accessor for pcomDataSaved.
     */
    public void setPcomDataSaved(boolean pcomDataSaved) {
        this.pcomDataSaved = pcomDataSaved;
    }
}
