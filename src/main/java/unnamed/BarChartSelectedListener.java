package unnamed;

/**
 * Told which bar of a BarChart was chosen.
 */
public interface BarChartSelectedListener {
    void onSelected(int index);
}
