package unnamed;

/**
 * Receives the result of one WebRequestTask on the UI thread.
 */
public interface ResponseListener {
    void onResponse(String result);
}
