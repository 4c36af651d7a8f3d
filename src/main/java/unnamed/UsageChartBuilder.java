/*
 * Builds a usage doughnut chart inside an inflated layout. The used amount and the remainder
 * become two slices, styled by createChartStyle and packed by createChartData, and the chart view
 * is added to the layout's container. Three text views in the layout get a typeface from
 * FontCache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.R;

import org.achartengine.ChartFactory;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public class UsageChartBuilder {

	private Context context;

	public UsageChartBuilder(Context context) {
		this.context = context;
	}

	public View createUsageChartView(UsageItem item) {

		View view = LayoutInflater.from(context).inflate(R.layout.kullanimsorgulama_doughnutchart, null);
		LinearLayout chartContainer = (LinearLayout) view.findViewById(R.id.chart_container);

		TextView textKalan = ((TextView) view.findViewById(R.id.tv_kalan));
		textKalan.setTypeface(FontCache.getTypeface(0));

		TextView preferredTextView = ((TextView) view.findViewById(R.id.tv_kullanimYonu));
		preferredTextView.setTypeface(FontCache.getTypeface(0));

		TextView orderNtext = ((TextView) view.findViewById(R.id.tv_kampanya));
		orderNtext.setTypeface(FontCache.getTypeface(0));

		double kullanilan = item.amount;
		// Example: totalAmount 10 and amount 3 give slices 3 and 7; an amount above the total
		// makes the remainder negative.
		double kalan = item.totalAmount - kullanilan;

		String unit = item.unit;

		List<double[]> values = new ArrayList<double[]>();
		values.add(new double[] { kullanilan, kalan});

		List<String[]> dataSeries = new ArrayList<String[]>();
		dataSeries.add(new String[] {"Kullanılan", "Kalan"});

		// Colors follow the category order: the first for the used slice, the second for the
		// remainder.
		int[] colors = new int[] {context.getResources().getColor(R.color.kullanimsorgulama_blue),
				context.getResources().getColor(R.color.kullanimsorgulama_yellow)};

		MultipleCategorySeries mCol = createChartData("ABC TARİFE", dataSeries, values);
		DefaultRenderer mStyle = createChartStyle(colors);
		View view1 = ChartFactory.getDoughnutChartView(context, mCol, mStyle);

		chartContainer.addView(view1);

		return view;
	}

	protected DefaultRenderer createChartStyle(int[] rgbColors)
	{
		DefaultRenderer mStyle = new DefaultRenderer();

		// The label size set here is replaced by the 25 set at the end; the legend size stays 15,
		// but the legend is hidden.
		mStyle.setLabelsTextSize(15.0f);
		mStyle.setLegendTextSize(15.0f);

		// One renderer per color, in the same order as the categories.
		for (int color : rgbColors) {
			SimpleSeriesRenderer mSerie = new SimpleSeriesRenderer();
			mSerie.setColor(color);
			mStyle.addSeriesRenderer(mSerie);
		}

		mStyle.setZoomButtonsVisible(false);
		mStyle.setExternalZoomEnabled(false);
		mStyle.setClickEnabled(false);
		mStyle.setPanEnabled(false);
		mStyle.setZoomEnabled(false);
		mStyle.setFitLegend(false);
		mStyle.setApplyBackgroundColor(false);
		mStyle.setBackgroundColor(Color.WHITE);
		mStyle.setLabelsColor(Color.GRAY);
		mStyle.setShowLabels(true);
		mStyle.setShowLegend(false);
		mStyle.setLabelsTextSize(25.0f);

		return mStyle;
	}

	protected MultipleCategorySeries createChartData(String title, List<String[]> categories, List<double[]> values) {

		MultipleCategorySeries mCol = new MultipleCategorySeries(title);

		// Pairs each value array with the category array at the same index, so categories must be
		// at least as long as values or get throws.
		int i = 0;

		for (double[] data : values) {
			mCol.add(categories.get(i), data);
			i++;
		}

		return mCol;
	}
}
