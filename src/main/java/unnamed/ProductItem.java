/*
 * Product entry whose name, value, text and price are all Strings, so price must be parsed before
 * any arithmetic. It is Serializable, so it can be put into an Intent or Bundle; only name has a
 * setter.
 */
package unnamed;

public class ProductItem implements java.io.Serializable {
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "value")
    private String value;
    @JsonField(name = "text")
    private String text;
    @JsonField(name = "price")
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getPrice() {
        return price;
    }
}
