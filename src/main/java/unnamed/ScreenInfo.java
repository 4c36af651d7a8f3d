/*
 * A screen name and its info text, both Strings read from JSON and exposed only through getters.
 */
package unnamed;

public class ScreenInfo {
    @JsonField(name = "screenInfo")
    private String screenInfo;
    @JsonField(name = "screenName")
    private String screenName;

    public String getScreenInfo() {
        return screenInfo;
    }

    public String getScreenName() {
        return screenName;
    }
}
