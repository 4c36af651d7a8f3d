package unnamed;

import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * App-wide constants, the service address and the few values screens hand to each other.
 */
public class AppConstants {
    /**
     * The service address; the system property ohm.baseUrl points the app at another server.
     */
    public static final String BASE_URL = System.getProperty("ohm.baseUrl", "https://service.example/");
    public static final String TARIFF_INFO_URL = BASE_URL + "tarifeler.html";

    public static final String ANDROID_PARAM = "true";
    public static final String SESSION_COOKIE_NAME = "JSESSIONID";
    public static final String CAPTCHA_FILE_NAME = "captcha.png";
    public static final String CAMPAIGN_IMAGE_FILE_NAME = "kampanya.png";
    public static final String PDF_FILE_NAME = "efatura.pdf";
    /** The manifest's FileProvider, which hands the downloaded PDF to a viewer. */
    public static final String PDF_FILE_AUTHORITY = "com.tt.ohm.fileprovider";
    public static final String FILE_EXTENSION = ".pdf";

    public static final String PREFS_NAME = "ohm_prefs";
    public static final String SHARED_PREFS_NAME = "ohm_shared";
    public static final String TOKEN_KEY = "token";
    public static final String ENCRYPTED_PRIMARY_KEY = "primary";
    public static final String ENCRYPTED_SECONDARY_KEY = "secondary";
    public static final String SEEN_KEY = "seen";
    public static final String DONE_KEY = "done";
    public static final String ENABLED_FLAG_KEY = "enabled";
    public static final String OPTION_FLAG_KEY = "option";
    public static final String STORED_VALUE_KEY = "stored";

    public static final String NATIVE_ROLE = "NATIVE";
    public static final String FUS_ROLE = "FUS";
    public static final String AKS_ROLE = "AKS";
    // The role a product gets once its security question is answered (no longer OHM_SESSION_TYPE).
    public static final String AKS_VERIFIED = "AKS_VERIFIED";
    public static final String OHM_SESSION_TYPE = "OHM";

    public static final String EXTRA_CONTRACT_REQUIRED = "contractRequired";
    public static final int REQUEST_CARD_SCAN = 100;
    public static final int REQUEST_CARD_READER = 101;
    public static final int LOCATION_TIMEOUT = 15000;
    public static final int DAYS_UNTIL_EXPIRY = 90;
    public static final Locale LOCALE = new Locale("tr", "TR");

    public static String uuid = UUID.randomUUID().toString();
    public static String device = Build.MODEL;
    public static String deviceId = uuid;
    public static String buildVersion = "1.0";

    /**
     * Tiles on one page of a favourites grid; the guest dashboard sets it from the pager height.
     */
    public static int pageItemCount = 6;

    public static String aboneData;
    public static String aboneFaturaData;
    public static String donemData;
    public static String donemOzetData;

    public static boolean smsApprovalPending;
    public static boolean showDashboard;
    public static boolean loggedIn;
}
