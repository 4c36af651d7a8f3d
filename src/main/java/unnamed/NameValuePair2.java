/*
 * Pairs a name string with an integer value read from the response.
 */
package unnamed;

public class NameValuePair2 {

    @JsonField(value = "value")
    public int value;

    @JsonField(value = "name")
    public String name;
}
