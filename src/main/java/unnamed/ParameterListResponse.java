/*
 * Holds the ParameterItem list read from the returnData key.
 */
package unnamed;

import java.util.List;

public class ParameterListResponse {

    @JsonField(value = "returnData")
    public List<ParameterItem> items;
}
