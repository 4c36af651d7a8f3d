// Stand-in for the app's backend (the real server can't be had here): the data of data.json, held and changed in memory for one run.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;

/** Finders over the data tree; every change the app makes is written into the same tree. */
final class Store {
    final JsonObject root;

    Store(JsonObject root) {
        this.root = root;
        long now = System.currentTimeMillis();
        for (JsonObject p : objects(list("kisiler"))) {
            p.addProperty("parolaDegisiklik", now - num(p, "parolaGunOnce") * 86400000L);
        }
        for (JsonObject op : objects(list("ithIslemleri"))) {
            op.addProperty("basvuruTarihi", fmt(daysFromNow(num(op, "basvuruGun")), "dd.MM.yyyy"));
            op.addProperty("ileriIslemTarihi", fmt(daysFromNow(num(op, "ileriIslemGun")), "dd.MM.yyyy"));
            boolean done = op.has("tamamlanmaGun") && !op.get("tamamlanmaGun").isJsonNull();
            op.addProperty("isemriTamamlanmaZamani", done ? fmt(daysFromNow(num(op, "tamamlanmaGun")), "dd.MM.yyyy HH:mm") : "");
        }
        for (JsonObject c : objects(list("indirimKodlari"))) {
            c.addProperty("bitis", daysFromNow(num(c, "gunSonra")).getTime());
        }
    }

    /** Reads -Dbackend.data, else stubs/backend/data.json under the working directory, else backend/data.json on the class path. */
    static Store load() throws IOException {
        String given = System.getProperty("backend.data");
        File file = new File(given != null ? given : "stubs/backend/data.json");
        if (file.isFile()) {
            return new Store(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        InputStream in = Store.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            throw new IOException("data.json not found (set -Dbackend.data=PATH)");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    JsonObject app() {
        return root.getAsJsonObject("uygulama");
    }

    JsonArray list(String name) {
        return list(root, name);
    }

    static JsonArray list(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            owner.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    List<JsonObject> where(String listName, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : objects(list(listName))) {
            if (str(o, field).equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    JsonObject first(String listName, String field, String value) {
        List<JsonObject> found = where(listName, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JsonObject> lines(JsonObject person) {
        return objects(list(person, "hatlar"));
    }

    JsonObject personByCode(String code) {
        for (JsonObject p : objects(list("kisiler"))) {
            if (!str(p, "kullaniciKodu").isEmpty() && codeKey(str(p, "kullaniciKodu")).equals(codeKey(code))) {
                return p;
            }
        }
        return null;
    }

    JsonObject personByTckn(String tckn) {
        return tckn.isEmpty() ? null : first("kisiler", "tckn", tckn);
    }

    JsonObject line(String hizmetNo) {
        for (JsonObject p : objects(list("kisiler"))) {
            for (JsonObject l : lines(p)) {
                if (str(l, "hizmetNo").equals(hizmetNo)) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The line whose given field (hizmetNo, aboneId, faturaHesapNo) has this value. */
    JsonObject lineBy(String field, String value) {
        for (JsonObject p : objects(list("kisiler"))) {
            for (JsonObject l : lines(p)) {
                if (!value.isEmpty() && str(l, field).equals(value)) {
                    return l;
                }
            }
        }
        return null;
    }

    JsonObject owner(String hizmetNo) {
        for (JsonObject p : objects(list("kisiler"))) {
            for (JsonObject l : lines(p)) {
                if (str(l, "hizmetNo").equals(hizmetNo)) {
                    return p;
                }
            }
        }
        return null;
    }

    JsonObject tariff(String id) {
        return first("tarifeler", "id", id);
    }

    static String fullName(JsonObject person) {
        return person == null ? "" : (str(person, "ad") + " " + str(person, "soyad")).trim();
    }

    /** Next running number for new records, e.g. next("AR") -> "AR2026121600001". */
    String next(String prefix) {
        int n = num(root, "_sayac") + 1;
        root.addProperty("_sayac", n);
        return prefix + today("yyyyMMdd") + String.format("%05d", n);
    }
}
