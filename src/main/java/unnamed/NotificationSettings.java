/*
 * Notification settings: a status flag, email and sms text, an integer channelInfo, and a limit
 * kept as a string.
 */
package unnamed;

public class NotificationSettings {

    @JsonField(value = "email")
    public String email;

    @JsonField(value = "status")
    public boolean status;

    @JsonField(value = "limit")
    public String limit;

    @JsonField(value = "sms")
    public String sms;

    @JsonField(value = "channelInfo")
    public int channelInfo;
}
