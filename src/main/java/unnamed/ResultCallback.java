/*
 * Callback for a WebRequestTask. onResult receives the task, the raw JSON and a flag, while
 * onError receives only the raw JSON.
 */
package unnamed;

public interface ResultCallback {

    void onResult(WebRequestTask webRequestTask, String jsonResult, boolean resultFlag);

    void onError(String jsonResult);
}
