/*
 * A string id with a selected flag read from the isSelected key.
 */
package unnamed;

public class SelectableItem {
    @JsonField(name = "id")
    public String id;
    @JsonField(name = "isSelected")
    public boolean selected;
}
