/*
 * Contact model holding name, surname and phone number as plain strings.
 */
package unnamed;

public class ContactInfo{

    @JsonField(value = "surname")
    public String surname;

    @JsonField(value = "phone")
    public String phone;

    @JsonField(value = "name")
    public String name;
}
