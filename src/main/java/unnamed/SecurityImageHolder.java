/*
 * Keeps a security-image row's circular image view and its container, set as the row's tag.
 */
package unnamed;

import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

class SecurityImageHolder {

    CircleImageView imageView;
    LinearLayout container;
    final SecurityImageAdapter adapter;

    SecurityImageHolder(SecurityImageAdapter addisSpinnerAdapter) {
        adapter = addisSpinnerAdapter;
    }
}
