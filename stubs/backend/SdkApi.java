// Stand-in for the app's backend (the real server can't be had here): the push SDK's JSON endpoints, which the manifest meta-data points at /sdk/*.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

final class SdkApi {
    private SdkApi() {
    }

    static void register(BackendServer s) {
        s.on("/sdk/checkVersion", r -> {
            JsonObject req = body(r), sdk = sdk(r);
            Store.list(sdk, "surumKontrolleri").add(req);
            if (AccountApi.compareVersions(str(req, "version"), str(sdk, "sonSurum")) < 0 && !str(req, "version").isEmpty()) {
                return popup(sdk, "new_version", str(sdk, "surumSayfasi"), 0);
            }
            return obj("isNew", "N");
        });
        s.on("/sdk/heartbeat", r -> {
            JsonObject req = body(r), sdk = sdk(r), ad = sdk.getAsJsonObject("reklam");
            String key = "reklam_" + str(ad, "advertiseId") + "_" + str(req, "deviceId") + "_" + today("yyyyMMdd");
            JsonArray shown = Store.list(sdk, "gosterilenReklamlar");
            if (ad == null || !bool(ad, "aktif") || str(req, "deviceId").isEmpty() || shown.contains(tree(key))) {
                return obj("isNew", "N");
            }
            shown.add(key);
            return popup(sdk, "advertise", str(ad, "pageUrl"), num(ad, "advertiseId"));
        });
        s.on("/sdk/appList", r -> sdk(r).getAsJsonArray("uygulamalar"));
        s.on("/sdk/geoInfo", r -> sdk(r).getAsJsonObject("konum"));
        s.on("/sdk/register", r -> register(r, "pushCihazlari"));
        s.on("/sdk/registerTestDevice", r -> register(r, "testCihazlari"));
        s.on("/sdk/deviceLog", r -> log(r));
        s.on("/sdk/bulkDeviceLog", r -> log(r));
    }

    static JsonObject sdk(Req r) {
        return r.store.root.getAsJsonObject("sdk");
    }

    static JsonObject body(Req r) {
        JsonElement e = parse(r.body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonObject popup(JsonObject sdk, String type, String url, long advertiseId) {
        return obj("isNew", "Y", "pageType", type, "pageUrl", url, "protocol", "GET", "advertiseId", advertiseId,
                "advertiseList", String.valueOf(advertiseId), "template", sdk.getAsJsonObject("sablon"), "appDetailList", new JsonArray());
    }

    /** Push and test-device registrations: {"code":0}, or -1 without a device id. */
    static JsonObject register(Req r, String listName) {
        JsonObject req = body(r);
        if (str(req, "deviceId").isEmpty()) {
            return obj("code", -1);
        }
        JsonArray list = Store.list(sdk(r), listName);
        for (JsonObject d : objects(list)) {
            if (str(d, "deviceId").equals(str(req, "deviceId"))) {
                return obj("code", 0);
            }
        }
        list.add(obj("appKey", str(req, "appKey"), "deviceId", str(req, "deviceId"), "deviceType", str(req, "deviceType"), "deviceOwner", str(req, "deviceOwner")));
        return obj("code", 0);
    }

    /** One crash log or an array of them, kept for the run. */
    static JsonObject log(Req r) {
        JsonElement e = parse(r.body);
        JsonArray logs = Store.list(sdk(r), "cihazLoglari");
        if (e.isJsonArray()) {
            logs.addAll(e.getAsJsonArray());
        } else if (e.isJsonObject()) {
            logs.add(e);
        }
        return obj("code", 0);
    }
}
