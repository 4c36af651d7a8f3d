/*
 * Holds one boolean, informationEnabled, read from the response's settings.
 */
package unnamed;

public class InfoSettings {

    @JsonField(value = "bilgilendirme")
    public boolean informationEnabled;
}
