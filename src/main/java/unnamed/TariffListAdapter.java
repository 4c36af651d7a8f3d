/*
 * Lists tariffs by name and price for the tariff screen. Tapping a row opens a detail screen for
 * that tariff through the controller's page activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.R;
import com.tt.ohm.tarife.OHMTarifeIslemleriDetailViewController;
import com.tt.ohm.tarife.OHMTarifeIslemleriViewController;

public class TariffListAdapter extends BaseAdapter {

	private final OHMTarifeIslemleriViewController controller;

	public TariffListAdapter(OHMTarifeIslemleriViewController controller) {

		this.controller = controller;

	}

	@Override
	public int getCount() {
		// One fewer row than tariffNames holds, so the last name is never listed.
		return controller.tariffNames.size()-1;
	}

	@Override
	public Object getItem(int i) {
		// Rows expose no item object; position i indexes the controller's data directly.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {

		// Inflated fresh on every call with a null parent; the passed-in view is not reused.
		view = LayoutInflater.from(controller.pageActivity).inflate(R.layout.tarifeler_new_rows, null);
		TextView tariffNameText = (TextView) view.findViewById(R.id.tarifeNameListItem);
		tariffNameText.setTypeface(FontCache.getTypeface(0));
		// Name and price come from two sources indexed by the same i, so tariffNames and the
		// getTariffs array must stay in the same order.
		tariffNameText.setText(controller.tariffNames.get(i));
		TextView tariffPriceText = (TextView) view.findViewById(R.id.tarifePriceListItem);
		tariffPriceText.setTypeface(FontCache.getTypeface(0));
		tariffPriceText.setText(OHMTarifeIslemleriViewController.getTariffs(controller)[i].getPrice());

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				// The controller must have been given arguments, or this header lookup fails.
				// hideKeyboard runs before the detail screen is built.
				args.putString("MenuHeaderName", controller.getArguments().getString("MenuHeaderName"));
				controller.hideKeyboard();
				args.putString("MenuScreenName", "OHMTarifeIslemleriViewController");
				// The chosen tariff goes both into the arguments as a Serializable and into the
				// detail constructor.
				args.putSerializable("selectedTariff", OHMTarifeIslemleriViewController.getTariffs(controller)[i]);
				OHMTarifeIslemleriDetailViewController oldtiDetailViewController = new OHMTarifeIslemleriDetailViewController(OHMTarifeIslemleriViewController.getTariffs(controller)[i]);
				oldtiDetailViewController.setArguments(args);
				controller.pageActivity.replaceContent(R.id.contentlayout,
						oldtiDetailViewController, true);
			}
		});
		return view;
	}
}
