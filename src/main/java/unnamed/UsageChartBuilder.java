package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.R;

import java.util.ArrayList;
import java.util.List;

public class UsageChartBuilder {

	private Context context;

	public UsageChartBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Builds a doughnut chart of used versus remaining amount for one usage item.
	 */
	public View createUsageChartView(UsageItem item) {

		// With a null parent, the root layout params from the XML are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.kullanimsorgulama_doughnutchart, null);
		LinearLayout chartContainer = (LinearLayout) view.findViewById(R.id.chart_container);

		TextView textKalan = ((TextView) view.findViewById(R.id.tv_kalan));
		textKalan.setTypeface(FontCache.getTypeface(0));

		TextView preferredTextView = ((TextView) view.findViewById(R.id.tv_kullanimYonu));
		preferredTextView.setTypeface(FontCache.getTypeface(0));

		TextView orderNtext = ((TextView) view.findViewById(R.id.tv_kampanya));
		orderNtext.setTypeface(FontCache.getTypeface(0));

		double kullanilan = item.amount;
		// Example: total 1000, used 250, remaining 750; if used exceeds total, remaining is
		// negative.
		double kalan = item.totalAmount - kullanilan;

		String unit = item.unit;

		List<double[]> values = new ArrayList<double[]>();
		// Values, labels and colors share one order: index 0 is used (blue), index 1 is remaining
		// (yellow).
		values.add(new double[] { kullanilan, kalan});

		List<String[]> dataSeries = new ArrayList<String[]>();
		dataSeries.add(new String[] {"Kullanılan", "Kalan"});

		int[] colors = new int[] {context.getResources().getColor(R.color.kullanimsorgulama_blue),
				context.getResources().getColor(R.color.kullanimsorgulama_yellow)};

		aws mCol = createChartData("ABC TARİFE", dataSeries, values);
		awy mStyle = createChartStyle(colors);
		View view1 = awd.a(context, mCol, mStyle);

		chartContainer.addView(view1);

		return view;
	}

	/**
	 * Adds one series entry per color, in array order, so the colors line up with the values by
	 * index.
	 */
	protected awy createChartStyle(int[] rgbColors)
	{
		awy mStyle = new awy();

		mStyle.a(15.0f);
		mStyle.b(15.0f);

		for (int color : rgbColors) {
			awz mSerie = new awz();
			mSerie.a(color);
			mStyle.a(mSerie);
		}

		mStyle.f(false);
		mStyle.g(false);
		mStyle.i(false);
		mStyle.h(false);
		mStyle.e(false);
		mStyle.d(false);
		mStyle.a(false);
		mStyle.b(Color.WHITE);
		mStyle.c(Color.GRAY);
		mStyle.b(true);
		mStyle.c(false);
		mStyle.a(25.0f);

		return mStyle;
	}

	/**
	 * Pairs the i-th category with the i-th values entry; categories needs at least as many
	 * entries as values, or get throws IndexOutOfBoundsException.
	 */
	protected aws createChartData(String title, List<String[]> categories, List<double[]> values) {

		aws mCol = new aws(title);

		int i = 0;

		for (double[] data : values) {
			mCol.a(categories.get(i), data);
			i++;
		}

		return mCol;
	}
}
