// Stand-in for the app's backend (the real server can't be had here): tariffs, multi-recipient SMS, bill limit and usage, tracked operations (ITH).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.*;

final class TariffApi {
    private TariffApi() {
    }

    static void register(BackendServer s) {
        s.on("/rest/tarifeListesi", r -> {
            if (r.ownLine(r.p("hizmetNo")) == null) {
                return obj("success", false, "data", obj("description", "Hizmet numarası hesabınıza tanımlı değildir."));
            }
            applyDueChanges(r.store);
            JsonArray list = new JsonArray();
            for (JsonObject t : objects(r.store.list("tarifeler"))) {
                list.add(obj("name", str(t, "ad"), "value", str(t, "id"), "text", str(t, "aciklama"), "price", str(t, "fiyat") + " TL"));
            }
            return ok("data", list);
        });
        s.on("/rest/tarifeDegisikligiUygunlukSorgula", TariffApi::eligibility);
        s.on("/rest/tarifeDegistir", TariffApi::changeTariff);
        s.on("/rest/ileriTarihliTarifePaketBasvuruSorgula", r -> {
            r.user();
            JsonObject op = pending(r.store, r.p("hizmetNo"));
            return ok("returnData", op == null ? tree("") : obj("basvuruTarihi", str(op, "ileriIslemTarihi")));
        });
        s.on("/rest/ileriTarihliTarifePaketBasvuruIptal", r -> {
            JsonObject op = r.ownLine(r.p("hizmetNo")) == null ? null : pending(r.store, r.p("hizmetNo"));
            if (op == null) {
                return fail("Bekleyen ileri tarihli tarife başvurunuz bulunmamaktadır.");
            }
            op.addProperty("basvuruDurum", 160);
            return ok("description", str(op, "ileriIslemTarihi") + " tarihli tarife başvurunuz iptal edilmiştir.");
        });
        s.on("/rest/cokluSMSGonder", TariffApi::sendSms);
        s.on("/rest/getDagitimListeleri", r -> {
            JsonArray names = new JsonArray();
            for (JsonObject list : objects(Store.list(r.user(), "dagitimListeleri"))) {
                names.add(obj("name", str(list, "ad")));
            }
            return ok("returnData", names.size() == 0 ? tree("") : names);
        });
        s.on("/rest/telefondanRehberAktar", TariffApi::importContacts);
        s.on("/tarifeler.html", r -> {
            StringBuilder page = new StringBuilder();
            for (JsonObject t : objects(r.store.list("tarifeler"))) {
                page.append("<p><b>").append(str(t, "ad")).append("</b> ").append(str(t, "fiyat")).append(" TL<br>").append(str(t, "aciklama")).append("</p>");
            }
            return BillApi.html("Tarifeler", page.toString());
        });
        s.on("/rest/getFUS", r -> {
            JsonObject line = accountLine(r);
            if (line == null) {
                return fail("Hesap numarası hesabınıza tanımlı değildir.");
            }
            JsonObject f = line.getAsJsonObject("fus");
            return ok("description", "", "returnData", obj("email", str(f, "eposta"), "status", bool(f, "durum"), "limit", str(f, "limit"),
                    "sms", str(f, "sms"), "channelInfo", num(f, "kanal")));
        });
        s.on("/rest/fusLimit", r -> {
            r.user();
            return ok("description", "", "returnData", r.store.app().getAsJsonArray("fusLimitleri"));
        });
        s.on("/rest/setFUS", TariffApi::setBillLimit);
        s.on("/rest/anlikFaturaBilgisi", TariffApi::currentBill);
        s.on("/rest/kullanimBilgileri", r -> {
            JsonObject line = r.ownLine(r.p("hizmetNo"));
            if (line == null) {
                return fail("Hizmet numarası hesabınıza tanımlı değildir.", "returnData", new JsonArray());
            }
            JsonArray rows = new JsonArray();
            for (JsonObject k : objects(Store.list(line, "kullanim"))) {
                rows.add(obj("kullanimYonu", str(k, "yon"), "kullanimMiktari", dbl(k, "miktar"), "toplamMiktar", dbl(k, "toplam"), "kullanimBirimi", str(k, "birim")));
            }
            return ok("description", rows.size() == 0 ? "Tarifenize ait kullanım bilgisi bulunmamaktadır." : "", "returnData", rows);
        });
        s.on("/rest/getKullanimBilgilendirme", r -> {
            JsonObject line = accountLine(r);
            if (line == null) {
                return fail("Hesap numarası hesabınıza tanımlı değildir.");
            }
            JsonObject b = line.getAsJsonObject("bilgilendirme");
            return ok("description", "", "returnData", obj("bilgilendirme", bool(b, "durum"), "status", bool(b, "durum"), "email", str(b, "eposta"),
                    "sms", str(b, "sms"), "channelInfo", num(b, "kanal")));
        });
        s.on("/rest/setKullanimBilgilendirme", TariffApi::setUsageNotice);
        s.on("/rest/islemDurumSorgulama", TariffApi::operations);
        s.on("/rest/islemTipiSorgula", r -> ok("returnData", r.store.list("ithIslemTipleri")));
        s.on("/rest/ileriTarihliGunSiniri", r -> ok("returnData", obj("queryValue", num(r.store.app(), "ileriTarihliGunSiniri"))));
        s.on("/rest/ileriTarihliBasvuruGuncelle", r -> {
            JsonObject op = operation(r, r.p("isEmriId").isEmpty() ? r.p("isemriId") : r.p("isEmriId"));
            if (op == null) {
                return fail("Güncellenecek ileri tarihli başvuru bulunamadı.", "code", "1");
            }
            Date date = parseDate(r.p("basvuruTarihi"));
            int limit = num(r.store.app(), "ileriTarihliGunSiniri");
            if (date == null || daysUntil(date) < 1 || daysUntil(date) > limit) {
                return fail("İşlem tarihi yarından itibaren en fazla " + limit + " gün sonrası olabilir.", "code", "2");
            }
            op.addProperty("ileriIslemTarihi", fmt(date, "dd.MM.yyyy"));
            return ok("code", "0", "description", str(op, "isemriId") + " numaralı başvurunuzun işlem tarihi " + fmt(date, "dd.MM.yyyy") + " olarak güncellenmiştir.");
        });
        s.on("/rest/ileriTarihliBasvuruIptal", r -> {
            JsonObject op = operation(r, r.p("isemriId").isEmpty() ? r.p("isEmriId") : r.p("isemriId"));
            if (op == null) {
                return fail("İptal edilecek ileri tarihli başvuru bulunamadı.", "code", "1");
            }
            op.addProperty("basvuruDurum", 160);
            return ok("code", "0", "description", str(op, "isemriId") + " numaralı başvurunuz iptal edilmiştir.");
        });
    }

