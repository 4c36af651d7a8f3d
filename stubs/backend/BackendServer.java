// Stand-in for the app's backend (the real server can't be had here): a small NanoHTTPD server on 127.0.0.1 answering the app's paths from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes every request to one handler per path (registered by the *Api classes), keeps one
 * Session per JSESSIONID cookie (or, lacking a cookie, per the app's uuid param) and answers
 * HTTP 200 with what the handler returns: a JsonElement, a String or a Reply (bytes). Paths
 * arrive as "//rest/x" and are normalised. Test hooks: GET /_stub/outbox (SMS and e-mails sent),
 * GET /_stub/captcha (current captcha per session), POST /_stub/data (JSON merged into the data).
 */
public class BackendServer {
    static final String COOKIE = "JSESSIONID";
    static final String AUTH_REQUIRED = "Full authentication is required to access this resource";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Locale TR = new Locale("tr", "TR");
    static final SecureRandom RANDOM = new SecureRandom();

    /** One endpoint. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Bytes with their content type (images, PDFs, HTML). */
    static final class Reply {
        final String mime;
        final byte[] bytes;

        Reply(String mime, byte[] bytes) {
            this.mime = mime;
            this.bytes = bytes;
        }
    }

    /** Thrown by Req.user() when the session has nobody signed in. */
    static final class NoSession extends RuntimeException {
    }

    /** What one client (one cookie) did so far in this run. */
    static final class Session {
        final String id;
        JsonObject user;
        String captcha;
        boolean captchaPassed;
        String smsCode, smsUser, gsmPending, gsmCode, eInvoiceLine;
        long smsTime;
        boolean gsmVerified;
        int gsmFails, aksFails, reminderFails;
        JsonObject payment;
        final List<String> guestHidden = new ArrayList<>();

        Session(String id) {
            this.id = id;
        }

        void signOut() {
            user = null;
            payment = null;
            gsmPending = gsmCode = smsCode = null;
            gsmVerified = false;
            aksFails = gsmFails = 0;
        }
    }

    /** One request: normalised path, first value of each param, raw body and session. */
    static final class Req {
        final BackendServer server;
        final Store store;
        final String path;
        final Map<String, String> params;
        final String body;
        final Session session;

        Req(BackendServer server, String path, Map<String, String> params, String body, Session session) {
            this.server = server;
            this.store = server.store;
            this.path = path;
            this.params = params;
            this.body = body;
            this.session = session;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        JsonObject user() {
            if (session.user == null) {
                throw new NoSession();
            }
            return session.user;
        }

        /** The signed-in subscriber's line with this number, or null. */
        JsonObject ownLine(String hizmetNo) {
            for (JsonObject line : Store.lines(user())) {
                if (str(line, "hizmetNo").equals(hizmetNo)) {
                    return line;
                }
            }
            return null;
        }

        /** A captcha answer is right when it matches the last image of this session, or says the session already passed one. */
        boolean captchaOk() {
            if (!has("captchaCode") || p("captchaCode").isEmpty() && session.captcha == null) {
                return true;
            }
            String code = p("captchaCode");
            if (code.equals("rememberCaptcha")) {
                return session.captchaPassed;
            }
            boolean ok = session.captcha != null && session.captcha.equalsIgnoreCase(code);
            session.captcha = null;
            session.captchaPassed = ok;
            return ok;
        }

        void send(String kind, String to, String subject, String text) {
            server.send(kind, to, subject, text);
        }
    }

    final Store store;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Session> sessionsByUuid = new ConcurrentHashMap<>();
    final JsonArray outbox = new JsonArray();
    final NanoHTTPD http;

    BackendServer(int port, Store store) {
        this.store = store;
        this.http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return BackendServer.this.serve(session);
            }

            @Override
            protected boolean useGzipWhenAccepted(Response r) {
                return false;
            }
        };
        AccountApi.register(this);
        BillApi.register(this);
        GuestApi.register(this);
        ContactApi.register(this);
        MenuApi.register(this);
        TariffApi.register(this);
        SdkApi.register(this);
        on("/_stub/outbox", r -> outbox);
        on("/_stub/data", r -> {
            JsonElement patch = parse(r.body);
            if (patch.isJsonObject()) {
                merge(store.root, patch.getAsJsonObject());
            }
            return store.root;
        });
        on("/_stub/captcha", r -> {
            JsonObject codes = new JsonObject();
            for (Session s : sessions.values()) {
                if (s.captcha != null) {
                    codes.addProperty(s.id, s.captcha);
                }
            }
            return codes;
        });
    }

    /** Test hook behind /_stub/data: objects merge key by key, anything else replaces. */
    static void merge(JsonObject into, JsonObject patch) {
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Starts a server for tests; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, Store.load());
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public void stop() {
        http.stop();
    }

    /** Runs until killed: {@code java backend.BackendServer [port]}. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Store.load());
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend stand-in at http://127.0.0.1:" + server.getPort() + "/");
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    void send(String kind, String to, String subject, String text) {
        outbox.add(obj("tur", kind, "alici", to, "konu", subject, "metin", text, "zaman", fmt(new Date(), "dd.MM.yyyy HH:mm:ss")));
        System.out.println("[" + kind + " -> " + to + "] " + (subject.isEmpty() ? "" : subject + ": ") + text);
    }

    Response serve(IHTTPSession http) {
        String path = "/" + http.getUri().replaceAll("^/+", "").replaceAll("/{2,}", "/");
        Map<String, String> params = new HashMap<>();
        String body = "";
        try {
            String type = String.valueOf(http.getHeaders().get("content-type")).toLowerCase(Locale.ROOT);
            if (http.getMethod() == Method.POST && (type.contains("json") || path.endsWith("telefondanRehberAktar"))) {
                body = readBody(http);
            } else if (http.getMethod() == Method.POST || http.getMethod() == Method.PUT) {
                Map<String, String> files = new HashMap<>();
                http.parseBody(files);
                body = files.containsKey("postData") ? files.get("postData") : "";
            }
        } catch (Exception e) {
            System.out.println("Unreadable body for " + path + ": " + e);
        }
        for (Map.Entry<String, List<String>> e : http.getParameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() || e.getValue().get(0) == null ? "" : e.getValue().get(0));
        }
        String cookie = http.getCookies().read(COOKIE);
        Session session = cookie == null ? null : sessions.get(cookie);
        String uuid = params.containsKey("uuid") ? params.get("uuid") : "";
        if (session == null && !uuid.isEmpty()) {
            session = sessionsByUuid.get(uuid);
        }
        boolean fresh = session == null || !session.id.equals(cookie);
        if (session == null) {
            session = new Session(Long.toHexString(RANDOM.nextLong()).toUpperCase(Locale.ROOT) + Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT));
            sessions.put(session.id, session);
        }
        if (!uuid.isEmpty()) {
            sessionsByUuid.put(uuid, session);
        }
        Handler handler = routes.get(path);
        Response response;
        if (handler == null) {
            System.out.println("No route: " + http.getMethod() + " " + path);
            response = NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=UTF-8", "Not found: " + path);
        } else {
            Object result;
            try {
                synchronized (store) {
                    result = handler.handle(new Req(this, path, params, body, session));
                }
            } catch (NoSession e) {
                result = AUTH_REQUIRED;
            } catch (Exception e) {
                e.printStackTrace();
                result = obj("success", false, "description", "İşleminiz şu anda gerçekleştirilemiyor. Lütfen daha sonra tekrar deneyiniz.");
            }
            response = toResponse(result);
        }
        if (fresh || path.equals("/login") || path.equals("/rest/getSplashScreenImagesByDeviceId")) {
            response.addHeader("Set-Cookie", COOKIE + "=" + session.id + "; Path=/");
        }
        return response;
    }

    static Response toResponse(Object result) {
        if (result instanceof Reply) {
            Reply reply = (Reply) result;
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, reply.mime, new ByteArrayInputStream(reply.bytes), reply.bytes.length);
        }
        String text = result instanceof JsonElement ? GSON.toJson((JsonElement) result) : String.valueOf(result);
        String mime = text.startsWith("{") || text.startsWith("[") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8";
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mime, text);
    }

    static String readBody(IHTTPSession http) throws IOException {
        String length = http.getHeaders().get("content-length");
        int n = length == null ? 0 : Integer.parseInt(length.trim());
        byte[] bytes = new byte[n];
        InputStream in = http.getInputStream();
        int read = 0;
        while (read < n) {
            int k = in.read(bytes, read, n - read);
            if (k < 0) {
                break;
            }
            read += k;
        }
        return new String(bytes, 0, read, StandardCharsets.UTF_8);
    }

    // ---- JSON helpers shared by the *Api classes ----

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    /** {"success":true, ...}. */
    static JsonObject ok(Object... more) {
        JsonObject o = obj(more);
        JsonObject r = obj("success", true);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    /** {"success":false,"description":...} — never a "message" key, which the app would turn into a restart. */
    static JsonObject fail(String description, Object... more) {
        JsonObject r = obj("success", false, "description", description);
        for (Map.Entry<String, JsonElement> e : obj(more).entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    /** {"success":...,"data":{"code":...,"description":...}}. */
    static JsonObject withData(boolean success, String code, String description) {
        return obj("success", success, "data", obj("code", code, "description", description));
    }

    static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (Exception e) {
            return JsonNull.INSTANCE;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(s.replace(',', '.')));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return str(o, key).equalsIgnoreCase("true");
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    // ---- text, number and date helpers ----

    static String upper(String s) {
        return s == null ? "" : s.trim().toUpperCase(TR);
    }

    /** User codes compare without regard to case or to the Turkish dotted/dotless i. */
    static String codeKey(String s) {
        return s == null ? "" : s.trim().replace('ı', 'i').replace('İ', 'I').toUpperCase(Locale.ROOT);
    }

    static String fmt(Date date, String pattern) {
        return new SimpleDateFormat(pattern, TR).format(date);
    }

    static String today(String pattern) {
        return fmt(new Date(), pattern);
    }

    static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** Reads the app's date texts, whichever form they come in (dd.MM.yyyy, dd/MM/yyyy, yyyy-MM-dd, yyyyMMdd, epoch ms). */
    static Date parseDate(String text) {
        String t = text == null ? "" : text.trim();
        if (t.matches("\\d{12,}")) {
            return new Date(Long.parseLong(t));
        }
        for (String p : new String[] {"dd.MM.yyyy HH:mm", "dd.MM.yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "yyyyMMdd", "dd-MM-yyyy", "MM/dd/yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, TR);
                f.setLenient(false);
                return f.parse(t.length() > p.length() ? t.substring(0, p.length()) : t);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Whole days from today to the date (negative when past). */
    static int daysUntil(Date date) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        for (Calendar c : new Calendar[] {a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    /** 18950 kurus -> "189,50". */
    static String lira(long kurus) {
        return String.format(TR, "%,.2f", kurus / 100.0);
    }

    static String lira(double tl) {
        return String.format(TR, "%,.2f", tl);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** A 10-digit mobile number from 90.../0.../5... forms, or "" when it is none. */
    static String gsm10(String s) {
        String d = digits(s);
        if (d.startsWith("90") && d.length() == 12) {
            d = d.substring(2);
        } else if (d.startsWith("0") && d.length() == 11) {
            d = d.substring(1);
        }
        return d.matches("5\\d{9}") ? d : "";
    }

    static String maskGsm(String gsm) {
        return gsm.length() == 10 ? gsm.substring(0, 3) + "***" + gsm.substring(8) : gsm;
    }

    static String maskCard(String card) {
        String d = digits(card);
        return d.length() < 10 ? d : d.substring(0, 4) + " " + d.substring(4, 6) + "** **** " + d.substring(d.length() - 4);
    }

    static boolean luhn(String card) {
        String d = digits(card);
        if (d.length() < 13 || d.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < d.length(); i++) {
            int n = d.charAt(d.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            }
            sum += n;
        }
        return sum % 10 == 0;
    }

    static boolean validEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static String code(int length, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double coord(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
