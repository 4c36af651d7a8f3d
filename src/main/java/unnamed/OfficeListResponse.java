/*
 * Response with a list of OfficeInfo under data and a success flag.
 */
package unnamed;

import java.util.List;

public class OfficeListResponse {
    @JsonField(name = "data")
    public List<OfficeInfo> data;
    @JsonField(name = "success")
    public boolean success;
}
