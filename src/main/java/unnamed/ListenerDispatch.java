/*
 * Callback ListenerRegistry uses to deliver one event to each ForegroundListener.
 */
package unnamed;

interface ListenerDispatch {
    void dispatch(ForegroundListener listener);
}
