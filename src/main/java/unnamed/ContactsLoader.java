/*
 * Builds a list of phone contacts whose numbers reduce to ten characters, joining phone rows with
 * name rows from the contacts provider. Each phone row's display name is searched forward through
 * the name rows. A match supplies the given name, the family name and the cleaned number. The list
 * is sorted case-insensitively by given name. Any exception stops the scan and returns what was
 * gathered so far, unsorted.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsLoader {
	
	public static ArrayList<ContactInfo> getContacts (Context context, boolean threadCall){
		
		ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>();
		
		try {

			Cursor cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone._ID,ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 
					null, 
					null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

			// Name rows are read through the Phone.NUMBER constant, which is the shared data1
			// column; for name rows it holds the display name, so it is compared against the phone
			// row's display name.
			String phoneContactFilter = ContactsContract.Data.MIMETYPE + " = ?";
			String[] phoneValues = new String[]{"vnd.android.cursor.item/name"};
			String phoneContactSorting = ContactsContract.CommonDataKinds.Phone.NUMBER;

			Cursor cursorList = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, 
					null,
					phoneContactFilter,
					phoneValues,
					phoneContactSorting);

			while(cursor.moveToNext()){

				ContactInfo contactInfo = new ContactInfo();
				String contactNumber = cursor.getString(cursor.getColumnIndex(
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

				// Both cursors follow name order, so the name cursor only moves forward; the saved
				// position lets a miss rewind it so later phone rows can still match.
				int startPosition = cursorList.getPosition();
				while(cursorList.moveToNext()){

						if (cursorList.getString(
								cursorList.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) != null) {

							String checkingNumber = cursorList.getString(
									cursorList.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

							if (checkingNumber.equalsIgnoreCase(contactNumber)) {

								contactInfo.name = cursorList.getString(cursorList.getColumnIndex(
										ContactsContract.CommonDataKinds.Phone.DATA2));

								String surname = cursorList.getString(cursorList.getColumnIndex(
										ContactsContract.CommonDataKinds.Phone.DATA3));

								if(surname != null){
									contactInfo.surname = surname;
								}else{
									contactInfo.surname = "";
								}

								contactInfo.phone = cursor.getString(cursor.getColumnIndex(
										ContactsContract.CommonDataKinds.Phone.NUMBER));

								// Example: "+90 (532) 123 45 67" loses ")", "+90", "(" and the
								// spaces to become "5321234567"; "0532 123 45 67" becomes
								// "05321234567" and then drops its leading 0.
								contactInfo.phone = contactInfo.phone.trim().replace(")", "");
								contactInfo.phone = contactInfo.phone.trim().replace("+90","");
								contactInfo.phone = contactInfo.phone.trim().replace("(","");
								contactInfo.phone = contactInfo.phone.trim().replace(" ", "");

								// An empty number makes charAt throw, which ends the whole load
								// through the outer catch.
								if (contactInfo.phone.charAt(0) == '0') {
									contactInfo.phone = contactInfo.phone.replaceFirst("0", "");
								}

								if (contactInfo.phone.length() == 10) {
									contactList.add(contactInfo);
								}

								// Stepping back one row makes the next outer pass recheck this
								// name row, so a contact with several numbers matches each of
								// them.
								cursorList.moveToPrevious();
								break;
							}
						}
					}
				if (cursorList.isAfterLast()) {
					cursorList.moveToPosition(startPosition);
				}
				}

			cursorList.close();
			cursor.close();
			
			Collections.sort(contactList, new Comparator<ContactInfo>(){
				
				@Override
				public int compare(ContactInfo lhs, ContactInfo rhs) {
					// Contacts with no given name sort as an empty string, ahead of all others.
					String lhsName = lhs.name != null ? lhs.name : "";
					String rhsName = rhs.name != null ? rhs.name : "";
					return lhsName.compareToIgnoreCase(rhsName);	
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i("contactLength", String.valueOf(contactList.size()));
		return contactList;
	}
}
