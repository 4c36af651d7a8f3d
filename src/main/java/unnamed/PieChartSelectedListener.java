package unnamed;

/**
 * Told which slice of a PieChart was chosen.
 */
public interface PieChartSelectedListener {
    void onSelected(int index);
}
