/*
 * Holds the NameValuePair2 entries read from the data key as a list.
 */
package unnamed;

import java.util.List;

public class NameValueListResponse {

    @JsonField(value = "data")
    public List<NameValuePair2> items;


}
