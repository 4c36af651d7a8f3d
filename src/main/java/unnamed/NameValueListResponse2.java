/*
 * Response whose data key holds a list of NameValuePair3 entries.
 */
package unnamed;

import java.util.List;

public class NameValueListResponse2 {
    @JsonField(name = "data")
    public List<NameValuePair3> data;
}
