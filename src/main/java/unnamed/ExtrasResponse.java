/*
 * Response that wraps an ExtrasInfo under the extras key.
 */
package unnamed;

public class ExtrasResponse {
    @JsonField(name = "extras")
    public ExtrasInfo extras;
}
