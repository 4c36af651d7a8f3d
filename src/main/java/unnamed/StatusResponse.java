/*
 * Success flag with a string payload from data and an error message text.
 */
package unnamed;

public class StatusResponse {

    @JsonField(value = "success")
    public boolean success;

    @JsonField(value = "data")
    public String payload;

    @JsonField(value = "unsuccessAKS")
    public String errorMessage;


}
