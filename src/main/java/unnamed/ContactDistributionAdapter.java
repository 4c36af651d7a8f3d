/*
 * Feeds a list view with the contacts of a distribution list, each row showing a name and a check
 * icon. The check state comes from the static TTSMSFragment.selectedContacts list. A row click
 * toggles the contact in both that list and the fragment's items list, asks the fragment to update
 * its button state, then redraws the rows. Membership tests use the identity equals that Contact
 * inherits from Object, so only the very same Contact instances count as selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.ttsms.TTSMSDagitimListesiFragment;
import com.tt.ohm.ttsms.TTSMSFragment;

import java.util.ArrayList;

public class ContactDistributionAdapter extends BaseAdapter {

	MenuPageActivity activity;
	TTSMSDagitimListesiFragment fragment;
	ArrayList<Contact> items;
	private LayoutInflater inflater;

	public Object getItem(int position) {
		return getContact(position);
	}

	public ContactDistributionAdapter(MenuPageActivity activity, TTSMSDagitimListesiFragment fragment, ArrayList<Contact> data) {
		this.activity = activity;
		this.fragment = fragment;
		this.items = data;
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

		final DistributionViewHolder holder;

		// Rows are recycled: a row is inflated only when none is offered, and its views are looked
		// up once and kept in the view's tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.dagitim_list_item, null);

			holder = new DistributionViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_dagitimitem);

			holder.name.setTypeface(FontCache.getTypeface(0));

			convertView.setTag(holder);

		} else {
			holder = (DistributionViewHolder) convertView.getTag();
		}

		final Contact contact = getContact(position);

		holder.name.setText(contact.name);

		if(TTSMSFragment.selectedContacts.contains(contact)) {
			holder.checkIcon.setImageResource(R.drawable.chekcbox_kabulettim);
		} else {
			holder.checkIcon.setImageResource(R.drawable.chekcbox_etmedm);
		}

		// Even positions get a white background and odd ones a light grey, giving striped rows.
		// Recycled rows are repainted on every call, so a reused view never keeps its old stripe.
		if(position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(TTSMSFragment.selectedContacts.contains(contact)) {
					TTSMSFragment.selectedContacts.remove(contact);
					fragment.items.remove(contact);
				} else {
					TTSMSFragment.selectedContacts.add(contact);
					fragment.items.add(contact);
				}

				fragment.updateButtonState();
				ContactDistributionAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
