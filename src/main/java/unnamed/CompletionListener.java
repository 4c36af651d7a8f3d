/*
 * Callback pair that reports either success or failure with an error message.
 */
package unnamed;

public interface CompletionListener {
    void onComplete();

    void onError(String errorMessage);
}
