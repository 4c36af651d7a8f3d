/*
 * Reads every phone-number row from the device contacts provider into Contact objects, drops a row
 * whose number matches the row just before it, and sorts the result by name with a Turkish
 * collator. A person with several numbers yields several entries. Any exception, such as a denied
 * permission or a null field, is printed, and the list gathered so far is returned, possibly
 * unsorted.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ContactLoader {

    public static ArrayList<Contact> loadContacts(Context context, boolean newList) {

		ArrayList<Contact> contactList = new ArrayList<Contact>();

		try {
			ContentResolver cr = context.getContentResolver();
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] projection = {
					ContactsContract.CommonDataKinds.Phone._ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER
			};
			Cursor cursor = cr.query(uri, projection, null, null, null);

			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				contact.phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				contact.type = 1;
				contactList.add(contact);
			}
			cursor.close();

			// The loop runs backwards so that a removal never shifts entries not yet checked.
			// Numbers are compared with spaces removed, so adjacent numbers "12 34" and "1234"
			// keep only the first.
			for(int i = contactList.size()-1; i > 0; i--) {
				if(contactList.get(i).phone.replace(" ", "").equalsIgnoreCase(contactList.get(i-1).phone.replace(" ", ""))) {
					contactList.remove(i);
				}
			}

			Collections.sort(contactList, new Comparator<Contact>() {
				@Override
				public int compare(Contact contact1, Contact contact2) {
					Collator collater = Collator.getInstance(new Locale("tr", "TR"));
					return collater.compare(contact1.name, contact2.name);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.i("contactLength", String.valueOf(contactList.size()));
		return contactList;
    }
}
