package unnamed;

import android.text.TextWatcher;

/**
 * A TextWatcher type that adds no methods of its own.
 */
public interface SearchTextWatcher extends TextWatcher {

    // no new methods

}
