/*
 * Draws a pie of percentage slices with a label column on each side: the first two entries are
 * listed at the left edge and the rest near the right edge, each as its coloured value above a
 * text label. setAdapter stores the list and makes its values total 100, onMeasure sizes a square
 * bound centred in the view, and onDraw walks the values, advancing startAngle slice by slice. A
 * slice whose index equals selectedIndex is drawn pushed outward with a white outline.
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
import android.util.Log;
import android.view.View;

import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.PieChartSelectedListener;

public class PieChart extends View {
    private int centerX, centerY = 0;
    private int width, height = 0;
    private int diffPiece = 0;
    private int pieMargin = 0;
    private int itemCount = 0;
    private RectF pieBounds = null;
    private float density = 0;
    /**
     * Starts at the top of the circle; onDraw adds each sweep without resetting it, and because
     * the values total 100 a full pass sweeps -360 degrees and leaves it at an equivalent angle.
     */
    private float startAngle = -90;
    private float sweepAngle = 0;
    private float textSize;
    private Paint paint, border, valPaint, labelPaint;
    private float leftLabelY = 0;
    private float rightLabelY = 0;

    private PieChartSelectedListener onSelectedListener = null;
    private ArrayList<Float> values = new ArrayList<Float>();
    private int selectedIndex = -1;

    private static final String className = PieChart.class.getName();
    private static String[] colors = null;
    private static int colorCount = 0;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        colors = resources.getStringArray(R.array.colors);
        colorCount = colors.length;

        readDensity(context);

        diffPiece = (int) toPixels(30);
        pieMargin = (int) toPixels(45);
        leftLabelY = toPixels(40);
        rightLabelY = toPixels(40);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(toPixels(3));
        border.setColor(Color.WHITE);

        textSize = getResources().getDimensionPixelSize(R.dimen.barcharttextsize);
        valPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valPaint.setStyle(Paint.Style.FILL);
        valPaint.setTextSize(textSize);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.BLACK);

    }

    public void setOnSelectedListener(PieChartSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(className, "onDraw");
        // Label columns restart 40 units from the top on each draw, so repeated draws do not push
        // them further down.
        leftLabelY = toPixels(40);
        rightLabelY = toPixels(40);

        for (int i = 0; i < itemCount; i++) {
            String color;

            if (i < colorCount) {
                color = colors[i];
            } else {
                int index = i % colorCount;
                color = colors[index];
            }

            int c = Color.parseColor(color);
            paint.setColor(c);

            // Slices sweep counter-clockwise: a value of 25 gives -90 degrees.
            sweepAngle = -1 * values.get(i);
            sweepAngle = (float) (sweepAngle / 100.0) * 360;

            if (selectedIndex == i) {
                canvas.save(Canvas.MATRIX_SAVE_FLAG);
                // Angle of the slice's bisector, brought into 0 to 360: a start of -90 with a
                // sweep of -90 gives 225 degrees, whose cosine and sine are both about -0.71, so
                // the slice moves up and to the left by diffPiece.
                double a = ((startAngle + (sweepAngle / 2)) + 360) % 360;
                a = Math.toRadians(a);
                float y = (float) Math.sin(a);
                float x = (float) Math.cos(a);
                x = x * diffPiece;
                y = y * diffPiece;
                canvas.translate(x, y);
            }

            canvas.drawArc(pieBounds, startAngle, sweepAngle, true, paint);

            if (selectedIndex == i) {
                canvas.drawArc(pieBounds, startAngle, sweepAngle, true, border);
                // Restoring drops the translation, so later slices and the labels are drawn
                // unshifted.
                canvas.restore();
            }

            /* Value */
            String text = formatPercent(values.get(i));
            valPaint.setColor(Color.parseColor(colors[i % colorCount]));
            // Each entry takes 13 units for the value line and 15 more for the label, so rows in a
            // column are 28 units apart.
            if (i < 2) {
                canvas.drawText(text, toPixels(5), leftLabelY, valPaint);
                leftLabelY += toPixels(13);
                canvas.drawText(getLabel(i), toPixels(5), leftLabelY, labelPaint);
                leftLabelY += toPixels(15);
            } else {
                canvas.drawText(text, width - toPixels(70), rightLabelY, valPaint);
                rightLabelY += toPixels(13);
                canvas.drawText(getLabel(i), width - toPixels(70), rightLabelY, labelPaint);
                rightLabelY += toPixels(15);
            }


            startAngle += sweepAngle;
        }

    }

    public String formatPercent(float value) {
        return "%" + ((int) (value * 10)) * 1.0 / 10;
    }

    /**
     * Returns the string resource for indices 0 to 4 and an empty string for any other index, so
     * entries past the fifth get no label text.
     */
    public String getLabel(int index) {
        switch (index) {
            case 0:
                return getResources().getString(R.string.sehirici);
            case 1:
                return getResources().getString(R.string.sehirlerarasi);
            case 2:
                return getResources().getString(R.string.uluslararasi);
            case 3:
                return getResources().getString(R.string.gsm);
            case 4:
                return getResources().getString(R.string.diger);
            default:
                return "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        centerX = width / 2;
        centerY = height / 2;
        int radius;

        // The radius is half the shorter side minus pieMargin; a 1080 by 800 view at density 3
        // gives centres 540 and 400, pieMargin 135, and radius 400 - 135 = 265.
        if (centerY < centerX) {
            radius = centerY - pieMargin;
        } else {
            radius = centerX - pieMargin;
        }

        // Replaces the 30-unit value set in the constructor, so a selected slice is pushed out by
        // 10 units.
        diffPiece = (int) toPixels(10);
        // Bounds are rebuilt on every measure. The 10 is raw
        // pixels and shifts the pie down.
        pieBounds = new RectF(centerX - radius, centerY
                - radius + 10, centerX
                + radius, centerY + radius + 10);
        setMeasuredDimension(width, height);
    }

    private void readDensity(Context context) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        density = metrics.density;
    }

    /**
     * Converts density-independent units to pixels; at density 3 the 45 used for pieMargin becomes
     * 135.
     */
    private float toPixels(float dp) {
        if (density == 1f) {
            return dp;
        } else {
            return dp * density;
        }
    }

    public void setAdapter(ArrayList<Float> values) {
        this.values = values;
        this.itemCount = values.size();

        /* Taşan rakamı azaltıyoruz */

        float total = 0;
        int index = 0;
        float max = 0;
        // Same adjustment as in BarChart: the first largest entry absorbs 100 minus the total,
        // changing the caller's list, and the list must not be empty.
        for (int i = 0; i < itemCount; i++) {
            float value = values.get(i);
            total += value;
            if (value > max) {
                max = value;
                index = i;
            }
        }

        float d = 100 - total;
        values.set(index, values.get(index) + d);

    }

}
