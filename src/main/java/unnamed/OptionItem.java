/*
 * Selectable option with text and a string id. The one-argument constructor sets only the text and
 * leaves itemId null.
 */
package unnamed;

public class OptionItem {

    @JsonField(value = "text")
    private String text;

    @JsonField(value = "id")
    private String itemId;


    public OptionItem(){}

    public OptionItem(String text){
        this.text =text;
    }

    public String getItemId() {
        return itemId;
    }

    public String getText() {
        return text;
    }


}
