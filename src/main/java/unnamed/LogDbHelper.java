/*
 * Creates the SQLite database that holds log_table, whose autoincrement id keys the type and JSON
 * rows that DeviceLogStore inserts, reads and deletes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "MELVERENSdkLogDb";
    private static final int DB_VERSION = 1;
    private static final String CREATE_TABLE =
            "create table log_table" +
                    " (" +
                    " id integer primary key autoincrement, " +
                    "type text, " +
                    "json text" +
                    ");";

    public LogDbHelper(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * onUpgrade does nothing, so raising DB_VERSION would keep the existing table exactly as it
     * is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
