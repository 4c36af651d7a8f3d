/*
 * Keeps ForegroundListener objects through weak references, so the registry alone does not keep
 * them alive, and delivers an event to each live one. Iteration runs over a snapshot of the
 * copy-on-write list and drops cleared references as it goes. A listener that throws is logged,
 * and delivery continues to the rest.
 */
package unnamed;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ListenerRegistry {

    private List<WeakReference<ForegroundListener>> listeners = new CopyOnWriteArrayList<WeakReference<ForegroundListener>>();

    public void notifyListeners(ListenerDispatch notifier) {
        Iterator<WeakReference<ForegroundListener>> it = listeners.iterator();
        while (it.hasNext()) {
            try {
                WeakReference<ForegroundListener> ref = it.next();
                ForegroundListener listener = ref.get();
                if (listener != null) {
                    notifier.dispatch(listener);
                } else {
                    // CopyOnWriteArrayList iterators do not support remove()
                    listeners.remove(ref);
                }
            } catch (Exception e) {
                Log.e(ForegroundTracker.TAG, "Listener threw exception!", e);
            }
        }
    }

}
