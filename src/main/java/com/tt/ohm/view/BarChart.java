/*
 * Draws a row of vertical percentage bars, each on a white full-height track with a coloured fill
 * and a one-decimal label. setAdapter stores the list and makes its values total 100, onMeasure
 * records the view size, and onDraw lays the bars out from both. Bar colours cycle through colour
 * strings read from resources.
 */
package com.tt.ohm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.BarChartSelectedListener;

public class BarChart extends View {
    private int offsetX = 0;
    private int leftMargin = 0;
    private int bottomMargin = 0;
    private int width, height = 0;
    private int itemCount = 0;
    private RectF bounds = null;
    private float density = 0;
    private float scale = 0;
    private float offsetY = 0;
    private Paint fillPaint, backgroundPaint, textPaint;
    float textSize;

    private BarChartSelectedListener onSelectedListener = null;
    private ArrayList<Float> values = new ArrayList<>();
    private int selectedIndex = -1;

    private static final String className = BarChart.class.getName();
    /**
     * Shared by all instances and reloaded by each constructor; bars index it modulo colorCount.
     */
    private static String[] colors = null;
    private static int colorCount = 0;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        colors = resources.getStringArray(R.array.colors);
        colorCount = colors.length;

        readDensity(context);

        leftMargin = (int) toPixels(30);
        bottomMargin = (int) toPixels(40);


        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        textSize = getResources().getDimensionPixelSize(R.dimen.barcharttextsize);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
    }

    public void setOnSelectedListener(BarChartSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width is split into units: one per bar, half a unit between neighbours and one at each
        // side; 3 bars give 3 + 2 + 1 = 6 units, so edge is width / 6.
        float cols = itemCount + 2 + 1 * (itemCount - 1) / 2f;
        float edge = width * 1f / cols;

        for (int i = 0; i < itemCount; i++) {
            int v = i % colorCount;
            String color = colors[v];

            int c = Color.parseColor(color);

            fillPaint.setColor(c);
            // For 3 bars the lefts fall at 1, 2.5 and 4 units, and the last bar ends at 5, leaving
            // one unit at the right.
            float barLeft = edge * ((i + 1) + (i * 1f / 2));
            float barRight = barLeft + edge;
            float barBottom = height - edge;
            float barTop = edge;
            canvas.drawRect(new RectF(barLeft, barTop, barRight, barBottom),
                    backgroundPaint);

            float value = values.get(i);
            // The fill rises from barBottom in proportion to value out of 100, so 50 fills half
            // the track.
            barTop = barBottom - (barBottom - edge) * value * 1f / 100;
            canvas.drawRect(new RectF(barLeft, barTop, barRight, barBottom),
                    fillPaint);
            String text = formatPercent(value);
            float textLength = textPaint.measureText(text);
            float lineX = barLeft + (edge - textLength) / 2f;
            float lineY = barBottom - textSize;
            canvas.drawText(formatPercent(value), lineX, lineY, textPaint);
        }
    }

    public String formatPercent(float value) {
        // Truncates rather than rounds: 12.37 gives (int) 123.7 = 123, then 12.3, returned as
        // "%12.3".
        return "%" + ((int) (value * 10)) * 1.0 / 10;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void readDensity(Context context) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        density = metrics.density;
    }

    private float toPixels(float dp) {
        if (density == 1f) {
            return dp;
        } else {
            return dp * density;
        }
    }

    public void setAdapter(ArrayList<Float> values) {
        this.values = values;
        // The caller's own list is kept and changed below.
        this.itemCount = values.size();

        /* Taşan rakamı azaltıyoruz */
        float total = 0;
        int index = 0;
        float max = 0;
        for (int i = 0; i < itemCount; i++) {
            float value = values.get(i);
            total += value;
            // Strict comparison keeps the first of equal maxima; index stays 0 if no value is
            // above zero, so the list must not be empty.
            if (value > max) {
                max = value;
                index = i;
            }
        }

        float d = 100 - total;
        // The largest entry absorbs the surplus or shortfall: 33.3, 33.3 and 33.5 sum to 100.1, so
        // d is -0.1 and 33.5 becomes 33.4, within float precision.
        values.set(index, values.get(index) + d);
    }

}
