/*
 * SQLite helper for version_history.db that creates the table version_info, keyed by unique
 * version text with update content text; it has no data methods of its own.
 */
package app.arrange.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VersionDb extends SQLiteOpenHelper {
    public static VersionDb instance = null;
    public SQLiteDatabase readDb = null;
    public SQLiteDatabase writeDb = null;

    public VersionDb(Context context) {
        super(context, "version_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No IF NOT EXISTS is needed because onCreate runs only for a new file.
        String sql = "CREATE TABLE version_info (version TEXT UNIQUE PRIMARY KEY, update_content TEXT);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
