/*
 * Minimal result made of a success flag and a description, read through isSuccess and
 * getDescription.
 */
package unnamed;

public class GenericResponse {

    @JsonField(value = "description")
    public String description;

    @JsonField(value = "success")
    public boolean success;

    public boolean isSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }

}
