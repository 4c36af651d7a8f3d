/*
 * Generic result with a description, a code and a success flag, plus the LoginStatus flags read
 * from extraReturnData.
 */
package unnamed;

public class ResultResponse {

    @JsonField(value = "description")
    public String description;

    @JsonField(value = "code")
    public String code;

    @JsonField(value = "success")
    public boolean success;

    @JsonField(value = "extraReturnData")
    public LoginStatus extraData;
}
