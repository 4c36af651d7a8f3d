/*
 * Holds a plain list of strings read from the returnData key.
 */
package unnamed;

import java.util.List;

public class StringListResponse {

    @JsonField(value = "returnData")
    public List<String> values;

}
