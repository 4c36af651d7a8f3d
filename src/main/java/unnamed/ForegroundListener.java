package unnamed;

/**
 * Told by ForegroundTracker when the app comes to the front or goes to the background.
 */
public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
