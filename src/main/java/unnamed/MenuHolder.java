/*
 * Holds the root MenuItem and looks up leaves by native screen name, storing each match in the
 * static selectedItem.
 */
package unnamed;

public class MenuHolder {

    @JsonField(value = "returnData")
    private MenuItem root;

    public MenuItem getRoot() {
        return root;
    }

    public static MenuHolder instance;

    public static MenuItem selectedItem;

    public MenuItem getRootMenu() {
        return getRoot();
    }


    /**
     * Returns selectedItem after a full depth-first search. When nothing matches, it still holds
     * the result of an earlier search, or null if there was none.
     */
    public MenuItem findItem(String screenName) {

        MenuItem rootItem = getRoot();

        searchItem(screenName, rootItem);

        return selectedItem;
    }

    /**
     * Only nodes with a null child list are compared. When several leaves match, the last one
     * visited wins.
     */
    public void searchItem(String screenName, MenuItem item) {
        if (item.getChildren() == null) {
            if (item.getNativeScreenName() != null && item.getNativeScreenName().equals(screenName))
                selectedItem = item;

            return;
        }

        for (MenuItem i : item.getChildren()) {
            searchItem(screenName, i);
        }
    }


}
