/*
 * Holds a Pharmacy array read from the data key and returns that same array from getItems.
 */
package unnamed;

public class ArrayItemsResponse {

    @JsonField(value = "data")
    private Pharmacy[] items;


    public Pharmacy[] getItems() {
        return items;
    }
}
