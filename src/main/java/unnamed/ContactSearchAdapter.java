/*
 * Backs the search suggestions list of TTSMSFragment. As the user types, the filter narrows a
 * fixed copy of the contacts to those whose name or phone contains the text. Tapping a suggestion
 * adds it to the static selectedContacts and calls addContactChip, but only if it is not already
 * there. The tap then always hides the list, clears the search field and hides the keyboard. The
 * fragment's contactList and searchEditText must exist before any row is tapped or a filter result
 * is published.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.ttsms.TTSMSFragment;

import java.util.ArrayList;

public class ContactSearchAdapter extends BaseAdapter implements Filterable {

	TTSMSFragment fragment;
	MenuPageActivity activity;

	ArrayList<Contact> items;
	ArrayList<Contact> allItems;
	private LayoutInflater inflater;

	public Object getItem(int position) {
		return getContact(position);
	}

	public ContactSearchAdapter(MenuPageActivity activity, ArrayList<Contact> data, TTSMSFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		this.items = data;
		// This shallow copy is taken once, so filtering always searches the original set, never
		// the narrowed items.
		allItems = (ArrayList<Contact>) items.clone();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Contact getContact(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final SearchViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.contact_list_item_tt, null);

			holder = new SearchViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);

			holder.name.setTypeface(FontCache.getTypeface(0));
			holder.phone.setTypeface(FontCache.getTypeface(0));

			convertView.setTag(holder);

		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		final Contact contact = getContact(position);

		holder.name.setText(contact.name);
		holder.phone.setText(contact.phone);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The contact is matched by instance identity, because Contact does not override
				// equals.
				if(!TTSMSFragment.selectedContacts.contains(contact)) {
					TTSMSFragment.selectedContacts.add(contact);
					fragment.addContactChip(contact);
				}
				fragment.contactList.setVisibility(View.GONE);
				fragment.searchEditText.setText("");
				activity.hideKeyboard();
			}
		});

		if(getCount() == 1) { //only one item
			convertView.setBackgroundResource(R.color.white);
		} else if(position == 0) { //first item
			convertView.setBackgroundResource(R.color.white);
		} else if(position == (getCount()-1)) { //last item
			convertView.setBackgroundResource(R.color.white);
		} else { //mid item
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// An empty query hides the suggestion list. performFiltering then returns null
				// values, so items keeps its last matches.
				if(TextUtils.isEmpty(constraint)) {
					fragment.contactList.setVisibility(View.GONE);
				}

				if (results.values != null) {
					items = (ArrayList<Contact>)results.values; // has the filtered values
					notifyDataSetChanged();  // notifies the data with new filtered values
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence criteria) {

				// Lowering uses the device's default locale, not the fixed Turkish locale that
				// ContactListAdapter uses.
				String criteriaString = criteria == null ? "" : criteria.toString().toLowerCase();

				final FilterResults oReturn = new FilterResults();
				final ArrayList<Contact> results = new ArrayList<Contact>();

				if(TextUtils.isEmpty(criteriaString.trim()) == false) {

					for (final Contact contact : allItems) {

						// This is a substring match, so typing "55" finds every contact whose
						// number contains 55.
						if (contact.name.toLowerCase().contains(criteriaString) || contact.phone.toLowerCase().contains(criteriaString)){
							results.add(contact);
						}
					}
					oReturn.values = results;
					oReturn.count = results.size();
				}

				return oReturn;
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return ((Contact)resultValue).name;
			}
		};
	}
}
