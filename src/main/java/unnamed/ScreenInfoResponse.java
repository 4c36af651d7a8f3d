/*
 * Response whose returnData key holds a ScreenInfo array; the getter returns that same array.
 */
package unnamed;

public class ScreenInfoResponse {
    @JsonField(name = "returnData")
    private ScreenInfo[] returnData;
    public ScreenInfo[] getReturnData() {
        return returnData;
    }
}
