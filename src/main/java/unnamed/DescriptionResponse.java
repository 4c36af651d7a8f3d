/*
 * Response whose data key holds a DescriptionData, readable only through the getter.
 */
package unnamed;

public class DescriptionResponse {
    @JsonField(name = "data")
    private DescriptionData data;
    public DescriptionData getData() {
        return data;
    }
}