    // ---- tariffs ----

    /** The line's waiting future-dated tariff change (an ITH operation of type 5), or null. */
    static JsonObject pending(Store store, String hizmetNo) {
        for (JsonObject op : store.where("ithIslemleri", "hizmetNo", hizmetNo)) {
            if (num(op, "isTuru") == 5 && num(op, "basvuruDurum") == 0 && bool(op, "ileriTarihliFlag")) {
                return op;
            }
        }
        return null;
    }

    /** Carries out the future-dated tariff changes whose day has come. */
    static void applyDueChanges(Store store) {
        for (JsonObject op : objects(store.list("ithIslemleri"))) {
            Date due = parseDate(str(op, "ileriIslemTarihi"));
            if (num(op, "isTuru") == 5 && num(op, "basvuruDurum") == 0 && bool(op, "ileriTarihliFlag") && due != null && daysUntil(due) <= 0) {
                setTariff(store.line(str(op, "hizmetNo")), str(op, "tarifeId"), due);
                op.addProperty("basvuruDurum", 150);
                op.addProperty("isemriTamamlanmaZamani", fmt(new Date(), "dd.MM.yyyy HH:mm"));
            }
        }
    }

    static void setTariff(JsonObject line, String tariffId, Date from) {
        Calendar end = Calendar.getInstance();
        end.setTime(from);
        end.add(Calendar.YEAR, 1);
        line.addProperty("tarifeId", tariffId);
        line.addProperty("tarifeBaslangic", fmt(from, "dd.MM.yyyy"));
        line.addProperty("tarifeBitis", fmt(end.getTime(), "dd.MM.yyyy"));
    }

