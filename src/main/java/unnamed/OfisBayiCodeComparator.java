/*
 * Orders NameValuePair3 entries ascending by their value field read as a decimal integer.
 */
package unnamed;

import com.tt.ohm.bizeulasin.OfisBayiListesiFragment;

import java.util.Comparator;

public class OfisBayiCodeComparator implements Comparator<Object> {
	final OfisBayiListesiFragment fragment;

	private OfisBayiCodeComparator(OfisBayiListesiFragment fragment) {
		this.fragment = fragment;
	}

	public OfisBayiCodeComparator(OfisBayiListesiFragment fragment, OfisBayiListesiFragment.ConstructorTag ignored) {
		this(fragment);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Any argument that is not a NameValuePair3 throws ClassCastException here.
		return compareCodes((NameValuePair3) lhs, (NameValuePair3) rhs);
	}

	public int compareCodes(NameValuePair3 lhs, NameValuePair3 rhs) {
		// A non-numeric value throws NumberFormatException out of the sort. Numeric order means
		// "9" comes before "12", unlike string order.
		int i1 = Integer.parseInt(lhs.value);
		int i2 = Integer.parseInt(rhs.value);
		if (i1 > i2)
			return 1;
		else if (i1 < i2)
			return -1;
		else
			return 0;
	}
}
