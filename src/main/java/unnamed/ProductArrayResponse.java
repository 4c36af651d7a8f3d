/*
 * Response whose data key holds a ProductItem array; the getter returns that same array.
 */
package unnamed;

public class ProductArrayResponse {
    @JsonField(name = "data")
    private ProductItem[] data;
    public ProductItem[] getData() {
        return data;
    }
}
