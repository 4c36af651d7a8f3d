/*
 * Response whose data key holds an IdItem array; the getter returns that same array, not a copy.
 */
package unnamed;

public class IdArrayResponse {
    @JsonField(name = "data")
    private IdItem[] data;
    public IdItem[] getData() {
        return data;
    }
}
