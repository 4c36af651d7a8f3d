/*
 * A JSON object with one description string, which has a getter only.
 */
package unnamed;

public class DescriptionData {
    @JsonField(name = "description")
    private String description;
    public String getDescription() {
        return description;
    }
}
