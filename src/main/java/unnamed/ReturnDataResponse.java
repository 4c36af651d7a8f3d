/*
 * Response holding a MenuItem list under the returnData key.
 */
package unnamed;

import java.util.ArrayList;

public class ReturnDataResponse {
    @JsonField(name = "returnData")
    public ArrayList<MenuItem> returnData;
}
