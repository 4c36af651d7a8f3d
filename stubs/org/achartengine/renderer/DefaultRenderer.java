// Stand-in for achartengine (not served for this code); only the members the app calls.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Keeps the settings; the stand-in chart view does not read them. */
public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private float labelsTextSize;
    private float legendTextSize;
    private int backgroundColor;
    private int labelsColor;
    private boolean applyBackgroundColor;
    /**
     * These flags start false here, while achartengine's renderer starts with labels and legend
     * shown.
     */
    private boolean showLabels;
    private boolean showLegend;
    private boolean fitLegend;
    private boolean zoomEnabled;
    private boolean zoomButtonsVisible;
    private boolean externalZoomEnabled;
    private boolean panEnabled;
    private boolean clickEnabled;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public void setLegendTextSize(float textSize) {
        this.legendTextSize = textSize;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setFitLegend(boolean fit) {
        this.fitLegend = fit;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        this.externalZoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }
}
