// Stand-in for the app's backend (the real server can't be had here): bills, card payments and receipts, usage history, e-invoices, standing orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.*;

final class BillApi {
    static final String[] PERIOD_KEYS = {"sonAyGorusmeBilgisi", "sondan1AyGorusmeBilgisi", "sondan2AyGorusmeBilgisi",
            "sondan3AyGorusmeBilgisi", "sondan4AyGorusmeBilgisi", "sondan5AyGorusmeBilgisi"};
    static final String[] RESULT_PAGES = {"nativeMakbuz", "nativeMakbuzhi", "nativeOdemeHatali", "nativeOdemeHatalihi", "nativeHatali",
            "nativeHatalihi", "hataliHI", "basariliHI", "hatali", "basarili"};

    private BillApi() {
    }

    static void register(BackendServer s) {
        s.on("/rest/faturaSorgulaByTckn", BillApi::allBills);
        s.on("/rest/odenmemisFaturaSorgulaByTckn", BillApi::unpaidBills);
        s.on("/rest/baskasiFaturaSorgulaByTckn", r -> {
            r.user();
            String tckn = r.p("tckn");
            if (!tckn.matches("\\d{11}")) {
                return obj("success", false, "code", "1", "description", "Lütfen geçerli bir T.C. Kimlik Numarası giriniz.");
            }
            return obj("success", true, "code", null, "description", "", "returnData", billsOf(r.store, r.store.personByTckn(tckn), true));
        });
        s.on("/rest/getTaksitliOdemeSettings", BillApi::installmentSettings);
        s.on("/rest/vadeFarkiSorgula", BillApi::installments);
        s.on("/odeme3DSecure.jsp", BillApi::securePage);
        s.on("/odeme3DSecureHI.jsp", BillApi::securePage);
        for (String page : RESULT_PAGES) {
            boolean good = page.contains("Makbuz") || page.startsWith("basarili");
            s.on("/" + page + ".jsp", r -> html(good ? "İşleminiz tamamlandı" : "İşleminiz tamamlanamadı", "Uygulamaya dönülüyor..."));
        }
        s.on("/rest/OdemeCheck", BillApi::paymentCheck);
        s.on("/rest/makbuzGonderFaturaParameter", r -> {
            String d = mailReceipt(r, false);
            return obj("success", d.endsWith("gönderilmiştir."), "data", obj("description", d));
        });
        s.on("/rest/hukukaIntikalMakbuzGonder", r -> {
            String d = mailReceipt(r, true);
            return obj("success", d.endsWith("gönderilmiştir."), "data", obj("description", d));
        });
        s.on("/rest/yasalTakipFaturaSorgulaByTckn", r -> {
            r.user();
            JsonArray debts = legalDebts(r.store, r.p("tckn"));
            return debts.size() == 0 ? obj("success", false, "code", "1", "description", "Yasal takipte bulunan borcunuz bulunmamaktadır.")
                    : obj("success", true, "code", null, "description", "", "data", debts);
        });
        s.on("/rest/kumulatifFaturaOzeti", BillApi::usageHistory);
        s.on("/rest/getDonemOzeti", BillApi::periodSummary);
        s.on("/rest/aboneFaturaOzeti", BillApi::billSummary);
        s.on("/rest/gorusmeDetaySorgula", BillApi::calls);
        s.on("/rest/faturaDetayEpostaGonder", r -> {
            String mail = r.p("eposta");
            if (r.ownLine(r.p("hizmetNo")) == null || !validEmail(mail)) {
                return obj("success", false, "data", obj("description", "Lütfen geçerli bir e-posta adresi giriniz."));
            }
            r.send("E-POSTA", mail.toLowerCase(TR), r.p("donem") + " Dönemi Fatura Detayı", r.p("hizmetNo") + " numaralı hattınızın fatura detayı: " + r.p("faturaDetails"));
            return obj("success", true, "data", obj("description", "Fatura detayınız " + mail.toLowerCase(TR) + " adresine gönderilmiştir."));
        });
        s.on("/rest/eFaturayaGec", BillApi::switchToEInvoice);
        s.on("/rest/eFatura", r -> {
            r.user();
            return invoicePdf(r, r.p("telefonNo"), r.p("donemBilgisi"));
        });
        s.on("/rest/talimatSorgu", r -> {
            r.user();
            JsonObject q = orderState(r.store, r.p("hizmetNo"));
            return obj("success", str(q, "code").equals("00") || str(q, "code").equals("5C"), "data", q);
        });
        s.on("/rest/talimatIptal", r -> {
            r.user();
            JsonObject q = cancelOrder(r.store, r.p("hizmetNo"), r.p("kartNo"));
            return obj("success", str(q, "code").equals("00"), "data", q);
        });
        s.on("/rest/talimatVer", r -> {
            r.user();
            JsonObject q = saveOrder(r, false);
            return obj("success", str(q, "code").equals("00"), "description", str(q, "description"), "data", q);
        });
        s.on("/rest/talimatGuncelle", r -> {
            r.user();
            JsonObject q = saveOrder(r, true);
            return obj("success", str(q, "code").equals("00"), "description", str(q, "description"), "data", q);
        });
    }

