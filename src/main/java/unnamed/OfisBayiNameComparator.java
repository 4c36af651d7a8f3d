/*
 * Orders NameValuePair3 entries by name, lower-casing both names with Turkish rules and comparing
 * them with a Turkish Collator, so letters such as ç, ş and ğ sort in their Turkish alphabet
 * positions.
 */
package unnamed;

import com.tt.ohm.bizeulasin.OfisBayiListesiFragment;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class OfisBayiNameComparator implements Comparator<Object> {
	final OfisBayiListesiFragment fragment;

	private OfisBayiNameComparator(OfisBayiListesiFragment fragment) {
		this.fragment = fragment;
	}

	public OfisBayiNameComparator(OfisBayiListesiFragment fragment, OfisBayiListesiFragment.ConstructorTag ignored) {
		this(fragment);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNames((NameValuePair3) lhs, (NameValuePair3) rhs);
	}

	public int compareNames(NameValuePair3 lhs, NameValuePair3 rhs) {
		// Turkish collation on the lower-cased names
		Collator collator = Collator.getInstance(new Locale("tr", "TR"));
		String n1 = lhs.name.toLowerCase(new Locale("tr", "TR"));
		String n2 = rhs.name.toLowerCase(new Locale("tr", "TR"));
		return collator.compare(n1, n2);
	}
}
