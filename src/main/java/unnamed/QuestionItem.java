/*
 * Question entry with int id and parentId, its text in soru, and a checked flag read from the
 * isChecked key.
 */
package unnamed;

public class QuestionItem {
    @JsonField(name = "id")
    public int id;
    @JsonField(name = "parentId")
    public int parentId;
    @JsonField(name = "soru")
    public String soru;
    @JsonField(name = "isChecked")
    public boolean checked;
}
