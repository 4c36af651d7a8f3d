/*
 * Holds the UsageItem entries from returnData in an ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public class UsageListResponse {

    @JsonField(value = "returnData")
    public ArrayList<UsageItem> usageItems;
}
