/*
 * Code and description pair held as public Strings and read from JSON.
 */
package unnamed;

public class ResultStatus {
    @JsonField(name = "description")
    public String description;
    @JsonField(name = "code")
    public String code;
}