    /**
     * Codes as the two tariff screens read them: lines with siebelFlag 1 (sent as pcomUser) use the new screen (3 = may change, 0/2 = look up the
     * waiting application, then show the text), the others the old one (0 = may change, anything else = look up, then show).
     */
    static Object eligibility(Req r) {
        JsonObject line = r.ownLine(r.p("hizmetNo"));
        String id = r.p("tarifeId").isEmpty() ? r.p("paketTuruId") : r.p("tarifeId");
        JsonObject t = r.store.tariff(id);
        if (line == null || t == null) {
            return fail(line == null ? "Hizmet numarası hesabınıza tanımlı değildir." : "Seçtiğiniz tarife bulunamadı.", "code", "9");
        }
        boolean newScreen = num(line, "siebelFlag") == 1;
        if (id.equals(str(line, "tarifeId"))) {
            return fail("Hattınızda zaten " + str(t, "ad") + " tarifesi kullanılmaktadır.", "code", "1");
        }
        String dateProblem = futureDateProblem(r);
        if (dateProblem != null) {
            return fail(dateProblem, "code", "4");
        }
        if (!bool(t, "yeniHat")) {
            return obj("success", newScreen, "code", newScreen ? "0" : "1", "description", str(t, "ad") + " tarifesine hattınız ile geçiş yapılamamaktadır.");
        }
        JsonObject op = pending(r.store, r.p("hizmetNo"));
        if (op != null) {
            return obj("success", newScreen, "code", newScreen ? "2" : "5",
                    "description", "Hattınızda " + str(op, "ileriIslemTarihi") + " tarihinde gerçekleşecek bir tarife başvurusu bulunmaktadır.");
        }
        return ok("code", newScreen ? "3" : "0", "description", "Tarifeniz " + str(t, "ad") + " (" + str(t, "fiyat") + " TL) olarak değiştirilecektir. Onaylıyor musunuz?");
    }

    static String futureDateProblem(Req r) {
        if (!r.p("ileriTarihli").equalsIgnoreCase("true")) {
            return null;
        }
        Date date = parseDate(r.p("basvuruTarihi"));
        int limit = num(r.store.app(), "ileriTarihliGunSiniri");
        return date == null || daysUntil(date) < 1 || daysUntil(date) > limit ? "İleri tarihli başvurularda tarih yarından itibaren en fazla " + limit + " gün sonrası olabilir." : null;
    }

    static Object changeTariff(Req r) {
        String no = r.p("hizmetNo");
        JsonObject line = r.ownLine(no), t = r.store.tariff(r.p("paketTuruId"));
        String problem = line == null ? "Hizmet numarası hesabınıza tanımlı değildir." : t == null ? "Seçtiğiniz tarife bulunamadı."
                : !bool(t, "yeniHat") ? str(t, "ad") + " tarifesine hattınız ile geçiş yapılamamaktadır."
                : pending(r.store, no) != null ? "Hattınızda bekleyen bir tarife başvurusu bulunduğundan işleminiz gerçekleştirilemedi." : futureDateProblem(r);
        if (problem != null) {
            return obj("success", false, "data", obj("description", problem));
        }
        boolean future = r.p("ileriTarihli").equalsIgnoreCase("true");
        Date when = future ? parseDate(r.p("basvuruTarihi")) : new Date();
        String opId = r.store.next("IE");
        r.store.list("ithIslemleri").add(obj("hizmetNo", no, "isemriId", opId, "isTuru", 5, "basvuruDurum", future ? 0 : 150,
                "ileriTarihliFlag", future, "basvuruTarihi", today("dd.MM.yyyy"), "ileriIslemTarihi", fmt(when, "dd.MM.yyyy"), "tarifeId", str(t, "id"),
                "kanalId", 3, "isemriTamamlanmaZamani", future ? "" : today("dd.MM.yyyy HH:mm"), "eskiHizmetNo", "",
                "altIsTuru", future ? "İleri Tarihli Paket Geçişi" : "Paket Geçişi"));
        if (future) {
            return ok("data", obj("description", str(t, "ad") + " tarifesine geçiş başvurunuz " + fmt(when, "dd.MM.yyyy") + " tarihi için alınmıştır. Başvuru numaranız " + opId + "."));
        }
        setTariff(line, str(t, "id"), when);
        return ok("data", obj("description", "Tarifeniz " + str(t, "ad") + " olarak değiştirilmiştir."));
    }

