// Stand-in for the app's backend (the real server can't be had here): the guest (misafir) services, answered without a sign-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Locale;

import static backend.BackendServer.*;

final class GuestApi {
    static final String BAD_CAPTCHA = "Güvenlik kodunu hatalı girdiniz.";
    static final String NO_LINE = "Girdiğiniz hizmet numarasına ait kayıt bulunamadı.";

    private GuestApi() {
    }

    static void register(BackendServer s) {
        s.on("/rest/misafirMenuler", r -> {
            JsonArray tiles = new JsonArray();
            for (JsonObject t : objects(r.store.list("misafirMenu"))) {
                if (!r.session.guestHidden.contains(str(t, "menuId"))) {
                    tiles.add(obj("menuId", str(t, "menuId"), "menuName", str(t, "menuName"), "text", str(t, "menuName"), "nativeName", str(t, "nativeName"),
                            "nativeScreenName", str(t, "nativeName"), "iconName", str(t, "iconName"), "favoriteIconName", str(t, "iconName"),
                            "role", "NATIVE", "leaf", true, "active", true, "favorite", true, "isDeleteActive", 0, "isSelected", 0));
                }
            }
            return ok("data", tiles, "returnData", tiles);
        });
        s.on("/rest/misafirArizaSikayetTipiLookup", r -> r.store.line(r.p("hizmetNo")) == null
                ? fail(NO_LINE, "returnData", new JsonArray()) : ok("returnData", ContactApi.faultTypes(r.store)));
        s.on("/rest/misafirArizaBirak", r -> {
            if (!r.captchaOk()) {
                return fail(BAD_CAPTCHA);
            }
            if (r.store.line(r.p("hizmetNo")) == null) {
                return fail(NO_LINE);
            }
            JsonObject open = ContactApi.openFault(r.store, r.p("hizmetNo"));
            if (open != null) {
                return fail("Hattınıza ait " + str(open, "refNo") + " referans numaralı açık arıza kaydı bulunmaktadır.");
            }
            JsonObject f = ContactApi.newFault(r, r.p("irtibatAd"), r.p("irtibatGsm"), r.p("irtibatEmail"));
            return ok("description", "Arıza kaydınız " + str(f, "refNo") + " referans numarası ile alınmıştır. Randevu zamanınız " + str(f, "randevu") + ".");
        });
        s.on("/rest/misafirArizaSorgulaAll", r -> {
            if (!r.captchaOk()) {
                return fail(BAD_CAPTCHA, "code", "1", "returnData", new JsonArray());
            }
            if (r.store.line(r.p("hizmetNo")) == null) {
                return fail(NO_LINE, "code", "2", "returnData", new JsonArray());
            }
            return ok("description", "", "code", null, "returnData", ContactApi.faults(r.store, r.p("hizmetNo")));
        });
        s.on("/rest/misafirMobilOnayKoduHatirlat", r -> {
            JsonObject line = r.store.line(r.p("hizmetNo"));
            String gsm = str(r.store.owner(r.p("hizmetNo")), "gsm");
            if (line == null) {
                return fail(NO_LINE, "code", "1");
            }
            if (gsm.isEmpty()) {
                return fail("Hattınıza tanımlı cep telefonu numarası bulunmamaktadır.", "code", "99");
            }
            r.send("SMS", gsm, "", r.p("hizmetNo") + " numaralı hattınızın e-Fatura mobil onay kodu " + str(line, "mobilOnayKodu") + ".");
            return ok("description", "Mobil onay kodunuz " + maskGsm(gsm) + " numaralı telefonunuza gönderilmiştir.", "code", "0");
        });
        s.on("/rest/misafirEFaturaListele", GuestApi::eInvoices);
        s.on("/rest/misafirEFatura", r -> r.p("telefonNo").equals(r.session.eInvoiceLine)
                ? BillApi.invoicePdf(r, r.p("telefonNo"), r.p("donemBilgisi")) : new Reply("application/pdf", new byte[0]));
        s.on("/rest/misafirOfisbayi", ContactApi::nearestOffices);
        s.on("/rest/misafirEczaneByKoordinat", ContactApi::pharmacies);
        s.on("/rest/misafirBildirim", r -> {
            if (!r.captchaOk()) {
                return fail(BAD_CAPTCHA, "referenceId", "");
            }
            if (r.p("description").isEmpty()) {
                return fail("Lütfen açıklama alanını doldurunuz.", "referenceId", "");
            }
            String contact = r.p("eposta").isEmpty() ? gsm10(r.p("gsmNo")) : r.p("eposta");
            String ref = ContactApi.request(r, "", contact, r.p("konu"), r.p("description"));
            return ok("description", ContactApi.requestText(r.p("istekTuru"), ref), "referenceId", ref);
        });
        s.on("/rest/misafirOdenmemisFaturalarByTckn", r -> {
            if (!r.captchaOk()) {
                return fail(BAD_CAPTCHA, "code", "1", "returnData", new JsonArray());
            }
            return ok("description", "", "code", null, "returnData", BillApi.billsOf(r.store, r.store.personByTckn(r.p("tckn")), true));
        });
        s.on("/rest/misafirYasalTakipFaturaSorgulaByTckn", r -> obj("success", true, "code", null, "description", "", "data", BillApi.legalDebts(r.store, r.p("tckn"))));
        s.on("/rest/misafirTaksitliOdemeSettings", BillApi::installmentSettings);
        s.on("/rest/misafirVadeFarkiSorgula", BillApi::installments);
        s.on("/rest/misafirOdemeCheck", BillApi::paymentCheck);
        s.on("/rest/misafirMakbuzGonderFatura", r -> {
            String d = BillApi.mailReceipt(r, false);
            return obj("success", d.endsWith("gönderilmiştir."), "description", d);
        });
        s.on("/rest/misafirHukukaIntikalMakbuzGonder", r -> {
            String d = BillApi.mailReceipt(r, true);
            return obj("success", d.endsWith("gönderilmiştir."), "description", d);
        });
        s.on("/rest/misafirTalimatSorgula", r -> {
            JsonObject q = r.captchaOk() ? BillApi.orderState(r.store, r.p("hizmetNo")) : obj("code", "98", "description", BAD_CAPTCHA);
            return obj("success", !str(q, "code").equals("98"), "description", str(q, "description"), "code", str(q, "code"));
        });
        s.on("/rest/misafirTalimatIptal", r -> {
            JsonObject q = r.captchaOk() ? BillApi.cancelOrder(r.store, r.p("hizmetNo"), r.p("kartNo")) : obj("code", "98", "description", BAD_CAPTCHA);
            return obj("success", str(q, "code").equals("00"), "description", str(q, "description"), "code", str(q, "code"), "bohmDescription", null);
        });
        s.on("/rest/misafirTalimatVer", r -> order(r, false));
        s.on("/rest/misafirTalimatGuncelle", r -> order(r, true));
        s.on("/rest/misafirBasvuruTipleri", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : objects(r.store.list("basvuruTipleri"))) {
                types.add(obj("name", str(t, "name"), "value", str(t, "value")));
            }
            return ok("data", types, "returnData", types);
        });
        s.on("/rest/misafirTelefonBasvuru", GuestApi::phoneApplication);
    }

    /** E-invoices of a line once its mobile approval code is right; the line is then remembered for the PDF download. */
    static Object eInvoices(Req r) {
        JsonObject line = r.store.line(r.p("hizmetNo"));
        if (line == null) {
            return fail(NO_LINE);
        }
        if (!str(line, "mobilOnayKodu").equals(r.p("mobilOnayKodu"))) {
            return fail("Mobil onay kodunuz hatalıdır.");
        }
        r.session.eInvoiceLine = r.p("hizmetNo");
        JsonArray list = new JsonArray();
        if (bool(line, "eFatura")) {
            for (JsonObject b : r.store.where("faturalar", "hizmetNo", r.p("hizmetNo"))) {
                list.add(obj("sirket", str(b, "sirket"), "hizmetno", str(b, "hizmetNo"), "sonOdemeTarihi", str(b, "sonOdeme"),
                        "tutar", String.format(Locale.ROOT, "%.2f", num(b, "tutar") / 100.0)));
            }
        }
        return ok("description", list.size() == 0 ? "Hattınıza ait e-Fatura bulunmamaktadır." : "", "returnData", list);
    }

    static Object order(Req r, boolean update) {
        JsonObject q = BillApi.saveOrder(r, update);
        return obj("success", str(q, "code").equals("00"), "description", str(q, "description"), "code", str(q, "code"), "data", q);
    }

    static Object phoneApplication(Req r) {
        if (!r.captchaOk()) {
            return fail(BAD_CAPTCHA, "referenceId", "");
        }
        String gsm = gsm10(r.p("gsm"));
        JsonObject type = r.store.first("basvuruTipleri", "value", r.p("basvuruCesidi"));
        if (r.p("ad").isEmpty() || r.p("soyad").isEmpty() || gsm.isEmpty()) {
            return fail("Lütfen adınızı, soyadınızı ve cep telefonu numaranızı eksiksiz giriniz.", "referenceId", "");
        }
        String ref = r.store.next("BS");
        r.store.list("basvurular").add(obj("referenceId", ref, "ad", upper(r.p("ad")), "soyad", upper(r.p("soyad")), "gsm", gsm,
                "tur", type == null ? r.p("basvuruCesidi") : str(type, "name"), "tarih", fmt(new Date(), "dd.MM.yyyy HH:mm")));
        r.send("SMS", gsm, "", "Başvurunuz " + ref + " numarası ile alınmıştır. Müşteri temsilcimiz sizi arayacaktır.");
        return ok("description", "Başvurunuz " + ref + " numarası ile alınmıştır. Müşteri temsilcimiz en kısa sürede sizi arayacaktır.", "referenceId", ref);
    }
}
