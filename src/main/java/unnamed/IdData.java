/*
 * Holds the integer read from the id key and returns it from getRecordId.
 */
package unnamed;

public class IdData {


    @JsonField(value = "id")
    private int recordId;

    public int getRecordId() {
        return recordId;
    }
}
