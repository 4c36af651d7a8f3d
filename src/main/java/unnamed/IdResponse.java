/*
 * Pairs a success flag and a string code with the IdData read from returnData. All three can only
 * be read through getters.
 */
package unnamed;

public class IdResponse {

    @JsonField(value = "success")
    private boolean success;

    @JsonField(value = "returnData")
    private IdData result;

    @JsonField(value = "code")
    private String code;

    public boolean getSuccess() {
        return success;
    }

    public IdData getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
