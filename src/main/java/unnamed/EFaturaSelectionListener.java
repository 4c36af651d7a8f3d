package unnamed;

/**
 * Told which e-invoice row was picked: its period (month without leading zero, then the year) and
 * the id the PDF is asked for with.
 */
public interface EFaturaSelectionListener {
    void onSelected(String period, String id);
}
