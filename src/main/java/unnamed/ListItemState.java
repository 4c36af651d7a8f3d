/*
 * Mutable state for one list entry: a position, a count, a weight, expanded and selected flags, a
 * label and QuestionItem children. It carries no JSON annotations.
 */
package unnamed;

import java.util.List;

public class ListItemState {

    public int index;
    public int count;

    public float weight;
    public boolean expanded;
    public boolean selected;

    public String label;
    public List<QuestionItem> children;

}
