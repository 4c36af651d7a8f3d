// Stand-in for the app's backend (the real server can't be had here): start-up, sign-in, captcha, security question and account settings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;

import static backend.BackendServer.*;

final class AccountApi {
    static final String WRONG = "Girdiğiniz kullanıcı kodu veya parola hatalı.";

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.on("/rest/getSplashScreenImagesByDeviceId", AccountApi::splash);
        s.on("/login", AccountApi::login);
        s.on("/rest/guvenliParolaKontrol", r -> {
            JsonObject p = r.store.personByCode(r.p("username"));
            if (p == null) {
                return fail("Bu kullanıcı koduna ait üyelik bulunamadı. Telefon hattı başvurusu yapmak ister misiniz?", "code", "713");
            }
            return str(p, "parola").isEmpty() ? fail("Hesabınız için parola belirlenmemiştir. Şifreniz ile giriş yapınız.", "code", "1")
                    : ok("code", "0", "description", "");
        });
        s.on("/rest/aboneDetay", AccountApi::subscriber);
        s.on("/logout.jsp", r -> {
            r.session.signOut();
            return ok("description", "Oturumunuz sonlandırılmıştır.");
        });
        s.on("/rest/generateNativeCaptcha", r -> {
            r.session.captcha = code(6, "ABCDEFGHJKLMNPRSTUVYZ23456789");
            r.session.captchaPassed = false;
            return new Reply("image/png", Media.captcha(r.session.captcha));
        });
        s.on("/rest/checkToptanHatKiralama", r -> {
            JsonObject line = r.store.line(r.p("hizmetNo"));
            if (line == null) {
                return fail("Hizmet numaranıza ait kayıt bulunamadı.");
            }
            return bool(line, "toptanHatKiralama")
                    ? fail(r.p("hizmetNo") + " numaralı hattınız toptan hat kiralama kapsamında olduğundan Online İşlemler üzerinden işlem yapılamamaktadır.")
                    : ok("description", "");
        });
        s.on("/rest/saveDeviceTokenForUser", r -> {
            if (r.session.user != null) {
                r.session.user.addProperty("cihazToken", r.p("deviceToken"));
            }
            return ok();
        });
        s.on("/rest/misafirGenerateSmsCode", AccountApi::smsCode);
        s.on("/rest/updateResimliLogin", AccountApi::savePicture);
        s.on("/rest/akssorgu", r -> {
            String answer = str(r.user(), "anneKizlikSoyadi");
            return obj("success", !answer.isEmpty(), "data", String.valueOf(answer.length()), "unsuccessAKS", String.valueOf(r.session.aksFails));
        });
        s.on("/rest/akskontrol", AccountApi::checkSecurityAnswer);
        s.on("/rest/parolaDegistir", r -> changeSecret(r, "parola", "eskiParola", "yeniParola", "yeniParolaTekrar"));
        s.on("/rest/sifreDegistir", r -> changeSecret(r, "sifre", "eskiSifre", "yeniSifre", "yeniSifreTekrar"));
        s.on("/rest/sifreHatirlat", AccountApi::passwordReminder);
        s.on("/rest/kullaniciKoduHatirlat", AccountApi::userCodeReminder);
        s.on("/rest/getInvalidCount3", r -> String.valueOf(r.session.reminderFails));
        s.on("/rest/ePostaDegistir", AccountApi::changeEmail);
        s.on("/rest/gsmTeyitOnayKoduGonder", AccountApi::sendGsmCode);
        s.on("/rest/dogrulamaKoduCheck", AccountApi::checkGsmCode);
        s.on("/rest/gsmNoGuncelle", r -> {
            JsonObject p = r.user();
            if (!r.session.gsmVerified || !gsm10(r.p("yeniGSM")).equals(r.session.gsmPending)) {
                return fail("GSM numaranız doğrulanmadan güncellenemez.");
            }
            p.addProperty("gsm", r.session.gsmPending);
            r.session.gsmPending = null;
            r.session.gsmVerified = false;
            return ok("description", "GSM numaranız güncellenmiştir.");
        });
        s.on("/rest/kullaniciKoduDegistir", AccountApi::changeUserCode);
        for (String path : new String[] {"/rest/uyelik5", "/rest/uyelik5_1", "/rest/uyelik6", "/rest/misafirUyelik"}) {
            s.on(path, AccountApi::membership);
        }
    }

    /** Update fields from the request's version against data; the session cookie is set by the server. */
    static Object splash(Req r) {
        JsonObject app = r.store.app();
        String version = r.p("version");
        boolean update = !version.isEmpty() && compareVersions(version, str(app, "guncelSurum")) < 0;
        boolean enforce = update && compareVersions(version, str(app, "enDusukSurum")) < 0;
        return ok("isUpdate", update, "isEnforce", enforce, "title", update ? str(app, "guncellemeBaslik") : "",
                "content", update ? str(app, "guncellemeMetni") : "", "link", str(app, "guncellemeLinki"),
                "currentVersion", str(app, "guncelSurum"), "serviceStatus", str(app, "servisDurumu"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? toInt(digits(x[i])) : 0, n = i < y.length ? toInt(digits(y[i])) : 0;
            if (m != n) {
                return m < n ? -1 : 1;
            }
        }
        return 0;
    }

    /** Checks one sign-in attempt; null when it passes, else the reason shown to the user. */
    static String check(Req r, JsonObject p) {
        String type = r.p("type"), password = r.p("password");
        if (!r.captchaOk()) {
            return "Güvenlik kodunu hatalı girdiniz.";
        }
        if (r.p("gate").equals("4")) {
            boolean device = str(p, "resimCihaz").isEmpty() || str(p, "resimCihaz").equals(r.p("resimliLoginCihazId"));
            return pictureId(r.p("resimliLoginResimId")) == num(p, "resimId") && device ? null : "Seçtiğiniz resim hatalıdır.";
        }
        if (type.equals("3")) {
            Session s = r.session;
            boolean fresh = s.smsCode != null && System.currentTimeMillis() - s.smsTime < 180000 && codeKey(s.smsUser).equals(codeKey(str(p, "kullaniciKodu")));
            return fresh && password.equals(s.smsCode) ? null : "Girdiğiniz SMS şifresi hatalı ya da süresi dolmuş.";
        }
        String secret = str(p, type.equals("1") ? "sifre" : "parola");
        return !secret.isEmpty() && password.equals(secret) ? null : WRONG;
    }

    /** Plain-text sign-in: success holds "success" and "data"; failure is "count:token:message". */
    static Object login(Req r) {
        JsonObject p = r.store.personByCode(r.p("username"));
        if (p == null) {
            return "0:false:" + WRONG;
        }
        int fails = num(p, "_hatali");
        if (fails >= 5) {
            return (fails - 1) + ":false_bloke:Çok sayıda hatalı giriş denemesi nedeniyle hesabınız bloke edilmiştir. Lütfen müşteri hizmetlerini arayınız.";
        }
        String reason = check(r, p);
        if (reason != null) {
            p.addProperty("_hatali", ++fails);
            String token = fails >= 5 ? "false_bloke" : fails >= 4 ? "false_remember" : "false";
            return (fails - 1) + ":" + token + ":" + reason;
        }
        signIn(r, p);
        return obj("success", true, "data", str(p, "kullaniciKodu"));
    }

    static void signIn(Req r, JsonObject p) {
        p.addProperty("_hatali", 0);
        r.session.signOut();
        r.session.user = p;
    }

    /** The picture id behind the app's per-call code: value = (id' * dd * MM * n + yyyy) * 10 + n, id' = id + 1 in even months. */
    static int pictureId(String hex) {
        try {
            long v = Long.parseLong(hex.trim().replaceFirst("^0[xX]", ""), 16);
            long n = v % 10, rest = v / 10;
            Calendar c = Calendar.getInstance();
            int dd = c.get(Calendar.DAY_OF_MONTH), mm = c.get(Calendar.MONTH) + 1;
            long factor = (long) dd * mm * n, base = rest - c.get(Calendar.YEAR);
            if (n == 0 || base <= 0 || base % factor != 0) {
                return -1;
            }
            return (int) (base / factor) - (mm % 2 == 0 ? 1 : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** CustomerProfile list of the signed-in subscriber, one per line. */
    static Object subscriber(Req r) {
        JsonObject p = r.session.user;
        if (p == null && r.has("username")) {
            JsonObject candidate = r.store.personByCode(r.p("username"));
            if (candidate != null && check(r, candidate) == null) {
                signIn(r, candidate);
                p = candidate;
            }
        }
        if (p == null) {
            return obj("success", false);
        }
        TariffApi.applyDueChanges(r.store);
        JsonArray profiles = new JsonArray();
        for (JsonObject line : Store.lines(p)) {
            profiles.add(profile(r.store, p, line));
        }
        return profiles;
    }

    static JsonObject profile(Store store, JsonObject p, JsonObject line) {
        JsonObject t = store.tariff(str(line, "tarifeId"));
        JsonObject profile = obj("pcomUser", num(line, "siebelFlag") == 1, "isPcomDataSaved", true, "role", "OHM", "kullaniciKodu", str(p, "kullaniciKodu"),
                "musteriId", str(p, "musteriId"), "ad", str(p, "ad"), "soyad", str(p, "soyad"), "eposta", str(p, "eposta"),
                "gsm", str(p, "gsm"), "hizmetNo", str(line, "hizmetNo"), "aboneId", str(line, "aboneId"),
                "crmCustomerId", num(p, "crmCustomerId"), "siebelFlag", num(line, "siebelFlag"), "faturaHesapNo", str(line, "faturaHesapNo"),
                "sonParolaDegisiklikTarihi", Long.parseLong(str(p, "parolaDegisiklik")), "tarifePaketAciklama", str(t, "ad"),
                "eldenFatura", num(line, "eldenFatura"), "faturaGonderimSekliId", bool(line, "eFatura") ? 2 : 1, "tckn", str(p, "tckn"),
                "tarifeBilgi", tariffInfo(t, line), "kullanimDurumu", num(p, "kullanimDurumu"));
        if (!str(p, "parolaHatirlatmaTarihi").isEmpty()) {
            profile.addProperty("parolaHatirlatmaTarihi", str(p, "parolaHatirlatmaTarihi"));
        }
        return profile;
    }

    static JsonObject tariffInfo(JsonObject t, JsonObject line) {
        return obj("tarifeUcreti", str(t, "fiyat") + " TL", "tarifeAdi", str(t, "ad"), "tarifeBitisTarihi", str(line, "tarifeBitis"),
                "tarifeBaslangicTarihi", str(line, "tarifeBaslangic"), "tarifeAciklama", str(t, "aciklama"));
    }

    static Object smsCode(Req r) {
        JsonObject p = r.store.personByCode(r.p("username"));
        String gsm = gsm10(r.p("gsmno"));
        if (p == null || gsm.isEmpty() || !gsm.equals(str(p, "gsm"))) {
            return fail("Kullanıcı kodunuz ile cep telefonu numaranız eşleşmemektedir.", "code", 7, "returnData", "");
        }
        if (num(p, "_hatali") >= 5) {
            return fail("Çok sayıda hatalı giriş denemesi nedeniyle hesabınız bloke edilmiştir.", "code", 6, "returnData", "");
        }
        Session s = r.session;
        s.smsCode = code(6, "0123456789");
        s.smsUser = str(p, "kullaniciKodu");
        s.smsTime = System.currentTimeMillis();
        r.send("SMS", gsm, "", s.smsCode + " Online İşlemler giriş şifrenizdir. Şifrenizi kimseyle paylaşmayınız.");
        return ok("description", "Giriş şifreniz " + maskGsm(gsm) + " numaralı telefonunuza gönderilmiştir.", "code", 0, "returnData", "");
    }

    static Object savePicture(Req r) {
        JsonObject p = r.store.personByCode(r.p("kullaniciKodu"));
        int id = pictureId(r.p("resimId"));
        if (p == null || id < 1 || id > 12 || r.session.user != null && r.session.user != p) {
            return obj("success", false);
        }
        p.addProperty("resimId", id);
        p.addProperty("resimCihaz", r.p("deviceId"));
        return ok();
    }

    static Object checkSecurityAnswer(Req r) {
        String answer = upper(str(r.user(), "anneKizlikSoyadi")), letters = upper(r.p("anneKizlikSoyadi"));
        int a = toInt(r.p("firstRandom")), b = toInt(r.p("secondRandom"));
        boolean right = letters.length() == 2 && a >= 1 && b >= 1 && a <= answer.length() && b <= answer.length()
                && answer.charAt(a - 1) == letters.charAt(0) && answer.charAt(b - 1) == letters.charAt(1);
        if (!right) {
            return obj("success", false, "data", ++r.session.aksFails);
        }
        r.session.aksFails = 0;
        return obj("success", true, "data", 0);
    }

    /** Parola or numeric sifre; the app reads success from the word true anywhere in the body, so failures never hold it. */
    static Object changeSecret(Req r, String field, String oldKey, String newKey, String againKey) {
        JsonObject p = r.user();
        String old = r.p(oldKey), fresh = r.p(newKey);
        boolean numeric = field.equals("sifre");
        if (!old.equals(str(p, field)) && !(old.equals(str(p, "sifre")) && !numeric)) {
            return fail(numeric ? "Mevcut şifrenizi hatalı girdiniz." : "Mevcut parolanızı hatalı girdiniz.");
        }
        if (!fresh.equals(r.p(againKey))) {
            return fail("Yeni " + field + " ile tekrarı aynı olmalıdır.");
        }
        if (numeric ? !fresh.matches("\\d{6,20}") : !fresh.matches("[^<>'()\"]{6,20}")) {
            return fail(numeric ? "Şifreniz 6-20 haneli ve yalnızca rakamlardan oluşmalıdır."
                    : "Parola alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.");
        }
        if (fresh.equals(old) || codeKey(fresh).equals(codeKey(str(p, "kullaniciKodu")))) {
            return fail("Yeni " + field + " eskisiyle veya kullanıcı kodunuzla aynı olamaz.");
        }
        p.addProperty(field, fresh);
        if (!numeric) {
            p.addProperty("parolaDegisiklik", System.currentTimeMillis());
        }
        return ok("description", numeric ? "Şifreniz başarıyla değiştirilmiştir." : "Parolanız başarıyla değiştirilmiştir.");
    }

    /** Sends a temporary parola to the account's e-mail. */
    static Object passwordReminder(Req r) {
        JsonObject p = r.store.personByCode(r.p("kullaniciKodu"));
        if (p == null || !str(p, "eposta").equalsIgnoreCase(r.p("eposta"))) {
            return obj("success", false, "linkYonlendir", false, "data", obj("description", "Girdiğiniz e-posta adresi kullanıcı kodunuza tanımlı değildir.", "code", "1"));
        }
        String temp = code(4, "ABCDEFGHJKLMNPRSTUVYZ") + code(4, "23456789");
        p.addProperty("parola", temp);
        p.addProperty("parolaDegisiklik", System.currentTimeMillis());
        p.addProperty("_hatali", 0);
        r.send("E-POSTA", str(p, "eposta"), "Parola Hatırlatma", "Sayın " + Store.fullName(p) + ", geçici parolanız " + temp + " olarak belirlenmiştir. Giriş yaptıktan sonra parolanızı değiştiriniz.");
        return obj("success", true, "linkYonlendir", false, "data", obj("description", "Geçici parolanız e-posta adresinize gönderilmiştir.", "code", "0"));
    }

    static Object userCodeReminder(Req r) {
        Session s = r.session;
        if (!r.captchaOk()) {
            return obj("success", false, "linkYonlendir", false, "data", obj("description", "Güvenlik kodunu hatalı girdiniz.", "code", String.valueOf(++s.reminderFails)));
        }
        String tckn = r.p("tckn"), mail = r.p("eposta");
        JsonObject p = r.store.owner(r.p("hizmetNo"));
        boolean match = p != null && (!tckn.isEmpty() && tckn.equals(str(p, "tckn")) || !mail.isEmpty() && mail.equalsIgnoreCase(str(p, "eposta")));
        if (!match) {
            return obj("success", false, "linkYonlendir", false, "data", obj("description", "Girdiğiniz bilgilerle eşleşen bir kayıt bulunamadı.", "code", String.valueOf(++s.reminderFails)));
        }
        if (str(p, "kullaniciKodu").isEmpty()) {
            return obj("success", false, "linkYonlendir", true, "data", obj("description", "Online İşlemler üyeliğiniz bulunmamaktadır. Üyelik ekranına yönlendiriliyorsunuz.", "code", "0"));
        }
        s.reminderFails = 0;
        String text = "Online İşlemler kullanıcı kodunuz " + str(p, "kullaniciKodu") + " olarak tanımlıdır.";
        if (!mail.isEmpty()) {
            r.send("E-POSTA", str(p, "eposta"), "Kullanıcı Kodu Hatırlatma", text);
            return obj("success", true, "linkYonlendir", false, "data", obj("description", "Kullanıcı kodunuz e-posta adresinize gönderilmiştir.", "code", "0"));
        }
        r.send("SMS", str(p, "gsm"), "", text);
        return obj("success", true, "linkYonlendir", false, "data", obj("description", "Kullanıcı kodunuz " + maskGsm(str(p, "gsm")) + " numaralı telefonunuza gönderilmiştir.", "code", "0"));
    }

    static Object changeEmail(Req r) {
        JsonObject p = r.user();
        String fresh = r.p("yeniEPosta");
        if (!str(p, "eposta").equalsIgnoreCase(r.p("eskiEPosta"))) {
            return fail("Mevcut e-posta adresinizi hatalı girdiniz.");
        }
        if (!fresh.equalsIgnoreCase(r.p("yeniEPostaTekrar")) || !validEmail(fresh)) {
            return fail("Yeni e-posta adresinizi kontrol ediniz.");
        }
        p.addProperty("eposta", fresh.toLowerCase(TR));
        return ok("description", "E-posta adresiniz güncellenmiştir.");
    }

    static Object sendGsmCode(Req r) {
        JsonObject p = r.user();
        String gsm = gsm10(r.p("gsmNo"));
        if (gsm.isEmpty()) {
            return fail("Lütfen geçerli bir cep telefonu numarası giriniz.");
        }
        if (gsm.equals(str(p, "gsm"))) {
            return fail("Girdiğiniz numara hesabınızda kayıtlı numara ile aynıdır.");
        }
        Session s = r.session;
        s.gsmPending = gsm;
        s.gsmCode = code(6, "0123456789");
        s.gsmVerified = false;
        s.gsmFails = 0;
        r.send("SMS", gsm, "", s.gsmCode + " GSM numarası değişikliği doğrulama kodunuzdur.");
        return ok("description", "Doğrulama kodu " + maskGsm(gsm) + " numaralı telefonunuza gönderilmiştir.");
    }

    static Object checkGsmCode(Req r) {
        r.user();
        Session s = r.session;
        if (s.gsmCode == null) {
            return fail("Doğrulama kodunun süresi dolmuştur. Lütfen yeni kod isteyiniz.", "code", "101");
        }
        if (!s.gsmCode.equals(r.p("dogrulamaOnayKodu"))) {
            if (++s.gsmFails >= 3) {
                s.gsmCode = null;
                s.gsmPending = null;
                return fail("Doğrulama kodunu 3 kez hatalı girdiniz. İşleminiz sonlandırılmıştır.", "code", "102");
            }
            return fail("Doğrulama kodunu hatalı girdiniz.", "code", "101");
        }
        s.gsmCode = null;
        s.gsmVerified = true;
        return ok("code", "0", "description", "Doğrulama kodunuz onaylanmıştır.");
    }

    static Object changeUserCode(Req r) {
        JsonObject p = r.user();
        String fresh = r.p("yeniKullaniciKodu");
        String problem = !codeKey(r.p("eskiKullaniciKodu")).equals(codeKey(str(p, "kullaniciKodu"))) ? "Mevcut kullanıcı kodunuzu hatalı girdiniz."
                : !fresh.equals(r.p("yeniKullaniciKoduTekrar")) ? "Yeni kullanıcı kodu ile tekrarı aynı olmalıdır."
                : !fresh.matches("[A-Za-z0-9+\\-_.@]{6,65}") ? "Kullanıcı kodu 6-65 karakter olmalı; harf, rakam ve + - _ . @ içerebilir."
                : r.store.personByCode(fresh) != null && r.store.personByCode(fresh) != p ? "Bu kullanıcı kodu başka bir üyemiz tarafından kullanılmaktadır." : null;
        if (problem != null) {
            return obj("success", false, "data", obj("description", problem));
        }
        p.addProperty("kullaniciKodu", fresh);
        return obj("success", true, "data", obj("description", "Kullanıcı kodunuz " + fresh + " olarak güncellenmiştir."));
    }

    /** New membership: TC number and a line of the same person; the new user code and a temporary parola go out by SMS. */
    static Object membership(Req r) {
        if (!r.captchaOk()) {
            return fail("Güvenlik kodunu hatalı girdiniz.", "data", obj("description", "Güvenlik kodunu hatalı girdiniz."));
        }
        JsonObject p = r.store.personByTckn(r.p("tckn"));
        JsonObject owner = r.store.owner(r.p("hizmetNo"));
        if (p == null || p != owner) {
            String d = "T.C. Kimlik Numaranız ile hizmet numaranız eşleşmemektedir.";
            return fail(d, "data", obj("description", d));
        }
        JsonObject id = p.getAsJsonObject("kimlik");
        boolean known = true;
        for (String[] field : new String[][] {{"babaadi", "babaAdi"}, {"anaadi", "anaAdi"}, {"dogumyeri", "dogumYeri"}}) {
            known &= !r.has(field[0]) || codeKey(upper(r.p(field[0]))).equals(codeKey(str(id, field[1])));
        }
        Date born = parseDate(r.p("dogumTarihi")), real = parseDate(str(id, "dogumTarihi"));
        known &= !r.has("dogumTarihi") || born != null && born.equals(real);
        if (!known) {
            String d = "Girdiğiniz kimlik bilgileri kayıtlarımızla eşleşmemektedir.";
            return fail(d, "data", obj("description", d));
        }
        if (r.has("sozlesmeCheck") && !r.p("sozlesmeCheck").equalsIgnoreCase("true")) {
            String d = "Üyelik için kullanım sözleşmesini onaylamanız gerekmektedir.";
            return fail(d, "data", obj("description", d));
        }
        if (!str(p, "kullaniciKodu").isEmpty()) {
            String d = "Bu bilgilerle oluşturulmuş bir üyelik bulunmaktadır. Kullanıcı kodunuzu hatırlatma ekranından öğrenebilirsiniz.";
            return fail(d, "data", obj("description", d));
        }
        String gsm = gsm10(r.p("gsm"));
        if (!gsm.isEmpty()) {
            p.addProperty("gsm", gsm);
        }
        String mail = r.p("email").isEmpty() ? r.p("eposta") : r.p("email");
        if (validEmail(mail)) {
            p.addProperty("eposta", mail);
        }
        String userCode = upper(str(p, "ad")).charAt(0) + upper(str(p, "soyad")).replaceAll("[^A-ZÇĞİÖŞÜ]", "") + str(p, "tckn").substring(9);
        userCode = userCode.replace('Ç', 'C').replace('Ğ', 'G').replace('İ', 'I').replace('Ö', 'O').replace('Ş', 'S').replace('Ü', 'U');
        String temp = code(4, "ABCDEFGHJKLMNPRSTUVYZ") + code(4, "23456789");
        p.addProperty("kullaniciKodu", userCode);
        p.addProperty("parola", temp);
        p.addProperty("sifre", code(6, "0123456789"));
        p.addProperty("parolaDegisiklik", System.currentTimeMillis());
        r.send("SMS", str(p, "gsm"), "", "Online İşlemler kullanıcı kodunuz " + userCode + ", geçici parolanız " + temp + ".");
        String d = "Üyeliğiniz oluşturulmuştur. Kullanıcı kodunuz ve geçici parolanız " + maskGsm(str(p, "gsm")) + " numaralı telefonunuza gönderilmiştir.";
        return ok("description", d, "data", obj("description", d));
    }
}
