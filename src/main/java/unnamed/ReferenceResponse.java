/*
 * Result carrying a success flag, a description and a reference id kept as a string.
 */
package unnamed;

public class ReferenceResponse {

    @JsonField(value = "description")
    public String description;

    @JsonField(value = "referenceId")
    public String referenceId;

    @JsonField(value = "success")
    public boolean success;
}
