/*
 * Wraps the ChannelStatus object read from the response's returnData key.
 */
package unnamed;

public class StatusDataResponse {

    @JsonField(value = "returnData")
    public ChannelStatus result;

}