    // ---- SMS ----

    /** Sends one text to typed numbers and distribution lists ("a;b;c;"), now or at dlvTime "dd.MM.yyyy;H;m". */
    static Object sendSms(Req r) {
        JsonObject p = r.user();
        String text = r.p("msgText");
        if (text.isEmpty() || text.length() > 612) {
            return fail(text.isEmpty() ? "Lütfen mesaj metnini giriniz." : "Mesajınız en fazla 612 karakter olabilir.");
        }
        Set<String> numbers = new LinkedHashSet<>();
        List<String> wrong = new ArrayList<>();
        for (String to : r.p("destinationAddresses").split(";")) {
            JsonObject list = null;
            for (JsonObject l : objects(Store.list(p, "dagitimListeleri"))) {
                list = str(l, "ad").equals(to.trim()) ? l : list;
            }
            if (list != null) {
                for (JsonElement n : list.getAsJsonArray("numaralar")) {
                    numbers.add(n.getAsString());
                }
            } else if (!to.trim().isEmpty()) {
                String d = digits(to);
                d = d.length() == 11 && d.startsWith("0") ? d.substring(1) : d;
                if (d.length() == 10) {
                    numbers.add(d);
                } else {
                    wrong.add(to.trim());
                }
            }
        }
        if (!wrong.isEmpty() || numbers.isEmpty()) {
            return fail(numbers.isEmpty() && wrong.isEmpty() ? "Lütfen en az bir alıcı seçiniz." : "Hatalı alıcı numarası: " + String.join(", ", wrong));
        }
        Date at = null;
        if (!r.p("dlvTime").isEmpty()) {
            String[] t = r.p("dlvTime").split(";");
            at = t.length == 3 ? parseDate(t[0] + " " + String.format("%02d:%02d", toInt(t[1]), toInt(t[2]))) : null;
            if (at == null || at.getTime() < System.currentTimeMillis()) {
                return fail("Lütfen ileri bir gönderim zamanı seçiniz.");
            }
        }
        for (String n : numbers) {
            r.send("SMS", n, at == null ? "" : "gönderim " + fmt(at, "dd.MM.yyyy HH:mm"), text);
        }
        int parts = (text.length() + 152) / 153;
        Store.list(p, "gonderilenSmsler").add(obj("alicilar", arr(numbers), "metin", text, "zaman", at == null ? today("dd.MM.yyyy HH:mm") : fmt(at, "dd.MM.yyyy HH:mm"),
                "ucret", lira(numbers.size() * parts * coord(str(r.store.app(), "smsKarakterUcreti")))));
        return ok("description", at == null ? "Mesajınız " + numbers.size() + " alıcıya gönderilmiştir."
                : "Mesajınız " + fmt(at, "dd.MM.yyyy HH:mm") + " tarihinde " + numbers.size() + " alıcıya gönderilecektir.");
    }

    /** Body is DataOutputStream.writeUTF("&rehber=" + json): two length bytes, then the text. */
    static Object importContacts(Req r) {
        JsonObject p = r.user();
        int at = r.body.indexOf("rehber=");
        JsonElement list = at < 0 ? parse("") : parse(r.body.substring(at + 7));
        if (!list.isJsonArray()) {
            return fail("Rehber bilgisi okunamadı.");
        }
        JsonArray book = Store.list(p, "rehber");
        int added = 0;
        for (JsonObject c : objects(list.getAsJsonArray())) {
            String phone = digits(str(c, "phone"));
            boolean known = false;
            for (JsonObject k : objects(book)) {
                known |= str(k, "phone").equals(phone);
            }
            if (phone.length() == 10 && !known) {
                book.add(obj("name", str(c, "name"), "surname", str(c, "surname"), "phone", phone));
                added++;
            }
        }
        return ok("returnData", added);
    }

