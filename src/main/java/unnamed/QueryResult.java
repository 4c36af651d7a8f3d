/*
 * Holds one integer from the queryValue key, read through getQueryValue.
 */
package unnamed;

public class QueryResult {


    @JsonField(value = "queryValue")
    private int queryValue;


    public int getQueryValue() {
        return queryValue;
    }
}
