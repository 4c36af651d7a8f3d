/*
 * Holds one EFaturaAdapter row's views together with its list position and data item, so the radio
 * listener can recover both from the button's tag.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tt.ohm.models.MisafirEFaturaDataClass;

class EFaturaViewHolder2 {
    TextView kurumView;
    TextView tarihView;
    TextView fiyatView;
    RadioButton radioButton;
    LinearLayout layout;
    int position;
    MisafirEFaturaDataClass data;
}
