// Stand-in for achartengine (not served for this code); only the members the app calls.
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {

    private int color;
    private NumberFormat chartValuesFormat;
    private boolean highlighted;

    public void setColor(int color) {
        this.color = color;
    }

    public void setChartValuesFormat(NumberFormat format) {
        this.chartValuesFormat = format;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