    // ---- bill limit (FUS) and usage ----

    /** Own line by hizmetHesapNo/hesapNo (the bill account) or hizmetNo. */
    static JsonObject accountLine(Req r) {
        for (JsonObject line : Store.lines(r.user())) {
            for (String key : new String[] {"hizmetHesapNo", "hesapNo", "hizmetNo"}) {
                String v = r.p(key);
                if (!v.isEmpty() && (v.equals(str(line, "faturaHesapNo")) || v.equals(str(line, "hizmetNo")))) {
                    return line;
                }
            }
        }
        return null;
    }

    /** Channel 1 = SMS, 2 = e-mail, 3 = both; status false opts out. */
    static Object setBillLimit(Req r) {
        JsonObject line = accountLine(r);
        if (line == null) {
            return fail("Hesap numarası hesabınıza tanımlı değildir.");
        }
        JsonObject f = line.getAsJsonObject("fus");
        if (!r.p("status").equalsIgnoreCase("true")) {
            f.addProperty("durum", false);
            f.addProperty("kanal", 0);
            return ok("description", "Fatura üst sınırı bilgilendirmesinden çıkışınız yapılmıştır.");
        }
        String limit = digits(r.p("limit"));
        int channel = toInt(r.p("preferedChannel"));
        String sms = gsm10(r.p("sms")), mail = r.p("email");
        String problem = !r.store.app().getAsJsonArray("fusLimitleri").contains(tree(limit)) ? "Lütfen listeden bir üst sınır seçiniz."
                : channel < 1 || channel > 3 ? "Lütfen bilgilendirme kanalı seçiniz."
                : channel != 2 && sms.isEmpty() ? "Lütfen geçerli bir cep telefonu numarası giriniz."
                : channel != 1 && !validEmail(mail) ? "Lütfen geçerli bir e-posta adresi giriniz." : null;
        if (problem != null) {
            return fail(problem);
        }
        f.addProperty("durum", true);
        f.addProperty("limit", limit);
        f.addProperty("kanal", channel);
        f.addProperty("sms", channel != 2 ? sms : "");
        f.addProperty("eposta", channel != 1 ? mail : "");
        return ok("description", "Fatura üst sınırınız " + limit + " TL olarak kaydedilmiştir.");
    }

    /** The bill so far: the TL allowance used, and the next bill date (first of next month). */
    static Object currentBill(Req r) {
        JsonObject line = r.ownLine(r.p("hizmetNo"));
        if (line == null) {
            return fail("Hizmet numarası hesabınıza tanımlı değildir.", "returnData", null);
        }
        double used = 0;
        for (JsonObject k : objects(Store.list(line, "kullanim"))) {
            used = str(k, "birim").equalsIgnoreCase("TL") ? dbl(k, "miktar") : used;
        }
        Calendar cut = Calendar.getInstance();
        cut.add(Calendar.MONTH, 1);
        cut.set(Calendar.DAY_OF_MONTH, 1);
        return ok("description", "", "returnData", obj("totalInvoiceAmount", lira(used), "paymentDueDate", fmt(cut.getTime(), "dd.MM.yyyy") + " 00:00",
                "remainingPaymentDueDate", String.valueOf(daysUntil(cut.getTime()))));
    }

