/*
 * Call-record list response. recordCount is taken from the payload as sent and is never checked
 * against the size of records.
 */
package unnamed;

import java.util.List;

public class CallRecordsResponse {

    @JsonField(value = "recordCount")
    public int recordCount;

    @JsonField(value = "success")
    public boolean success;

    @JsonField(value = "data")
    public List<CallRecord> records;
}
