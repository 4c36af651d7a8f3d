/*
 * Holds one contact row; header true marks a section-title row.
 */
package unnamed;

public class Contact {

	public String name;
    public String phone;
    public Boolean header = false;
	public int type;
}
