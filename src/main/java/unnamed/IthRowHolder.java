/*
 * Caches an operation row's four text views for reuse on recycle.
 */
package unnamed;

import android.widget.TextView;

public class IthRowHolder {
    TextView dateView;
    TextView statusView;
    TextView typeView;
    TextView applicationNumberView;

    IthRowHolder() {
    }
}
