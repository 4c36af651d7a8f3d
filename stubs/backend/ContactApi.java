// Stand-in for the app's backend (the real server can't be had here): faults, requests, offices and dealers, pharmacies.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.*;

final class ContactApi {
    private ContactApi() {
    }

    static void register(BackendServer s) {
        s.on("/rest/arizaSikayetTipiLookup", r -> {
            r.user();
            return ok("data", faultTypes(r.store));
        });
        s.on("/rest/arizaBirak", r -> {
            if (r.ownLine(r.p("hizmetNo")) == null) {
                return obj("success", false, "referenceId", "", "data", obj("code", "02", "description", "Hizmet numarası hesabınıza tanımlı değildir."));
            }
            JsonObject open = openFault(r.store, r.p("hizmetNo"));
            if (open != null) {
                return obj("success", false, "referenceId", str(open, "refNo"), "data", obj("code", "01",
                        "description", "Hattınıza ait " + str(open, "refNo") + " referans numaralı açık arıza kaydı bulunmaktadır."));
            }
            JsonObject f = newFault(r, r.p("irtibatAd") + " " + r.p("irtibatSoyad"), r.p("irtibatGsm"), r.p("irtibatEmail"));
            return obj("success", true, "referenceId", str(f, "refNo"), "data", obj("code", "00",
                    "description", "Arıza kaydınız " + str(f, "refNo") + " referans numarası ile alınmıştır. Randevu zamanınız " + str(f, "randevu") + "."));
        });
        s.on("/rest/arizaSorgulaAll", r -> {
            if (r.ownLine(r.p("hizmetNo")) == null) {
                return fail("Hizmet numarası hesabınıza tanımlı değildir.");
            }
            return ok("returnData", faults(r.store, r.p("hizmetNo")));
        });
        s.on("/rest/bildirim", r -> {
            JsonObject p = r.user();
            String contact = r.p("eposta").isEmpty() ? r.p("telefon") : r.p("eposta");
            if (r.p("description").isEmpty()) {
                String d = "Lütfen açıklama alanını doldurunuz.";
                return obj("success", false, "description", d, "referenceId", "", "data", obj("code", "01", "description", d));
            }
            String ref = request(r, Store.fullName(p), contact, r.p("comment"), r.p("description"));
            String d = requestText(r.p("istekTuru"), ref);
            return obj("success", true, "description", d, "referenceId", ref, "data", obj("code", "00", "description", d));
        });
        s.on("/rest/ofisBayiCountryLookup", r -> {
            JsonArray provinces = new JsonArray();
            for (JsonObject il : objects(r.store.list("iller"))) {
                provinces.add(obj("name", str(il, "ad"), "value", str(il, "kod")));
            }
            return ok("data", provinces);
        });
        s.on("/rest/ofisBayiDistrictLookup", r -> {
            Set<String> districts = new LinkedHashSet<>();
            for (JsonObject o : r.store.where("ofisler", "kod", r.p("areaCode"))) {
                districts.add(str(o, "ilce"));
            }
            if (districts.isEmpty()) {
                return obj("success", false, "data", obj("code", "01", "description", "Seçtiğiniz ile ait ilçe bulunamadı."));
            }
            JsonArray list = new JsonArray();
            for (String d : districts) {
                list.add(obj("name", d, "value", d));
            }
            return ok("data", list);
        });
        s.on("/rest/ofisBayiDealersList", r -> {
            String code = "";
            for (JsonObject il : objects(r.store.list("iller"))) {
                code = upper(str(il, "ad")).equals(upper(r.p("countryName"))) ? str(il, "kod") : code;
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : r.store.where("ofisler", "kod", code)) {
                if (r.p("districtName").isEmpty() || upper(str(o, "ilce")).equals(upper(r.p("districtName")))) {
                    list.add(obj("officeName", str(o, "ad"), "officeAddress", str(o, "adres"), "phoneNumber", str(o, "tel"), "type", str(o, "tip"), "code", code));
                }
            }
            return ok("data", list);
        });
        s.on("/rest/ofisbayi", ContactApi::nearestOffices);
        s.on("/rest/eczaneByKoordinat", ContactApi::pharmacies);
    }

    static JsonArray faultTypes(Store store) {
        JsonArray types = new JsonArray();
        for (JsonObject t : objects(store.list("arizaTipleri"))) {
            types.add(obj("name", str(t, "name"), "value", num(t, "value")));
        }
        return types;
    }

    static JsonObject openFault(Store store, String hizmetNo) {
        for (JsonObject f : store.where("arizalar", "hizmetNo", hizmetNo)) {
            if (!upper(str(f, "durumu")).equals("KAPALI")) {
                return f;
            }
        }
        return null;
    }

