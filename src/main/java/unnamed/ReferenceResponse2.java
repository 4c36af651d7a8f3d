/*
 * Response that pairs a ResultStatus under data with a referenceId string.
 */
package unnamed;

public class ReferenceResponse2 {
    @JsonField(name = "data")
    public ResultStatus data;
    @JsonField(name = "referenceId")
    public String referenceId;

}
