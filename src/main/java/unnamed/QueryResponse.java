/*
 * Pairs a success flag with the QueryResult read from the returnData key.
 */
package unnamed;

public class QueryResponse {

    @JsonField(value = "success")
    private boolean success;

    @JsonField(value = "returnData")
    private QueryResult result;

    public boolean getSuccess() {
        return success;
    }

    public QueryResult getResult() {
        return result;
    }
}
