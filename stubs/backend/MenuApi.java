// Stand-in for the app's backend (the real server can't be had here): menus, favourites, screen infos, surveys and campaigns.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.BackendServer.*;

final class MenuApi {
    private MenuApi() {
    }

    static void register(BackendServer s) {
        s.on("/rest/getNativeMenus", r -> {
            JsonObject p = r.user();
            JsonArray top = new JsonArray();
            for (JsonObject m : objects(r.store.list("menu"))) {
                top.add(menuItem(p, m, str(m, "text")));
            }
            return ok("returnData", obj("menuId", "0", "text", "Menü", "leaf", false, "active", true, "role", "NATIVE", "data", top));
        });
        s.on("/rest/getSearchableNativeMenus", r -> {
            JsonObject p = r.user();
            JsonArray flat = new JsonArray();
            for (JsonObject[] leaf : leaves(r.store)) {
                if (!str(leaf[0], "menuId").matches("27|35|36")) {
                    flat.add(menuItem(p, leaf[0], str(leaf[1], "text")));
                }
            }
            return ok("returnData", flat);
        });
        s.on("/rest/sikKullanilanlariCekWithMenus", r -> {
            JsonObject p = r.user();
            JsonArray tiles = new JsonArray();
            for (JsonElement id : Store.list(p, "favoriler")) {
                JsonObject[] leaf = leaf(r.store, id.getAsString());
                if (leaf != null) {
                    tiles.add(menuItem(p, leaf[0], str(leaf[1], "text")));
                }
            }
            return ok("data", tiles, "returnData", tiles);
        });
        s.on("/rest/sikKullanilanlaraEkle", r -> {
            JsonArray favourites = Store.list(r.user(), "favoriler");
            String id = r.p("menuId");
            if (leaf(r.store, id) == null || id.matches("27|35|36")) {
                return fail("Bu menü sık kullanılanlara eklenemez.");
            }
            if (!favourites.contains(tree(id))) {
                favourites.add(id);
            }
            return ok("description", "Menü sık kullanılanlarınıza eklenmiştir.");
        });
        s.on("/rest/sikKullanilanlardanSil", r -> {
            String id = r.p("menuId");
            if (r.session.user == null) {
                r.session.guestHidden.add(id);
            } else {
                Store.list(r.session.user, "favoriler").remove(tree(id));
            }
            return ok("description", "Menü sık kullanılanlarınızdan çıkarılmıştır.");
        });
        s.on("/rest/getScreenInfos", r -> ok("returnData", r.store.list("ekranBilgileri")));
        s.on("/rest/getActiveSurvey", r -> {
            JsonObject survey = openSurvey(r);
            return survey == null ? obj("success", false, "code", "0") : ok("code", "1", "returnData", obj("id", num(survey, "id")));
        });
        s.on("/rest/getSurveyUserPref", r -> {
            JsonObject survey = openSurvey(r);
            String pref = survey == null ? "3" : surveyPref(r.user(), survey);
            return ok("code", pref.isEmpty() ? "1" : pref, "returnData", obj("id", survey == null ? 0 : num(survey, "id")));
        });
        s.on("/rest/setSurveyUserPref", r -> {
            Store.list(r.user(), "anketTercihleri").add(obj("id", toInt(r.p("surveyID")), "tercih", r.p("pref")));
            return ok();
        });
        s.on("/rest/getSurveyQuestionsAndChoices", MenuApi::surveyQuestions);
        s.on("/rest/answerSurveyQuestions", r -> {
            JsonObject p = r.user();
            JsonElement answers = parse(r.p("anketCevaplari"));
            if (!answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
                return fail("Lütfen soruları yanıtlayınız.");
            }
            JsonObject survey = openSurvey(r);
            Store.list(p, "anketTercihleri").add(obj("id", survey == null ? 0 : num(survey, "id"), "tercih", "3"));
            r.store.list("anketCevaplari").add(obj("kullaniciKodu", str(p, "kullaniciKodu"), "anket", survey == null ? 0 : num(survey, "id"),
                    "cevaplar", answers, "tarih", today("dd.MM.yyyy HH:mm")));
            return ok("description", "Ankete katıldığınız için teşekkür ederiz.");
        });
        s.on("/rest/getActivePopupCampaign", r -> {
            JsonObject c = r.store.root.getAsJsonObject("popupKampanya");
            String pref = r.session.user == null ? "" : str(r.session.user, "kampanyaTercihi_" + str(c, "kampanyaId"));
            String code = !bool(c, "aktif") || pref.equals("1") || pref.equals("3") ? "1" : pref.equals("2") ? "2" : "0";
            return ok("code", code, "description", code.equals("1") ? "Aktif kampanya bulunmamaktadır." : str(c, "baslik"),
                    "returnData", obj("kampanyaId", str(c, "kampanyaId"), "kampanyaLink", str(c, "kampanyaLink")));
        });
        s.on("/rest/getActiveCampaignForNative", r -> {
            JsonObject c = r.store.root.getAsJsonObject("popupKampanya");
            return bool(c, "aktif") ? new Reply("image/png", Media.banner(str(c, "baslik"), str(c, "metin"))) : new Reply("image/png", new byte[0]);
        });
        s.on("/rest/setPopupCampaignPreferences", r -> {
            JsonObject p = r.user(), c = r.store.root.getAsJsonObject("popupKampanya");
            if (!str(c, "kampanyaId").equals(r.p("campaignID")) || !r.p("pref").matches("[123]")) {
                return fail("Kampanya bulunamadı.", "code", "1");
            }
            p.addProperty("kampanyaTercihi_" + str(c, "kampanyaId"), r.p("pref"));
            String d = r.p("pref").equals("1") ? "Kampanya talebiniz alınmıştır." : r.p("pref").equals("2") ? "Kampanya size daha sonra tekrar hatırlatılacaktır." : "Tercihiniz kaydedilmiştir.";
            return ok("description", d, "code", "0", "returnData", obj("kampanyaId", str(c, "kampanyaId"), "kampanyaLink", str(c, "kampanyaLink")));
        });
        s.on("/rest/getKazanmakmakCampaignList", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject c : objects(r.store.list("kazanmakmak"))) {
                list.add(obj("campaignId", num(c, "campaignId"), "campaignName", str(c, "campaignName")));
            }
            return ok("returnData", list);
        });
        s.on("/rest/getKazanmakmakSifre", MenuApi::discountCode);
        s.on("/rest/bitekKampanyalariniDondurMobilREALNew", MenuApi::offerCampaigns);
        s.on("/rest/bitekKampanyaTercihleriniKaydetMobilREAL", r -> {
            JsonObject p = r.user();
            r.store.list("teklifTercihleri").add(obj("kullaniciKodu", str(p, "kullaniciKodu"), "campaignId", r.p("campaignId"),
                    "offerId", r.p("offerId"), "offerResultId", r.p("offerResultId"), "tarih", today("dd.MM.yyyy HH:mm")));
            return ok("bohmCode", "0", "description", "Tercihiniz kaydedilmiştir.");
        });
        s.on("/rest/bitekViewImageTeklifId", r -> {
            for (JsonObject c : objects(r.store.list("teklifKampanyalari"))) {
                for (JsonObject o : objects(c.getAsJsonArray("offers"))) {
                    if (str(o, "offerId").equals(r.p("imageId"))) {
                        return new Reply("image/png", Media.banner(str(o, "ad"), str(o, "aciklama")));
                    }
                }
            }
            return new Reply("image/png", new byte[0]);
        });
        s.on("/rest/getSplashScreenImageById", r -> {
            JsonObject c = r.store.root.getAsJsonObject("popupKampanya");
            return new Reply("image/png", Media.banner("Online İşlemler", bool(c, "aktif") ? str(c, "metin") : "Tüm işlemleriniz cebinizde."));
        });
    }

    /** Menu entries (data.json "menu") as the app's MenuItem; children under "data", leaves without it. */
    static JsonObject menuItem(JsonObject person, JsonObject m, String header) {
        String icon = str(m, "icon");
        JsonObject item = obj("menuId", str(m, "menuId"), "text", str(m, "text"), "role", str(m, "role").isEmpty() ? "NATIVE" : str(m, "role"),
                "leaf", !m.has("data"), "active", true, "icon", icon, "menuHeader", header, "nativeScreenName", str(m, "screen"),
                "nativeIconName", icon, "favoriteIconName", icon + ".png", "menuName", str(m, "text"), "iconName", icon + ".png",
                "nativeName", str(m, "screen"), "favorite", Store.list(person, "favoriler").contains(tree(str(m, "menuId"))),
                "isDeleteActive", 0, "isSelected", 0);
        if (m.has("data")) {
            JsonArray children = new JsonArray();
            for (JsonObject c : objects(m.getAsJsonArray("data"))) {
                children.add(menuItem(person, c, str(m, "text")));
            }
            item.add("data", children);
        }
        return item;
    }

    /** Every leaf with its top-level parent (a top-level leaf is its own parent). */
    static List<JsonObject[]> leaves(Store store) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject m : objects(store.list("menu"))) {
            if (!m.has("data")) {
                out.add(new JsonObject[] {m, m});
            }
            for (JsonObject c : objects(m.has("data") ? m.getAsJsonArray("data") : null)) {
                out.add(new JsonObject[] {c, m});
            }
        }
        return out;
    }

    static JsonObject[] leaf(Store store, String menuId) {
        for (JsonObject[] l : leaves(store)) {
            if (str(l[0], "menuId").equals(menuId)) {
                return l;
            }
        }
        return null;
    }

    /** The active survey the signed-in subscriber has neither answered nor declined, or null. */
    static JsonObject openSurvey(Req r) {
        JsonObject p = r.user();
        for (JsonObject survey : objects(r.store.list("anketler"))) {
            if (bool(survey, "aktif") && !surveyPref(p, survey).equals("3")) {
                return survey;
            }
        }
        return null;
    }

    /** Last preference given for a survey: "" none, "1" wants it, "2" later, "3" answered or declined. */
    static String surveyPref(JsonObject person, JsonObject survey) {
        String pref = "";
        for (JsonObject t : objects(Store.list(person, "anketTercihleri"))) {
            pref = num(t, "id") == num(survey, "id") ? str(t, "tercih") : pref;
        }
        return pref;
    }

    /** One entry per rating question, one per option of a multiple-choice question (sharing soru.id). */
    static Object surveyQuestions(Req r) {
        JsonObject p = r.user();
        JsonObject survey = null;
        for (JsonObject s : r.store.where("anketler", "id", r.p("surveyID"))) {
            survey = s;
        }
        survey = survey != null ? survey : openSurvey(r);
        if (survey == null) {
            return fail("Aktif anket bulunmamaktadır.");
        }
        Store.list(p, "anketTercihleri").add(obj("id", num(survey, "id"), "tercih", "1"));
        JsonArray entries = new JsonArray();
        for (JsonObject q : objects(survey.getAsJsonArray("sorular"))) {
            JsonObject question = obj("id", num(q, "id"), "soru", str(q, "soru"), "anketSoruTipi", str(q, "tip"));
            JsonArray options = q.has("siklar") ? q.getAsJsonArray("siklar") : null;
            if (options == null) {
                entries.add(obj("id", num(q, "id") * 100, "sorusik", "", "soru", question));
            } else {
                for (int i = 0; i < options.size(); i++) {
                    entries.add(obj("id", num(q, "id") * 100 + i + 1, "sorusik", options.get(i).getAsString(), "soru", question));
                }
            }
        }
        return ok("returnData", entries);
    }

    /** The subscriber's code for a campaign on one of their lines; issued once and kept. */
    static Object discountCode(Req r) {
        r.user();
        JsonObject c = r.store.first("kazanmakmak", "campaignId", r.p("campaignId"));
        if (c == null) {
            return fail("Seçtiğiniz kampanya sona ermiştir.");
        }
        if (r.ownLine(r.p("telNo")) == null) {
            return fail("Kampanyadan yalnızca hesabınıza tanımlı hatlarınız yararlanabilir.");
        }
        JsonObject issued = null;
        for (JsonObject k : r.store.where("indirimKodlari", "campaignId", r.p("campaignId"))) {
            issued = str(k, "telNo").equals(r.p("telNo")) ? k : issued;
        }
        if (issued == null) {
            issued = obj("campaignId", num(c, "campaignId"), "telNo", r.p("telNo"),
                    "kod", code(3, "ABCDEFGHJKLMNPRSTUVYZ") + "-" + code(4, "ABCDEFGHJKLMNPRSTUVYZ23456789") + "-" + today("yyyy"),
                    "bitis", daysFromNow(num(c, "gecerlilikGun")).getTime());
            r.store.list("indirimKodlari").add(issued);
        }
        return ok("returnData", obj("discountCode", str(issued, "kod"), "discountAmount", num(c, "kullanim"),
                "discountCodeExpireDate", Long.parseLong(str(issued, "bitis")), "discountRate", dbl(c, "oran")));
    }

    /** Offer campaigns (BitekModelClass) for the line; offers already answered are left out. */
    static Object offerCampaigns(Req r) {
        JsonObject p = r.user();
        JsonArray campaigns = new JsonArray();
        for (JsonObject c : objects(r.store.list("teklifKampanyalari"))) {
            JsonArray offers = new JsonArray();
            for (JsonObject o : objects(c.getAsJsonArray("offers"))) {
                boolean answered = false;
                for (JsonObject t : r.store.where("teklifTercihleri", "offerId", str(o, "offerId"))) {
                    answered |= str(t, "kullaniciKodu").equals(str(p, "kullaniciKodu"));
                }
                if (!answered) {
                    offers.add(obj("offerId", num(o, "offerId"), "offerTypeId", num(o, "offerTypeId"), "offerTypeName", str(o, "offerTypeName"),
                            "ad", str(o, "ad"), "aciklama", str(o, "aciklama"), "teklifId", str(o, "teklifId"), "priority", 1, "durum", "AKTIF",
                            "customerCampaignOfferId", num(o, "offerId") * 10, "offerBusinessId", str(o, "teklifId"),
                            "requiredFields", new JsonArray(), "offerResults", arr(Arrays.asList(
                                    obj("name", "Kabul Ediyorum", "offerResultId", 1), obj("name", "İlgilenmiyorum", "offerResultId", 2),
                                    obj("name", "Daha Sonra Hatırlat", "offerResultId", 3))),
                            "basariliSonucMesaj", "Talebiniz alınmıştır.", "basarisizSonucMesaj", "Talebiniz alınamadı.", "sayfaBaslik", str(c, "campaignName")));
                }
            }
            if (offers.size() > 0) {
                campaigns.add(obj("customerCampaignId", num(c, "customerCampaignId"), "campaignName", str(c, "campaignName"), "campaignOffers", offers));
            }
        }
        return ok("bohmCode", "0", "returnData", campaigns);
    }
}
