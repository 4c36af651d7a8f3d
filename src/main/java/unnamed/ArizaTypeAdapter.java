/*
 * Supplies the fault-type spinner with rows from the fragment's faultTypeNames list. The list is
 * read on each call, so changes to it show once the spinner redraws. Each row is a freshly
 * inflated text view in the app font.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.bizeulasin.ArizaBildirimiFragment;

public class ArizaTypeAdapter extends BaseAdapter {
	private final ArizaBildirimiFragment fragment;

	public ArizaTypeAdapter(ArizaBildirimiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's label text rather than a model object.
		return getItemText(position);
	}

	@Override
	public int getCount() {
		// don't display last item. It is used as hint.
		return this.fragment.faultTypeNames.size() - 1;
		
	}

	public String getItemText(int position) {
		return this.fragment.faultTypeNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// Inflating with a null parent and ignoring view builds a new row on every call.
		View inflatedView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.spinner_rows2, null);
		TextView tv = (TextView) inflatedView.findViewById(R.id.textView1);

		tv.setText(this.fragment.faultTypeNames.get(i));
		tv.setTypeface(FontCache.getTypeface(0));
		// Rows whose text is not the same String object as the hint resource string get et_color;
		// otherwise they get the hint color.
		if (this.fragment.faultTypeNames.get(i) != this.fragment.getString(R.string.arizatipi_selected_spinner)) {
			tv.setTextColor(this.fragment.activity.getResources().getColor(R.color.et_color));
		} else {
			tv.setTextColor(this.fragment.getResources().getColor(R.color.et_hintcolor));
		}
		return inflatedView;
	}
}
