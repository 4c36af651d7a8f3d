/*
 * Spinner adapter over the owning fragment's typeLabels list. Each getView call inflates a fresh
 * row, sets the label and font, and gives the placeholder label the hint colour. getCount reports
 * one fewer than the list size, so the last label is never offered as a row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.bizeulasin.IstekBildirimiFragment;

public class IstekSpinnerAdapter extends BaseAdapter {

	final IstekBildirimiFragment fragment;
	private IstekSpinnerAdapter(IstekBildirimiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * The tag argument is ignored; it only routes callers to the private constructor.
	 */
	public IstekSpinnerAdapter(IstekBildirimiFragment fragment, IstekBildirimiFragment.ConstructorTag ignored) {
		this(fragment);
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(fragment.activity);
		View v = inflater.inflate(R.layout.spinner_rows2, null); 
		
		TextView tv = (TextView) v.findViewById(R.id.textView1);
		tv.setText(fragment.typeLabels.get(position));
		tv.setTypeface(FontCache.getTypeface(0));
		
		// The label is compared with != against the placeholder resource string; when it is that
		// string the hint colour is used, otherwise the normal text colour.
		if (fragment.typeLabels.get(position) != fragment.getString(R.string.istekbildirimi_selected_spinner))
		{
			tv.setTextColor(fragment.activity.getResources().getColor(R.color.et_color));
		}
		else
		{
			
			tv.setTextColor(fragment.activity.getResources().getColor(R.color.et_hintcolor));
		}
		

		return v;
	
	}

	@Override
	public int getCount() {
		// Four labels give a count of 3, so only positions 0 to 2 are shown.
		return fragment.typeLabels.size()-1;
	}
	
	public String getEntry(int position) {
		return fragment.typeLabels.get(position);
	}

}
