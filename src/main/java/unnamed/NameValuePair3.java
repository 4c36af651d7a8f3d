/*
 * One name and value pair, both Strings, mapped from JSON keys of the same names.
 */
package unnamed;

public class NameValuePair3 {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "value")
    public String value;
}
