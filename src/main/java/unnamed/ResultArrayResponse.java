/*
 * Response whose data key holds a ResultItem array; the getter returns that same array.
 */
package unnamed;

public class ResultArrayResponse {
    @JsonField(name = "data")
    private ResultItem[] data;
    public ResultItem[] getData() {
        return data;
    }
}
