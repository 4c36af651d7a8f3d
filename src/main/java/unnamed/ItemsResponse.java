/*
 * Holds the EFaturaRecord list read from the data key. setItems swaps in the given list reference
 * itself.
 */
package unnamed;

import java.util.List;

public class ItemsResponse {

    @JsonField(value = "data")
    private List<EFaturaRecord> items;

    public List<EFaturaRecord> getItems() {
        return items;
    }

    public void setItems(List<EFaturaRecord> items) {
        this.items = items;
    }
}
