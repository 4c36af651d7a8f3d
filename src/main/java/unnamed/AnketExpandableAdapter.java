/*
 * Drives the survey's ExpandableListView with group rows only: every child method returns an empty
 * value and the child count is zero. Each row is built from the controller's questionGroups entry
 * at that position. A selected group becomes a multiple-choice question with a nested ListView fed
 * by AnketChoiceAdapter; any other group becomes a rating question whose bar writes back into the
 * group. Both kinds lead to controller.updateSubmitButton after a user change, and rows are
 * striped by position.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.anket.OHMAnketSorularViewController;

public class AnketExpandableAdapter extends BaseExpandableListAdapter {
	final OHMAnketSorularViewController controller;

	public AnketExpandableAdapter(OHMAnketSorularViewController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3, ViewGroup arg4) {
		return null;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return 0;
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// One row per question group; this is the only count the list relies on.
		return controller.questionGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View arg2, ViewGroup arg3) {
		LayoutInflater inflater = (LayoutInflater) controller.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View groupItem = null;
		// The group's selected flag chooses between the multiple-choice layout and the rating
		// layout.
		if (controller.questionGroups.get(groupPosition).selected) {
			groupItem = inflater.inflate(R.layout.anket_root_item_coktan_secmeli_listview, arg3, false);
			TextView qText = (TextView) groupItem.findViewById(R.id.anket_coktan_secmeli_child_soru);
			qText.setTypeface(FontCache.getTypeface(0));

			ListView lw = (ListView) groupItem.findViewById(R.id.anket_coktan_secmeli_child_listview);

			ViewGroup.LayoutParams params = lw.getLayoutParams();
			// Fixes the nested list's height to 50 dp per option so every option row fits. For 4
			// options that is 4 * dpToPx(activity, 50) pixels.
			params.height = controller.questionGroups.get(groupPosition).children.size() * OHMAnketSorularViewController.dpToPx(controller.activity, 50.0F);
			lw.setLayoutParams(params);
			qText.setText(controller.questionGroups.get(groupPosition).label);
			if (controller.questionGroups.get(groupPosition).children != null)
				lw.setAdapter(new AnketChoiceAdapter(controller, controller.activity, controller.questionGroups.get(groupPosition).children));
		} else {
			final AnketExpandableAdapter adapter = this;
			groupItem = inflater.inflate(R.layout.anket_child_item_tek_secmeli_listview, arg3, false);
			TextView qText = (TextView) groupItem.findViewById(R.id.anket_tek_secmeli_child_soru);
			qText.setTypeface(FontCache.getTypeface(0));

			final RatingBar bar = (RatingBar) groupItem.findViewById(R.id.anketRatingBar);
			// The stored weight is applied before the listener is attached, so restoring it does
			// not fire onRatingChanged.
			bar.setRating(controller.questionGroups.get(groupPosition).weight);
			bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
					// Any rating change stores the new weight, sets expanded to true and refreshes
					// the submit button. notifyDataSetChanged then rebuilds the rows from
					// questionGroups.
					controller.questionGroups.get(groupPosition).weight = bar.getRating();
					controller.questionGroups.get(groupPosition).expanded = true;
					controller.updateSubmitButton();
					adapter.notifyDataSetChanged();
				}
			});

			qText.setText(controller.questionGroups.get(groupPosition).label);

		}

		LinearLayout layout = (LinearLayout) groupItem.findViewById(R.id.LinearLayout1);
		
		// Even positions (0, 2, 4, …) get the anket_soru_bg_odd drawable, which is the first,
		// third and so on row counting from one. Odd positions keep the layout's own background,
		// since every row is freshly inflated.
		if (groupPosition % 2 == 0) {
			
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				layout.setBackgroundDrawable(controller.activity.getResources().getDrawable(R.drawable.anket_soru_bg_odd));
			} else {
				layout.setBackground(controller.activity.getResources().getDrawable(R.drawable.anket_soru_bg_odd));
			}

		}

		return groupItem;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}
}
