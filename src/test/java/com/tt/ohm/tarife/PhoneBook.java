/*
 * Serves contact rows to code that reads ContactsContract through a ContentResolver. install
 * registers the provider under ContactsContract.AUTHORITY. add writes a contact the way a contacts
 * app does: a raw-contact insert that only yields an id, then a name row and a phone row tied to
 * that id. insert keeps only rows sent to Data.CONTENT_URI. query filters them by MIME type, fills
 * in each row's display name from its contact's name row and sorts the result.
 */
package com.tt.ohm.tarife;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's contacts for the tests: a small contacts provider holding raw contacts with a name row
 * and phone rows, answering the phone and data queries the app makes, sorted as asked, and like the
 * real one refusing readers without READ_CONTACTS.
 */
public class PhoneBook extends ContentProvider {

    /**
     * Every cursor has these columns, whatever projection is asked for.
     * StructuredName.DISPLAY_NAME and Phone.NUMBER are both DATA1, and the given and family names
     * are DATA2 and DATA3.
     */
    private static final String[] COLUMNS = {Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DISPLAY_NAME, Data.DATA1, Data.DATA2, Data.DATA3};
    private final List<ContentValues> rows = new ArrayList<>();
    /**
     * One counter numbers raw contacts and data rows alike: the first add gives raw contact 1,
     * name row 2 and phone row 3.
     */
    private long lastId;

    /** Puts the provider in place; returns it empty. */
    static void install() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact as a phone-book app does: a raw contact, its name, its number. */
    static void add(Context context, String given, String family, String number) {
        Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        // Without a surname the display name is the given name alone, with no trailing space.
        name.put(StructuredName.DISPLAY_NAME, family == null ? given : given + " " + family);
        name.put(StructuredName.GIVEN_NAME, given);
        name.put(StructuredName.FAMILY_NAME, family);
        context.getContentResolver().insert(Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, number);
        context.getContentResolver().insert(Data.CONTENT_URI, phone);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the values so the caller's ContentValues does not get the _ID.
        ContentValues row = new ContentValues(values);
        row.put(Data._ID, ++lastId);
        // Raw-contact inserts get an id but no row, so queries see only name and phone rows.
        if (uri.equals(Data.CONTENT_URI)) {
            rows.add(row);
        }
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, final String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
        }
        // Phone.CONTENT_URI implies the phone type. Any other URI must carry the MIME type as the
        // first selection argument, and neither the selection text nor the projection is read.
        String mimeType = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : selectionArgs[0];
        List<Object[]> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (row.getAsString(Data.MIMETYPE).equals(mimeType)) {
                Object[] values = new Object[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    // Every row, phone rows included, takes DISPLAY_NAME from the name row of its
                    // raw contact.
                    values[i] = COLUMNS[i].equals(Data.DISPLAY_NAME) ? nameOf(row.getAsLong(Data.RAW_CONTACT_ID)) : row.get(COLUMNS[i]);
                }
                found.add(values);
            }
        }
        // sortOrder must be a single column name from COLUMNS, such as Data.DISPLAY_NAME; null
        // sorts by _ID.
        final int sortColumn = sortOrder == null ? 0 : java.util.Arrays.asList(COLUMNS).indexOf(sortOrder);
        // Values compare as strings, so an _ID of 10 sorts before 2, and a missing value sorts as
        // the text null.
        Collections.sort(found, (a, b) -> String.valueOf(a[sortColumn]).compareTo(String.valueOf(b[sortColumn])));
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] values : found) {
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Returns the display name of the raw contact's first name row, or null when it has none.
     */
    private String nameOf(long rawContactId) {
        for (ContentValues row : rows) {
            if (row.getAsLong(Data.RAW_CONTACT_ID) == rawContactId && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                return row.getAsString(StructuredName.DISPLAY_NAME);
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
