/*
 * Channel status model with a boolean status, email and sms text, and an integer channelInfo.
 */
package unnamed;

public class ChannelStatus{

    @JsonField(value = "status")
    public boolean status;

    @JsonField(value = "email")
    public String email;

    @JsonField(value = "sms")
    public String sms;

    @JsonField(value = "channelInfo")
    public int channelInfo;
}
