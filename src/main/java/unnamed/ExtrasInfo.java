/*
 * Two values from JSON: correctFieldsNumber as a String and aknLength as an int, which is 0 until
 * set.
 */
package unnamed;

public class ExtrasInfo {
    @JsonField(name = "correctFieldsNumber")
    public String correctFieldsNumber;
    @JsonField(name = "aknLength")
    public int aknLength;
}
