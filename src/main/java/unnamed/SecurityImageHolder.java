package unnamed;

import android.widget.LinearLayout;

import com.tt.ohm.view.CircleImageView;

/**
 * Holds the image view and its container, and is stored as the row's tag.
 */
class SecurityImageHolder {

    CircleImageView imageView;
    LinearLayout container;
    final SecurityImageAdapter adapter;

    SecurityImageHolder(SecurityImageAdapter addisSpinnerAdapter) {
        adapter = addisSpinnerAdapter;
    }
}
