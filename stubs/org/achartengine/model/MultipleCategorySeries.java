// Stand-in for achartengine (not served for this code); only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {

    private final String title;
    private final List<String[]> titles = new ArrayList<String[]>();
    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public void add(String[] titles, double[] values) {
        this.titles.add(titles);
        this.values.add(values);
    }
}