    /** Files a fault for the request's line and type; the appointment is the next weekday morning. */
    static JsonObject newFault(Req r, String name, String gsm, String email) {
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        JsonObject f = obj("refNo", r.store.next("AR"), "hizmetNo", r.p("hizmetNo"), "tip", toInt(r.p("sikayetTipiId")), "durumu", "Açık",
                "bildirim", today("dd.MM.yyyy HH:mm"), "randevu", fmt(day.getTime(), "dd.MM.yyyy") + " 09:00-12:00", "irtibatAd", upper(name),
                "irtibatTelNo", r.p("irtibatTelNo").isEmpty() ? r.p("hizmetNo") : r.p("irtibatTelNo"), "irtibatGSM", gsm10(gsm), "irtibatEmail", email,
                "aciklama", r.p("sikayetEkAciklama"));
        r.store.list("arizalar").add(f);
        if (!gsm10(gsm).isEmpty()) {
            r.send("SMS", gsm10(gsm), "", "Arıza kaydınız " + str(f, "refNo") + " referans numarası ile alınmıştır.");
        }
        return f;
    }

    /** Faults of a line as the app's ArizaSorguReturnData reads them, newest first. */
    static JsonArray faults(Store store, String hizmetNo) {
        List<JsonObject> list = new ArrayList<>(store.where("arizalar", "hizmetNo", hizmetNo));
        list.sort((a, b) -> str(b, "refNo").compareTo(str(a, "refNo")));
        JsonArray out = new JsonArray();
        for (JsonObject f : list) {
            JsonObject type = store.first("arizaTipleri", "value", str(f, "tip"));
            out.add(obj("irtibatTelNo", str(f, "irtibatTelNo"), "durumu", str(f, "durumu"), "irtibatGSM", str(f, "irtibatGSM"),
                    "arizaTipi", type == null ? "Diğer" : str(type, "name"), "bildirimZamani", str(f, "bildirim"), "irtibatAd", str(f, "irtibatAd"),
                    "hizmetNo", str(f, "hizmetNo"), "irtibatEmail", str(f, "irtibatEmail"), "refNo", str(f, "refNo"), "randevuZamani", str(f, "randevu")));
        }
        return out;
    }

    /** Files a request, suggestion or thanks; returns its reference number. */
    static String request(Req r, String name, String contact, String subject, String text) {
        String ref = r.store.next("IS");
        r.store.list("bildirimler").add(obj("referenceId", ref, "tur", r.p("istekTuru"), "hizmetNo", r.p("hizmetNo"), "ad", name,
                "iletisim", contact, "kanal", r.p("geriBildirimId"), "konu", subject, "aciklama", text, "tarih", today("dd.MM.yyyy HH:mm")));
        return ref;
    }

    static String requestText(String type, String ref) {
        return type.equals("10") ? "Öneriniz için teşekkür ederiz. Öneriniz " + ref + " referans numarası ile kaydedilmiştir."
                : type.equals("40") ? "Teşekkürünüz ilgili birimlerimize iletilmiştir."
                : "Bilgi talebiniz " + ref + " referans numarası ile alınmıştır. En kısa sürede size dönüş yapılacaktır.";
    }

    /** Offices and dealers within 50 km of lat/lon, nearest first (ResultItem). */
    static Object nearestOffices(Req r) {
        double lat = coord(r.p("lat")), lon = coord(r.p("lon"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return obj("success", false, "data", obj("description", "Konum bilginiz alınamadı."));
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject o : objects(r.store.list("ofisler"))) {
            double d = km(lat, lon, dbl(o, "enlem"), dbl(o, "boylam"));
            if (d <= 50) {
                near.add(obj("name", str(o, "ad"), "phone", str(o, "tel"), "address", str(o, "adres"), "distance", lira(d) + " km",
                        "latitude", str(o, "enlem"), "longitude", str(o, "boylam"), "type", str(o, "tip"), "_km", d));
            }
        }
        return ok("data", nearestFirst(near, 10));
    }

    /** Member pharmacies (mode normal, onDutyDate "0") or those on duty today (mode nobetci) within 30 km, nearest first. */
    static Object pharmacies(Req r) {
        double lat = coord(r.p("lat")), lon = coord(r.p("lon"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return obj("success", false, "data", obj("description", "Konum bilginiz alınamadı."));
        }
        boolean duty = r.p("mode").equalsIgnoreCase("nobetci");
        int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject e : objects(r.store.list("eczaneler"))) {
            double d = km(lat, lon, dbl(e, "enlem"), dbl(e, "boylam"));
            boolean onDuty = e.getAsJsonArray("nobetGunleri").contains(tree(weekday));
            if (d <= 30 && (duty ? onDuty : bool(e, "uye"))) {
                near.add(obj("name", str(e, "ad"), "phone", str(e, "tel"), "address", str(e, "adres"), "distance", lira(d) + " km",
                        "onDutyDate", duty ? today("dd.MM.yyyy") : "0", "latitude", str(e, "enlem"), "longitude", str(e, "boylam"), "_km", d));
            }
        }
        return ok("data", nearestFirst(near, 20));
    }

    static JsonArray nearestFirst(List<JsonObject> items, int max) {
        items.sort((a, b) -> Double.compare(dbl(a, "_km"), dbl(b, "_km")));
        JsonArray out = new JsonArray();
        for (JsonObject o : items.subList(0, Math.min(max, items.size()))) {
            o.remove("_km");
            out.add(o);
        }
        return out;
    }
}
