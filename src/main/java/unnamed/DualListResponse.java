/*
 * Response with two MenuItem lists, one under the data key and one under returnData.
 */
package unnamed;

import java.util.ArrayList;

public class DualListResponse {
    @JsonField(name = "data")
    public ArrayList<MenuItem> data;
    @JsonField(name = "returnData")
    public ArrayList<MenuItem> returnData;
}
