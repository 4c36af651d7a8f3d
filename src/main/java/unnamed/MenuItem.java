/*
 * Node of the menu tree. Children read from the data key nest further MenuItems, and each node
 * carries display text, icon names, a menu id and native screen and view names. A null children
 * list ends a branch for MenuHolder's search, whatever the leaf flag says. The grid adapter picks
 * its special cells by menuId and uses deleteActive as a mark that it changes on the device, not
 * just a value read from JSON.
 */
package unnamed;

import java.util.List;

public class MenuItem {

    /**
     * Null for leaf nodes. MenuHolder.searchItem treats a null list, not the leaf flag, as the end
     * of a branch.
     */
    @JsonField(value = "data")
    private List<MenuItem> children;

    @JsonField(value = "active")
    private boolean active;

    @JsonField(value = "icon")
    private String icon;

    @JsonField(value = "role")
    private String role;

    @JsonField(value = "text")
    private String text;

    @JsonField(value = "leaf")
    private boolean leaf;

    /**
     * Kept as a string. It must be non-null for grid items, because the adapter calls equals on it
     * against "-1", "-2" and "36".
     */
    @JsonField(value = "menuId")
    private String menuId;

    @JsonField(value = "menuHeader")
    private String menuHeader;

    /**
     * Read by the grid to open the screen behind the "-1" cell, and by MenuHolder to match a
     * search.
     */
    @JsonField(value = "nativeScreenName")
    String nativeScreenName;

    @JsonField(value = "nativeIconName")
    String nativeIconName;

    @JsonField(value = "favoriteIconName")
    String favoriteIconName;

    @JsonField(value = "menuName")
    public String menuName;

    /**
     * May end in .png; the grid strips that suffix before looking up a drawable.
     */
    @JsonField(value = "iconName")
    public String iconName;

    /**
     * Name of the screen the grid opens when an ordinary item is tapped.
     */
    @JsonField(value = "nativeName")
    public String nativeName;

    @JsonField(value = "favorite")
    private boolean favorite;

    /**
     * 0 or 1. The grid sets 1 to show this item's delete icon, and resets it to 0 on taps, in a
     * new adapter and in clearSelection.
     */
    @JsonField(value = "isDeleteActive")
    public int deleteActive = 0;

    @JsonField(value = "isSelected")
    private int selected = 0;

    public List<MenuItem> getChildren() {
        return children;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuHeader(String menuHeader) {
        this.menuHeader = menuHeader;
    }

    public String getNativeScreenName() {
        return nativeScreenName;
    }

    public void setNativeScreenName(String nativeScreenName) {
        this.nativeScreenName = nativeScreenName;
    }

    public String getNativeIconName() {
        return nativeIconName;
    }

    public String getFavoriteIconName() {
        return favoriteIconName;
    }

    /**
     * Includes the whole children list, so printing a node prints its entire subtree. menuId, role
     * and deleteActive are left out.
     */
    @Override
    public String toString() {
        return "MenuItem{" +
                "text='" + text + '\'' +
                ", dataList=" + children +
                ", icon='" + icon + '\'' +
                ", nativeIconName='" + nativeIconName + '\'' +
                ", favoriteIconName='" + favoriteIconName + '\'' +
                ", nativeName='" + nativeName + '\'' +
                ", menuName='" + menuName + '\'' +
                ", iconName='" + iconName + '\'' +
                ", favorite=" + favorite +
                '}';
    }
}
