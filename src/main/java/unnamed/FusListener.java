/*
 * Callback with one method that receives a Boolean, which may be null.
 */
package unnamed;

public interface FusListener {
    void onNotify(Boolean value);
}
