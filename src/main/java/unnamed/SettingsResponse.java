/*
 * Wraps the InfoSettings object read from the response's returnData key.
 */
package unnamed;

public class SettingsResponse {

    @JsonField(value = "returnData")
    public InfoSettings settings;
}