    // ---- bills ----

    /** A bill as the app's FaturaSorguData reads it. */
    static JsonObject bill(Store store, JsonObject b) {
        String no = str(b, "hizmetNo");
        JsonObject line = store.line(no);
        return obj("id", str(b, "id"), "hizmetno", no, "aboneId", str(line, "aboneId"), "ttsHesapId", str(line, "faturaHesapNo"),
                "sirket", num(b, "sirket"), "faturano", str(b, "faturaNo"), "odemeDonemi", str(b, "donem"), "sonOdemeTarihi", str(b, "sonOdeme"),
                "tutar", num(b, "tutar"), "faturaDurum", paid(b) ? 1 : 0, "odemeTarihi", str(b, "odemeTarihi"), "paraBirimi", "TL",
                "hesaplananGecikme", "0", "hesaplananReeskont", "0", "faturaTaksitNo", "1", "adSoyad", Store.fullName(store.owner(no)));
    }

    static boolean paid(JsonObject b) {
        return !str(b, "odemeTarihi").isEmpty();
    }

    /** Bills of the given lines, newest period first. */
    static JsonArray billsOfLines(Store store, Collection<JsonObject> lines, boolean unpaidOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : lines) {
            for (JsonObject b : store.where("faturalar", "hizmetNo", str(line, "hizmetNo"))) {
                if (!unpaidOnly || !paid(b)) {
                    found.add(b);
                }
            }
        }
        found.sort((a, b) -> str(b, "donem").compareTo(str(a, "donem")));
        JsonArray out = new JsonArray();
        for (JsonObject b : found) {
            out.add(bill(store, b));
        }
        return out;
    }

    static JsonArray billsOf(Store store, JsonObject person, boolean unpaidOnly) {
        return person == null ? new JsonArray() : billsOfLines(store, Store.lines(person), unpaidOnly);
    }

    /** Own bills of the line named by aboneId (the bill list also sends hizmetNo, the e-invoice list musteriId). */
    static Object allBills(Req r) {
        JsonObject p = r.user();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : Store.lines(p)) {
            if (r.p("aboneId").equals(str(line, "aboneId"))) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return obj("success", false, "data", obj("description", "Abone numarası hesabınıza tanımlı değildir."));
        }
        return ok("data", billsOfLines(r.store, lines, false));
    }

    static Object unpaidBills(Req r) {
        JsonObject p = r.user();
        String tckn = r.p("tckn");
        if (!tckn.isEmpty() && !tckn.equals(str(p, "tckn"))) {
            return fail("Girdiğiniz T.C. Kimlik Numarası hesabınıza tanımlı değildir.");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : Store.lines(p)) {
            if (r.p("aboneId").isEmpty() || r.p("aboneId").equals(str(line, "aboneId"))) {
                lines.add(line);
            }
        }
        JsonArray unpaid = billsOfLines(r.store, lines, true);
        return unpaid.size() == 0 ? ok("data", null, "description", "Ödenmemiş faturanız bulunmamaktadır.") : ok("data", unpaid, "description", "");
    }

    static Object installmentSettings(Req r) {
        JsonObject app = r.store.app();
        return ok("taksitValue", num(app, "taksitEsigi"), "taksitMessage", str(app, "taksitMesaji"));
    }

    /** Installment rows for cards of the listed banks: per-installment amount in 1/10000 TL. */
    static Object installments(Req r) {
        JsonObject app = r.store.app();
        String card = digits(r.p("krediKartNo"));
        double total = coord(r.p("tutar"));
        JsonArray rows = new JsonArray();
        boolean allowed = false;
        for (JsonElement prefix : app.getAsJsonArray("taksitliKartOnEkleri")) {
            allowed |= card.startsWith(prefix.getAsString());
        }
        if (allowed && luhn(card) && total > 0) {
            for (JsonObject o : objects(app.getAsJsonArray("taksitSecenekleri"))) {
                int n = num(o, "taksitSayisi");
                rows.add(obj("tutar", String.valueOf(Math.round(total * (1 + dbl(o, "oran")) / n * 10000)), "taksitSayisi", String.valueOf(n)));
            }
        }
        return ok("data", arr(Arrays.asList(obj("vadeFarkiTutarlari", rows))));
    }

    // ---- 3-D Secure page, payment check and receipts ----

    static Reply html(String title, String text, String... next) {
        String go = next.length == 0 ? "" : "<meta http-equiv=\"refresh\" content=\"1;url=" + next[0] + "\">";
        String link = next.length == 0 ? "" : "<p><a href=\"" + next[0] + "\">Devam</a></p><script>setTimeout(function(){location.href='" + next[0] + "';},800);</script>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" + go + "<title>" + title + "</title></head><body style=\"font-family:sans-serif\"><h3>"
                + title + "</h3><p>" + text + "</p>" + link + "</body></html>";
        return new Reply("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The bank page the app's WebView posts to: checks the card, keeps the outcome for the session, then goes to the result page. */
    static Object securePage(Req r) {
        boolean legal = r.path.contains("HI");
        String card = digits(r.p("cardNo"));
        JsonElement items = parse(r.p("faturaParams"));
        String problem = !luhn(card) ? "Kart numaranız geçersizdir."
                : cardExpired(r.p("gecTar")) ? "Kartınızın son kullanma tarihi geçmiştir."
                : !r.p("ccv2").matches("\\d{3,4}") ? "Kartınızın güvenlik kodu hatalıdır."
                : r.store.app().getAsJsonArray("reddedilenKartlar").contains(tree(card)) ? "Ödeme işleminiz bankanız tarafından onaylanmadı. Kart limitinizi kontrol ediniz."
                : !items.isJsonArray() || items.getAsJsonArray().size() == 0 ? "Ödenecek borç seçilmemiştir." : null;
        r.session.payment = obj("ok", problem == null, "description", problem, "legal", legal, "items", items, "kart", maskCard(card),
                "taksit", r.p("taksitSayisi").isEmpty() ? "1" : r.p("taksitSayisi"), "tutar", r.p("tutarLabel"), "vadeliTutar", r.p("vadeliTutar"));
        String next = problem == null ? (legal ? "nativeMakbuzhi.jsp" : "nativeMakbuz.jsp") : (legal ? "nativeOdemeHatalihi.jsp" : "nativeOdemeHatali.jsp");
        return html("3D Secure Doğrulama", problem == null ? "Kartınız doğrulandı, ödemeniz alınıyor." : problem, next);
    }

    static boolean cardExpired(String gecTar) {
        String[] parts = gecTar.split("/");
        if (parts.length != 2) {
            return true;
        }
        int month = toInt(parts[0]), year = toInt(parts[1]);
        year = year < 100 ? 2000 + year : year;
        Calendar now = Calendar.getInstance();
        return month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** OdemeCheck and misafirOdemeCheck: books the session's approved payment and answers with its outcome. */
    static Object paymentCheck(Req r) {
        JsonObject pay = r.session.payment;
        r.session.payment = null;
        if (pay == null) {
            return obj("success", false, "data", obj("code", 2, "description", "Ödeme sonucunuz alınamadı. Lütfen ödemenizi tekrar deneyiniz."));
        }
        if (!bool(pay, "ok")) {
            return obj("success", false, "data", obj("code", 1, "description", str(pay, "description")));
        }
        return obj("success", true, "data", obj("code", 0, "description", "Ödemeniz başarıyla alınmıştır. Makbuz numaranız " + book(r.store, pay) + "."));
    }

    /** Marks the paid bills (or lowers the legal debts) and files a receipt; returns its number. */
    static String book(Store store, JsonObject pay) {
        boolean legal = bool(pay, "legal");
        JsonArray ids = new JsonArray();
        long total = 0;
        for (JsonObject item : objects(pay.getAsJsonArray("items"))) {
            if (legal) {
                JsonObject debt = store.first("yasalTakip", "id", str(item, "id"));
                debt = debt != null ? debt : store.first("yasalTakip", "dosyaNo", str(item, "dosyaNo"));
                if (debt != null) {
                    int amount = item.has("tutar") ? num(item, "tutar") : num(item, "amount");
                    amount = amount <= 0 || amount > num(debt, "tutar") ? num(debt, "tutar") : amount;
                    debt.addProperty("tutar", num(debt, "tutar") - amount);
                    ids.add(str(debt, "id"));
                    total += amount;
                }
            } else {
                JsonObject b = store.first("faturalar", "id", str(item, "id"));
                b = b != null ? b : store.first("faturalar", "faturaNo", str(item, "faturano"));
                if (b != null && !paid(b)) {
                    b.addProperty("odemeTarihi", today("yyyyMMdd"));
                    ids.add(str(b, "id"));
                    total += num(b, "tutar");
                }
            }
        }
        String no = store.next("M");
        store.list("makbuzlar").add(obj("no", no, "faturaIds", ids, "tarih", today("yyyyMMdd"), "tutar", total, "kanal", "Kredi Kartı",
                "kart", str(pay, "kart"), "taksit", toInt(str(pay, "taksit")), "yasalTakip", legal));
        return no;
    }

    /** E-mails the receipt of the posted bills or legal debts; returns the text to show. */
    static String mailReceipt(Req r, boolean legal) {
        String mail = r.p("eposta");
        if (!validEmail(mail)) {
            return "Lütfen geçerli bir e-posta adresi giriniz.";
        }
        JsonElement items = parse(r.p(legal ? "hukukaIntikalBorc" : "faturaParams"));
        if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return "Makbuz bilgisi bulunamadı.";
        }
        StringBuilder text = new StringBuilder();
        for (JsonObject item : objects(items.getAsJsonArray())) {
            JsonObject debt = legal ? r.store.first("yasalTakip", "dosyaNo", str(item, "dosyaNo")) : null;
            String id = legal ? str(debt, "id") : str(item, "id");
            String receipt = "";
            for (JsonObject m : objects(r.store.list("makbuzlar"))) {
                if (m.getAsJsonArray("faturaIds").contains(tree(id))) {
                    receipt = str(m, "no");
                }
            }
            text.append(legal ? "Dosya " + str(item, "dosyaNo") : "Fatura " + str(item, "faturano") + " (" + str(item, "odemeDonemi") + ")")
                    .append(", tutar ").append(lira(item.has("tutar") ? num(item, "tutar") : num(item, "amount"))).append(" TL")
                    .append(receipt.isEmpty() ? "" : ", makbuz " + receipt).append(". ");
        }
        if (legal) {
            text.append("Ödenen toplam ").append(lira((long) coord(r.p("odenenTutar")))).append(" TL.");
        }
        r.send("E-POSTA", mail.toLowerCase(TR), "Ödeme Makbuzu", text.toString().trim());
        return "Makbuzunuz " + mail.toLowerCase(TR) + " adresine gönderilmiştir.";
    }

    /** Open legal-follow-up debts of a TC number, as the app's HukukaIntikalOdemeData reads them. */
    static JsonArray legalDebts(Store store, String tckn) {
        JsonArray out = new JsonArray();
        for (JsonObject d : store.where("yasalTakip", "tckn", tckn)) {
            if (num(d, "tutar") > 0) {
                out.add(obj("hizmetNo", str(d, "hizmetNo"), "dosyaNo", str(d, "dosyaNo"), "ad", str(d, "ad"), "soyad", str(d, "soyad"),
                        "sozlesmeFesihTarihi", str(d, "fesihTarihi"), "tutar", num(d, "tutar")));
            }
        }
        return out;
    }

    // ---- usage history and period detail ----

    static List<JsonObject> periods(Store store, String hizmetNo) {
        List<JsonObject> list = store.where("donemler", "hizmetNo", hizmetNo);
        list.sort((a, b) -> str(b, "donem").compareTo(str(a, "donem")));
        return list;
    }

    static JsonObject period(Store store, String hizmetNo, String donem) {
        for (JsonObject d : periods(store, hizmetNo)) {
            if (str(d, "donem").equals(donem)) {
                return d;
            }
        }
        return null;
    }

    static Object usageHistory(Req r) {
        if (r.ownLine(r.p("hizmetNo")) == null) {
            return obj("success", false, "data", obj("description", "Hizmet numarası hesabınıza tanımlı değildir."));
        }
        List<JsonObject> list = periods(r.store, r.p("hizmetNo"));
        if (list.isEmpty()) {
            return obj("success", false, "data", obj("description", "Hattınıza ait kullanım bilgisi bulunmamaktadır."));
        }
        JsonObject data = new JsonObject();
        for (int i = 0; i < list.size() && i < PERIOD_KEYS.length; i++) {
            data.add(PERIOD_KEYS[i], obj("donem", str(list.get(i), "donem"), "donemTotalUcret", dbl(list.get(i), "toplam")));
        }
        return ok("data", data);
    }

    static Object periodSummary(Req r) {
        JsonObject d = r.ownLine(r.p("hizmetNo")) == null ? null : period(r.store, r.p("hizmetNo"), r.p("donem"));
        if (d == null) {
            return obj("success", false, "data", obj("description", "Seçtiğiniz döneme ait görüşme özeti bulunamadı."));
        }
        double total = dbl(d, "gsm") + dbl(d, "ma") + dbl(d, "sa") + dbl(d, "si") + dbl(d, "diger");
        return ok("data", obj("toplamGorusmeDakika", str(d, "dakika"), "toplamGorusmeAdedi", str(d, "adet"), "toplamSmsAdedi", str(d, "sms"),
                "toplamGorusmeIndirimi", dbl(d, "indirim"), "digerGorusmeUcreti", dbl(d, "diger"), "gsmGorusmeUcreti", dbl(d, "gsm"),
                "maGorusmeUcreti", dbl(d, "ma"), "saGorusmeUcreti", dbl(d, "sa"), "siGorusmeUcreti", dbl(d, "si"),
                "toplamGorusmeTutari", Math.round(total * 100) / 100.0));
    }

    static Object billSummary(Req r) {
        String no = r.p("hizmetNo"), donem = r.p("donem");
        JsonObject line = r.ownLine(no);
        JsonObject d = line == null ? null : period(r.store, no, donem);
        if (d == null) {
            return obj("success", false, "data", obj("description", "Seçtiğiniz döneme ait fatura özeti bulunamadı."));
        }
        String due = "";
        for (JsonObject b : r.store.where("faturalar", "hizmetNo", no)) {
            if (str(b, "donem").equals(donem) && num(b, "sirket") == 500) {
                Date date = parseDate(str(b, "sonOdeme"));
                due = date == null ? "" : fmt(date, "dd.MM.yyyy");
            }
        }
        Date cut = parseDate(str(d, "kesim"));
        Calendar next = Calendar.getInstance();
        next.setTime(cut == null ? new Date() : cut);
        next.add(Calendar.MONTH, 1);
        StringBuilder changes = new StringBuilder();
        for (JsonObject op : r.store.where("ithIslemleri", "hizmetNo", no)) {
            Date done = parseDate(str(op, "isemriTamamlanmaZamani"));
            if (num(op, "isTuru") == 5 && done != null && fmt(done, "yyyyMM").equals(donem)) {
                changes.append(changes.length() > 0 ? ", " : "").append(str(r.store.tariff(str(op, "tarifeId")), "ad")).append(" (").append(fmt(done, "dd.MM.yyyy")).append(")");
            }
        }
        JsonObject app = r.store.app();
        return ok("data", obj("faturaKesimTarihi", str(d, "kesim"), "faturaDonemi", donem, "sabitUcret", str(d, "sabit"),
                "tarifeAdi", str(r.store.tariff(str(line, "tarifeId")), "ad"), "sonOdemeTarihi", due,
                "tarifeDegisiklikleri", changes.length() == 0 ? "Yok" : changes.toString(), "oncekiDonemGF", str(app, "oncekiDonemGecikmeFaizi"),
                "gecikmeFaizi", str(app, "gunlukGecikmeFaizi"), "baglantiUcreti", str(d, "baglanti"), "digerAylikUcretler", lira(dbl(d, "diger")),
                "vergiTutari", str(d, "vergi"), "oncekiDonemFaizTutari", str(d, "faizTutari"), "birSonrakiFaturaKesimTarihi", fmt(next.getTime(), "dd.MM.yyyy")));
    }

    /** One page (pageNum, 20 rows, from 1) of a period's call records (CallRecordsResponse); recordCount is the period's total. */
    static Object calls(Req r) {
        if (r.ownLine(r.p("hizmetNo")) == null) {
            return obj("success", false, "data", obj("description", "Hizmet numarası hesabınıza tanımlı değildir."));
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : r.store.where("gorusmeler", "hizmetNo", r.p("hizmetNo"))) {
            if (r.p("donem").isEmpty() || str(c, "donem").equals(r.p("donem"))) {
                all.add(c);
            }
        }
        int page = Math.max(1, toInt(r.p("pageNum"))), size = 20;
        JsonArray rows = new JsonArray();
        for (JsonObject c : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            rows.add(obj("tarih", str(c, "tarih"), "arananHizmetNo", str(c, "aranan"), "sure", str(c, "sure"), "ucret", dbl(c, "ucret"), "aramaYonu", str(c, "yon")));
        }
        return ok("recordCount", all.size(), "data", rows);
    }

    // ---- e-invoices ----

    /** Switches the line hizmetNo to e-invoices sent to emailAddress. */
    static Object switchToEInvoice(Req r) {
        r.user();
        JsonObject line = r.ownLine(r.p("hizmetNo"));
        String mail = r.p("emailAddress");
        if (line == null) {
            return fail("Hizmet numarası hesabınıza tanımlı değildir.");
        }
        if (bool(line, "eFatura")) {
            return fail(str(line, "hizmetNo") + " numaralı hattınız için e-Fatura kullanılmaktadır.");
        }
        if (!validEmail(mail)) {
            return fail("e-Faturaya geçiş için geçerli bir e-posta adresi gereklidir.");
        }
        line.addProperty("eFatura", true);
        r.send("E-POSTA", mail, "e-Fatura", str(line, "hizmetNo") + " numaralı hattınızın faturaları bundan sonra e-Fatura olarak gönderilecektir.");
        return ok("description", str(line, "hizmetNo") + " numaralı hattınız e-Faturaya geçirilmiştir. Faturalarınız " + mail + " adresine gönderilecektir.");
    }

    /** The PDF of the bill on line (or bill id) telefonNo whose due month+year (e.g. "122026") is donemBilgisi; empty when there is none. */
    static Reply invoicePdf(Req r, String telefonNo, String donemBilgisi) {
        for (JsonObject b : objects(r.store.list("faturalar"))) {
            Date due = parseDate(str(b, "sonOdeme"));
            String key = due == null ? "" : toInt(fmt(due, "MM")) + fmt(due, "yyyy");
            boolean line = str(b, "hizmetNo").equals(telefonNo) || str(b, "id").equals(telefonNo);
            if (line && key.equals(donemBilgisi) && (r.session.user == null || r.ownLine(str(b, "hizmetNo")) != null
                    || telefonNo.equals(r.session.eInvoiceLine))) {
                JsonObject owner = r.store.owner(str(b, "hizmetNo"));
                return new Reply("application/pdf", Media.pdf("e-Fatura", Arrays.asList("Sayin " + Store.fullName(owner),
                        "Hizmet No: " + str(b, "hizmetNo"), "Fatura No: " + str(b, "faturaNo"), "Donem: " + str(b, "donem"),
                        "Son Odeme Tarihi: " + fmt(due, "dd.MM.yyyy"), "Tutar: " + lira(num(b, "tutar")) + " TL",
                        paid(b) ? "Odendi" : "Odenmedi")));
            }
        }
        return new Reply("application/pdf", new byte[0]);
    }

    // ---- automatic payment orders ----

    /** {code, description}: 00 none yet, 5C active order, 5D order being processed, 01 unknown line. */
    static JsonObject orderState(Store store, String hizmetNo) {
        JsonObject line = store.line(hizmetNo);
        if (line == null) {
            return obj("code", "01", "description", "Girdiğiniz hizmet numarasına ait aktif hat bulunamadı.");
        }
        JsonElement order = line.get("talimat");
        if (order == null || order.isJsonNull()) {
            return obj("code", "00", "description", "Hattınıza otomatik ödeme talimatı verebilirsiniz.");
        }
        return str(order.getAsJsonObject(), "durum").equals("AKTIF")
                ? obj("code", "5C", "description", "Hattınıza tanımlı otomatik ödeme talimatı bulunmaktadır.")
                : obj("code", "5D", "description", "Hattınıza ait otomatik ödeme talimatı işlem aşamasındadır.");
    }

    static JsonObject cancelOrder(Store store, String hizmetNo, String card) {
        JsonObject state = orderState(store, hizmetNo);
        if (str(state, "code").equals("00")) {
            return obj("code", "03", "description", "Hattınıza ait otomatik ödeme talimatı bulunmamaktadır.");
        }
        if (!str(state, "code").equals("5C")) {
            return state;
        }
        JsonObject line = store.line(hizmetNo);
        if (!str(line.getAsJsonObject("talimat"), "kartNo").equals(digits(card))) {
            return obj("code", "02", "description", "Girdiğiniz kart numarası talimata tanımlı kart ile eşleşmemektedir.");
        }
        line.add("talimat", null);
        return obj("code", "00", "description", hizmetNo + " numaralı hattınıza ait otomatik ödeme talimatınız iptal edilmiştir.");
    }

    /** Gives (or, with update, changes the card of) a line's order from the card form params. */
    static JsonObject saveOrder(Req r, boolean update) {
        String no = r.p("hizmetNo"), card = digits(r.p("kartNo"));
        JsonObject state = orderState(r.store, no);
        String problem = !r.captchaOk() ? "Güvenlik kodunu hatalı girdiniz."
                : !str(state, "code").equals(update ? "5C" : "00") ? str(state, "description")
                : update && !str(r.store.line(no).getAsJsonObject("talimat"), "kartNo").equals(digits(r.p("eskiKartNo"))) ? "Mevcut kart numaranızı hatalı girdiniz."
                : !luhn(card) ? "Kart numaranız geçersizdir."
                : cardExpired(r.p("skt")) ? "Kartınızın son kullanma tarihi geçmiştir."
                : !r.p("cvc").matches("\\d{3,4}") ? "Kartınızın güvenlik kodu hatalıdır." : null;
        if (problem != null) {
            return obj("code", "02", "description", problem);
        }
        r.store.line(no).add("talimat", obj("durum", "AKTIF", "kartNo", card, "skt", r.p("skt"), "gsmNo", gsm10(r.p("gsmNo")),
                "eposta", r.p("eposta"), "kanal", r.p("bilgilendirmeKanali")));
        String text = no + " numaralı hattınız için otomatik ödeme talimatınız " + maskCard(card) + " numaralı kartınıza " + (update ? "güncellenmiştir." : "tanımlanmıştır.");
        if (!gsm10(r.p("gsmNo")).isEmpty()) {
            r.send("SMS", gsm10(r.p("gsmNo")), "", text);
        }
        return obj("code", "00", "description", text);
    }
}
