/*
 * Holds the list of NameItem entries read from the returnData key.
 */
package unnamed;

import java.util.List;

public class NameListResponse {

    @JsonField(value = "returnData")
    public List<NameItem> items;


}
