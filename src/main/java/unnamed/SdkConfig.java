/*
 * Value holder for SDK settings and callbacks; SdkBootstrap keeps one static instance and fills it
 * from the caller's config with copyFrom. The defaults are a retry count of 2, disabled, not
 * verbose, locale tr_TR and a five-minute refresh interval. The ids, key and version start null,
 * the environment starts at 0, and both callbacks start unset.
 */
package unnamed;

public class SdkConfig {
    private String userId, deviceId;
    private String appKey, appVersion;
    private int retryCount;
    private int environment;
    private boolean enabled, verbose;
    private String locale;

    private DialogCallback dialogCallback;
    private ResponseListener2 responseListener;
    private int refreshIntervalMs;

    public SdkConfig() {
        retryCount = 2;
        enabled = false;
        verbose = false;
        locale = "tr_TR";
        userId = null;
        deviceId = null;
        // 1000 * 60 * 5 = 300000 ms, the delay between refreshTask runs.
        refreshIntervalMs = 1000 * 60 * 5;
    }

    /**
     * Copies all twelve fields; the two listeners are copied by reference, so both configs share
     * the same callback objects.
     */
    public void copyFrom(SdkConfig that) {
        this.userId = that.userId;
        this.deviceId = that.deviceId;
        this.appKey = that.appKey;
        this.appVersion = that.appVersion;
        this.environment = that.environment;
        this.retryCount = that.retryCount;
        this.enabled = that.enabled;
        this.verbose = that.verbose;
        this.locale = that.locale;
        this.responseListener = that.responseListener;
        this.dialogCallback = that.dialogCallback;
        this.refreshIntervalMs = that.refreshIntervalMs;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Null unless set; the app key is then "ANDROID_" plus the package name.
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Null unless set; the app version is then the manifest's versionName.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 2 selects the prod URLs of the manifest; any other value the preprod ones.
     */
    public int getEnvironment() {
        return environment;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public ResponseListener2 getResponseListener() {
        return responseListener;
    }

    public DialogCallback getDialogCallback() {
        return dialogCallback;
    }

    /**
     * Read each time refreshTask re-posts itself, so a value copied in later takes effect from the
     * next delay.
     */
    public int getRefreshInterval() {
        return refreshIntervalMs;
    }
}
