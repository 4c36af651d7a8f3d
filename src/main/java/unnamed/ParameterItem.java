/*
 * Name paired with an integer value; ParameterListResponse carries a list of these.
 */
package unnamed;

public class ParameterItem {

    @JsonField(value = "name")
    public String name;

    @JsonField(value = "value")
    public int value;
}
