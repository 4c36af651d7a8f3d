/*
 * Wraps the NotificationSettings object read from the response's returnData key.
 */
package unnamed;

public class ChannelResponse {


    @JsonField(value = "returnData")
    public NotificationSettings result;

}
