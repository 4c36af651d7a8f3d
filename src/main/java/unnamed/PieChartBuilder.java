/*
 * Inflates a layout and fills its chart container with a pie chart, one slice per percentage in
 * list order. Slice labels, colors and highlighting are all chosen by index. The list order must
 * therefore match the category order of getCategoryLabel and the color resource array.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tt.ohm.R;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PieChartBuilder {

	private Context context;

	public PieChartBuilder(Context context) {
		this.context = context;
	}

	public View createPieChartView(ArrayList<Float> percentages) {

		View view = LayoutInflater.from(context).inflate(R.layout.faturadetaypiechart, null);
		LinearLayout chartContainer = (LinearLayout) view.findViewById(R.id.chart_container);

		// Indexed by slice position, so the array needs at least as many entries as there are
		// percentages.
		String[] colors = context.getResources().getStringArray(R.array.colors);

		CategorySeries mCol = new CategorySeries("Mobile Platforms");

		for (int i = 0; i < percentages.size(); i++) {

			// Small slices show their value instead of a name, e.g. 12.345 becomes the label
			// "%12.3" followed by a line break.
			if (percentages.get(i) < 20) {
				mCol.add("%" + new DecimalFormat("0.0").format(percentages.get(i)) + "\r\n", percentages.get(i));
			} else {
				// Positions 0 to 4 have names; any later slice at 20 or above gets an empty label.
				mCol.add(getCategoryLabel(i), percentages.get(i));
			}
		}

		DefaultRenderer mStyle = new DefaultRenderer();

		for (int i = 0; i < percentages.size(); i++) {
			SimpleSeriesRenderer mSerie = new SimpleSeriesRenderer();
			mSerie.setColor(Color.parseColor(colors[i]));
			// Values render with one decimal, matching the small-slice labels.
			mSerie.setChartValuesFormat(new DecimalFormat("0.0"));

			// Uses the same 20 threshold as the labels above; change both together. Zero-valued
			// slices are excluded here.
			if (percentages.get(i) > 0 && percentages.get(i) < 20) {
				mSerie.setHighlighted(true);
			} else {
				mSerie.setHighlighted(false);
			}
			
			mStyle.addSeriesRenderer(mSerie);
		}

		mStyle.setZoomButtonsVisible(false);
		mStyle.setBackgroundColor(45454545);
		mStyle.setExternalZoomEnabled(false);
		mStyle.setClickEnabled(false);
		mStyle.setPanEnabled(false);
		mStyle.setZoomEnabled(false);
		mStyle.setShowLegend(false);
		mStyle.setLabelsTextSize(23.0f);
		mStyle.setLegendTextSize(25.0f);
		mStyle.setFitLegend(true);

		View view1 = ChartFactory.getPieChartView(context, mCol, mStyle);

		chartContainer.addView(view1);

		return view;
	}

	public String getCategoryLabel(int position) {
		String msg = "";
		// Each case reads one string resource, and the case order must stay aligned with the order
		// of the percentages list.
		switch (position) {
		case 0:
			msg = context.getResources().getString(R.string.sehirici);
			break;
		case 1:
			msg = context.getResources().getString(R.string.sehirlerarasi);
			break;
		case 2:
			msg = context.getResources().getString(R.string.uluslararasi);
			break;
		case 3:
			msg = context.getResources().getString(R.string.gsm);
			break;
		case 4:
			msg = context.getResources().getString(R.string.diger);
			break;
		}
		return msg;
	}

}
