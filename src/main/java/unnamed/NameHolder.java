/*
 * Single-field model holding a name string read from the response.
 */
package unnamed;

public class NameHolder {

    @JsonField(value = "name")
    public String name;
}
