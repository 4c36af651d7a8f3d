/*
 * Stores device log requests as JSON rows in a local SQLite table and reads them back keyed by row
 * id. Each public method opens the database through open(), does its work and then calls close(),
 * so no connection outlives a call. insertLog serializes with JsonParser, and loadDeviceLogs
 * parses the device_log rows back. deleteLogs removes rows by the ids that loadDeviceLogs returned
 * as map keys.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melveren.sdk.android.models.DeviceLogDetailRequest;

import java.util.HashMap;

public class DeviceLogStore {

    private Context context;
    private LogDbHelper dbHelper;
    private SQLiteDatabase db;

    public DeviceLogStore(Context context) {
        super();
        this.context = context;
    }

    /**
     * Creates the helper and the writable database lazily; the null check makes a repeated call a
     * no-op until close() resets both fields.
     */
    private void open() {
        if (dbHelper == null) {
            dbHelper = new LogDbHelper(context);
            db = dbHelper.getWritableDatabase();
        }
    }

    private void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
            db = null;
        }
    }

    public void addDeviceLog(DeviceLogDetailRequest request) {
        insertLog("device_log", request);
    }

    public HashMap<Integer, DeviceLogDetailRequest> loadDeviceLogs() {
        HashMap<Integer, DeviceLogDetailRequest> result = new HashMap<Integer, DeviceLogDetailRequest>();
        open();
        Cursor c = db.rawQuery("SELECT * FROM log_table WHERE type=?",
                new String[]{"device_log"});
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int id = c.getInt(c.getColumnIndex("id"));
                    String json = c.getString(c.getColumnIndex("json"));
                    DeviceLogDetailRequest request;
                    // A row whose JSON fails to parse is logged and skipped, so the returned map
                    // can hold fewer entries than the cursor has rows.
                    try {
                        request = new JsonParser().fromJson(json, DeviceLogDetailRequest.class);
                        result.put(id, request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        close();
        return result;
    }

    public void deleteLogs(Integer[] ids) {
        if (ids != null) {
            open();
            for (Integer i : ids) {
                // Each id is bound as a string parameter and deleted in its own statement; a null
                // array does nothing, and an id with no matching row deletes nothing.
                String id = i + "";
                db.delete("log_table", "id=?", new String[]{id});
            }
            close();
        }
    }

    private void insertLog(String type, Object object) {
        if (type != null && object != null) {
            String json = new JsonParser().toJson(object);
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("json", json);
            open();
            db.insert("log_table", null, values);
            close();
        }
    }
}
