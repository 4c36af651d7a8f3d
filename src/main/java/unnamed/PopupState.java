/*
 * Abstract view of a popup: whether it is showing and whether it has a callback.
 */
package unnamed;

public abstract class PopupState {
    public abstract boolean isVisible();
    public abstract boolean hasCallback();
}
