// Stand-in for achartengine (not served for this code); only the members the app calls.
package org.achartengine;

import android.content.Context;
import android.view.View;

/** A plain view in place of the chart; it draws nothing. */
public class GraphicalView extends View {

    GraphicalView(Context context) {
        super(context);
    }
}
