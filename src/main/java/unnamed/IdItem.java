/*
 * A JSON object with one string id and a getter for it.
 */
package unnamed;

public class IdItem {
    @JsonField(name = "id")
    private String id;
    public String getId() {
        return id;
    }
}
