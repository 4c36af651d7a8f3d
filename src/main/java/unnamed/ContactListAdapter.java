/*
 * Shows a searchable list of contacts with a check icon per row. A letter header row is inserted
 * before each run of names that share the same first letter. allItems is what the filter searches,
 * while displayedItems is what getView draws and is swapped for the filter's sectioned result.
 * Clicking a contact row toggles it in the static TTSMSFragment.selectedContacts and in the
 * fragment's selectedItems, then updates the fragment's button state and the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.ttsms.TTSMSFragment;
import com.tt.ohm.ttsms.TTSMSTelefonRehberimFragment;

import java.util.ArrayList;
import java.util.Locale;

public class ContactListAdapter extends BaseAdapter implements Filterable {

	TTSMSTelefonRehberimFragment fragment;
	MenuPageActivity activity;

	public ArrayList<Contact> displayedItems; // use this to connect to your listview
	public ArrayList<Contact> allItems;
	public LayoutInflater inflater;
	/**
	 * This Turkish-language locale is used for every case change in this class, so for example 'i'
	 * upper-cases to 'İ'.
	 */
	Locale locale = new Locale("TR");
	/**
	 * buildSections fills this list and replaces it with a new list on each call; the filter hands
	 * it on to publishResults.
	 */
	public ArrayList<Contact> sectionedItems = new ArrayList<Contact>();

	public Object getItem(int position) {
		return getContact(position);
	}

	/***
	 * Initialize Filterable Contact Adapter
	 */
	public ContactListAdapter(MenuPageActivity activity, TTSMSTelefonRehberimFragment fragment, ArrayList<Contact> data) {
		this.fragment = fragment;
		this.activity = activity;
		this.displayedItems = data;
		// This is a shallow copy: both lists share the same Contact objects, and later additions
		// to the passed list are not seen by the filter.
		allItems = (ArrayList<Contact>)displayedItems.clone();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return displayedItems.size();
	}

	public Contact getContact(int position) {
		return displayedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ContactViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.category_contact_list_item, null);

			holder = new ContactViewHolder();
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentlayout);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selectedcontact_iv);

			holder.header.setTypeface(FontCache.getTypeface(0));
			holder.phone.setTypeface(FontCache.getTypeface(0));
			holder.name.setTypeface(FontCache.getTypeface(0));

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		final Contact contact = getContact(position);

		// Header rows show only the header text. Contact rows hide it and show the name, phone and
		// selection icon, so one recycled layout serves both kinds.
		if (contact.header) {
			holder.header.setText(contact.name);
			holder.header.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			holder.name.setText(contact.name);
			holder.phone.setText(contact.phone);
			holder.header.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);

			if(TTSMSFragment.selectedContacts.contains(contact)) {
				holder.selectedIcon.setImageResource(R.drawable.chekcbox_kabulettim);
			} else {
				holder.selectedIcon.setImageResource(R.drawable.chekcbox_etmedm);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (contact.header)
					return;
				if(TTSMSFragment.selectedContacts.contains(contact)) {
					TTSMSFragment.selectedContacts.remove(contact);
					fragment.selectedItems.remove(contact);
				} else {
					TTSMSFragment.selectedContacts.add(contact);
					fragment.selectedItems.add(contact);
				}
				fragment.updateButtonState();
				ContactListAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// An empty or blank query leaves values null, so the list currently displayed
				// stays unchanged.
				if (results.values != null) {
					// results.values holds the sectioned list: the same matches with header rows
					// added.
					displayedItems = (ArrayList<Contact>) results.values; // has the filtered values
					notifyDataSetChanged();  // notifies the data with new filtered values
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence criteria) {

				String criteriaString = criteria == null ? "" : criteria.toString().toLowerCase(locale);

				final FilterResults oReturn = new FilterResults();
				final ArrayList<Contact> results = new ArrayList<Contact>();

				if(!TextUtils.isEmpty(criteriaString.trim())) {

					for (final Contact contact : allItems) {

						if(contact.header)
							continue;

						// A contact matches when its name or phone contains the query as a
						// substring; both sides are lowered with the Turkish locale. Header rows
						// were skipped above so that sections are rebuilt from real contacts only.
						if (contact.name.toLowerCase(locale).contains(criteriaString) || contact.phone.toLowerCase(locale).contains(criteriaString)){
							results.add(contact);
						}
					}
					oReturn.values = results;
					oReturn.count = results.size();

					// values and count first describe the bare matches. values is then replaced by
					// the sectioned list, so count leaves out the header rows.
					buildSections(results);
					oReturn.values = sectionedItems;
				}

				return oReturn;
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return ((Contact)resultValue).name;
			}
		};
	}

	/**
	 * Walks the contacts in their given order and starts a new section whenever the lowered first
	 * letter differs from the previous one. For example, names Ali, Ayşe and Bora give A, Ali,
	 * Ayşe, B, Bora. Each letter heads only one section only when the input is sorted by name, and
	 * every name must be non-empty.
	 */
	public void buildSections(ArrayList<Contact> contacts) {

		sectionedItems = new ArrayList<Contact>();

		char lastHeader = (char) 49; // begin with 1, a number

		for(Contact contact : contacts) {

			char currentheader = contact.name.toLowerCase(locale).charAt(0);

			if(currentheader == lastHeader) {
				contact.header = false;
				sectionedItems.add(contact);
			} else {
				addSectionHeader(currentheader + "");
				sectionedItems.add(contact);
				lastHeader = currentheader;
			}
		}
	}

	/**
	 * Appends a header-only Contact whose name is the upper-cased title. Its phone stays null,
	 * because header rows are never shown with a phone or searched.
	 */
	public void addSectionHeader(String  title) {
		Contact header = new Contact();
		header.header = true;
		header.name = title.toUpperCase(locale);
		sectionedItems.add(header);
	}
}