    static Object setUsageNotice(Req r) {
        JsonObject line = accountLine(r);
        if (line == null) {
            return fail("Hizmet numarası hesabınıza tanımlı değildir.");
        }
        JsonObject b = line.getAsJsonObject("bilgilendirme");
        if (!r.p("bilgilendirme").equalsIgnoreCase("true")) {
            b.addProperty("durum", false);
            b.addProperty("kanal", 0);
            return ok("description", "Kullanım bilgilendirme servisinden çıkışınız yapılmıştır.");
        }
        int channel = r.has("channelInfo") ? toInt(r.p("channelInfo")) : Math.max(1, num(b, "kanal"));
        String sms = r.has("sms") ? gsm10(r.p("sms")) : str(b, "sms"), mail = r.has("email") ? r.p("email") : str(b, "eposta");
        if (channel != 2 && sms.isEmpty() || channel != 1 && !validEmail(mail)) {
            return fail(channel != 2 && sms.isEmpty() ? "Lütfen geçerli bir cep telefonu numarası giriniz." : "Lütfen geçerli bir e-posta adresi giriniz.");
        }
        b.addProperty("durum", true);
        b.addProperty("kanal", channel);
        b.addProperty("sms", channel != 2 ? sms : "");
        b.addProperty("eposta", channel != 1 ? mail : "");
        return ok("description", "Kullanım bilgilendirme tercihleriniz kaydedilmiştir.");
    }

    // ---- tracked operations (ITH) ----

    static JsonObject operation(Req r, String id) {
        JsonObject op = r.store.first("ithIslemleri", "isemriId", id);
        boolean mine = op != null && r.ownLine(str(op, "hizmetNo")) != null;
        return mine && num(op, "basvuruDurum") == 0 && bool(op, "ileriTarihliFlag") ? op : null;
    }

    /** Operations of the line applied for between the two dates (either form), of one type unless islemTipi is 0. */
    static Object operations(Req r) {
        if (r.ownLine(r.p("hizmetNo")) == null) {
            return fail("Hizmet numarası hesabınıza tanımlı değildir.", "returnData", new JsonArray());
        }
        applyDueChanges(r.store);
        Date from = parseDate(r.p("baslangicTarihi")), to = parseDate(r.p("bitisTarihi"));
        String type = r.p("islemTipi");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject op : r.store.where("ithIslemleri", "hizmetNo", r.p("hizmetNo"))) {
            Date at = parseDate(str(op, "basvuruTarihi"));
            boolean inRange = at == null || (from == null || daysBetween(from, at) >= 0) && (to == null || daysBetween(at, to) >= 0);
            if (inRange && (type.isEmpty() || type.equals("0") || type.equals(str(op, "isTuru")))) {
                found.add(op);
            }
        }
        found.sort((a, b) -> parseDate(str(b, "basvuruTarihi")).compareTo(parseDate(str(a, "basvuruTarihi"))));
        JsonArray rows = new JsonArray();
        for (JsonObject op : found) {
            JsonObject type0 = r.store.first("ithIslemTipleri", "id", str(op, "isTuru"));
            rows.add(obj("isTuruAciklama", type0 == null ? str(op, "altIsTuru") : str(type0, "text"), "hizmetNo", str(op, "hizmetNo"),
                    "isemriId", str(op, "isemriId"), "basvuruTarihi", str(op, "basvuruTarihi"), "altIsTuru", str(op, "altIsTuru"),
                    "eskiHizmetNo", str(op, "eskiHizmetNo"), "isTuru", num(op, "isTuru"), "kanalId", num(op, "kanalId"),
                    "basvuruDurum", num(op, "basvuruDurum"), "ileriTarihliId", bool(op, "ileriTarihliFlag") ? toInt(digits(str(op, "isemriId")).replaceAll("^\\d*(\\d{9})$", "$1")) : 0,
                    "isemriTamamlanmaZamani", str(op, "isemriTamamlanmaZamani"), "ileriTarihliFlag", bool(op, "ileriTarihliFlag"),
                    "ileriIslemTarihi", str(op, "ileriIslemTarihi"), "tarifeId", str(op, "tarifeId")));
        }
        return ok("description", rows.size() == 0 ? "Seçtiğiniz kriterlere uygun işlem bulunamadı." : "", "returnData", rows);
    }

    static int daysBetween(Date a, Date b) {
        return daysUntil(b) - daysUntil(a);
    }
}
