/*
 * A code and description pair read from JSON. The code is a String, so compare it as text, not as
 * a number.
 */
package unnamed;

public class ErrorDetail {
    @JsonField(name = "description")
    private String description;
    @JsonField(name = "code")
    private String code;

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

}
