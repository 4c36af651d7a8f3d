/*
 * One list entry holding a name; NameListResponse carries a list of these.
 */
package unnamed;

public class NameItem {

    @JsonField(value = "name")
    public String name;

}
