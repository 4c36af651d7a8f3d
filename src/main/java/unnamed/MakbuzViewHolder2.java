/*
 * Caches one MakbuzAdapter row's four text views, stored as that row's tag.
 */
package unnamed;

import android.widget.TextView;

class MakbuzViewHolder2 {
    public TextView dateView, kurumView, tutarView,faturaNoView;

    final MakbuzAdapter adapter;
    MakbuzViewHolder2(MakbuzAdapter adapter) {
        this.adapter = adapter;
    }
}
