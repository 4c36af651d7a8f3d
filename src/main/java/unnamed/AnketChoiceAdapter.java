/*
 * Renders one row per answer option of a survey question, each with a radio button and a label. A
 * click clears the checked flag on every item and sets it on the clicked item. It then redraws the
 * list from those flags and asks the controller to refresh its submit button.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.anket.OHMAnketSorularViewController;

import java.util.Iterator;
import java.util.List;

/**
 * Options for one multiple-choice question. Selection lives in QuestionItem.checked, not in the
 * radio buttons.
 */
public class AnketChoiceAdapter extends ArrayAdapter<QuestionItem> {
	private final Activity activity;
	final List<QuestionItem> items;
	RadioButton selectedButton = null;
	final OHMAnketSorularViewController controller;

	public AnketChoiceAdapter(OHMAnketSorularViewController controller, Activity activity, List<QuestionItem> items) {
		super(activity, R.layout.anket_root_item_coktan_secmeli_listview, items);
		this.controller = controller;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.anket_child_item_coktan_secmeli_listview, parent, false);

		TextView txt = (TextView) convertView.findViewById(R.id.anket_cok_secmeli_child_soru);
		txt.setTypeface(FontCache.getTypeface(0));
		RadioButton rb = (RadioButton) convertView.findViewById(R.id.anket_cok_secmeli_child_radio);

		rb.setChecked(items.get(position).checked);
		rb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					QuestionItem questionItem = (QuestionItem) iterator.next();
					questionItem.checked = false;
				}

				selectedButton = (RadioButton) v;
				// After the loop the item's flag is false, so both negations yield true: clicking
				// an option always selects it and never deselects it. Example: with B checked,
				// clicking A leaves A true and B false, and notifyDataSetChanged redraws B
				// unchecked.
				selectedButton.setChecked(!items.get(position).checked);
				items.get(position).checked = !items.get(position).checked;
				notifyDataSetChanged();
				controller.updateSubmitButton();
			}
		});
		txt.setText(items.get(position).soru);

		return convertView;
	}
}
