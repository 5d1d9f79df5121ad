/*
 * Stores per-machine history records in the SQLite table arrange_history_info and offers insert, a
 * newest-first query for one machine, and trimming of the oldest rows for one machine or for the
 * whole table. getInstance lazily builds one shared helper. The readDb and writeDb handles start
 * null and are never opened here, so they must be assigned before any insert, trim or query call.
 * Order by time is a text comparison, since the column is VARCHAR.
 */
package app.arrange.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.arrange.model.ArrangeRecord;

import java.util.ArrayList;
import java.util.List;

public class ArrangeHistoryDb extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call; the Context passed on later calls is ignored.
     */
    public static ArrangeHistoryDb instance = null;
    /**
     * Both handles stay null until set from outside, and every data method dereferences them.
     */
    public SQLiteDatabase readDb = null;
    public SQLiteDatabase writeDb = null;

    public ArrangeHistoryDb(Context context) {
        // Schema version 1 of file arrange_history.db; onCreate runs only when the file does not
        // yet exist.
        super(context, "arrange_history.db", null, 1);
    }

    public static ArrangeHistoryDb getInstance(Context context) {
        if (instance == null) {
            instance = new ArrangeHistoryDb(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order _id, machine_id, time, type, info matters because the other methods read
        // columns by position (0 for _id, 1 to 4 for the rest).
        String text = "CREATE TABLE IF NOT EXISTS arrange_history_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "machine_id VARCHAR NOT NULL,"
                + "time VARCHAR NOT NULL,"
                + "type VARCHAR NOT NULL,"
                + "info VARCHAR NOT NULL);";
        db.execSQL(text);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An empty override makes a downgrade a no-op instead of SQLiteOpenHelper's default of
     * throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id, or -1 if the insert fails, for example when a null field hits a NOT
     * NULL column.
     */
    public long insert(ArrangeRecord record) {
        ContentValues values = new ContentValues();
        values.put("machine_id", record.machineId);
        values.put("time", record.time);
        values.put("type", record.type);
        values.put("info", record.info);
        return writeDb.insert("arrange_history_info", null, values);
    }

    // Deletes the oldest records of a machine so that at most keepCount remain.
    public void trimMachineHistory(String machineId, int keepCount) {
        // Rows come oldest first, so the first toDelete rows visited are the ones removed; column
        // 0 is _id because all columns are selected.
        Cursor cursor = readDb.query("arrange_history_info", null, "machine_id=?", new String[]{machineId}, null, null, "time ASC");
        int total = cursor.getCount();
        if (total <= keepCount) {
            cursor.close();
            return;
        }
        // Example: 12 rows and keepCount 10 give toDelete 2, so the loop deletes the two oldest
        // rows and stops. With keepCount 0, the loop deletes every row of the machine.
        int toDelete = total - keepCount;
        int deleted = 0;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // Each row is deleted by its _id in its own statement, while the cursor on readDb is
            // still open.
            writeDb.delete("arrange_history_info", "_id=?", new String[]{Integer.toString(id)});
            deleted++;
            if (toDelete == deleted) {
                break;
            }
        }
        cursor.close();
    }

    // Deletes the oldest records of all machines so that at most keepCount remain.
    public void trimAllHistory(int keepCount) {
        // Same trimming as trimMachineHistory, but over every machine's rows together, so the
        // oldest rows go first whichever machine they belong to.
        Cursor cursor = readDb.query("arrange_history_info", null, null, null, null, null, "time ASC");
        int total = cursor.getCount();
        if (total <= keepCount) {
            cursor.close();
            return;
        }
        int toDelete = total - keepCount;
        int deleted = 0;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            writeDb.delete("arrange_history_info", "_id=?", new String[]{Integer.toString(id)});
            deleted++;
            if (toDelete == deleted) {
                break;
            }
        }
        cursor.close();
    }

    public List<ArrangeRecord> queryByMachine(String machineId) {
        ArrayList<ArrangeRecord> records = new ArrayList<ArrangeRecord>();
        // Newest first; _id (column 0) is not copied into the records.
        Cursor cursor = readDb.query("arrange_history_info", null, "machine_id=?", new String[]{machineId}, null, null, "time DESC");
        while (cursor.moveToNext()) {
            ArrangeRecord record = new ArrangeRecord();
            record.machineId = cursor.getString(1);
            record.time = cursor.getString(2);
            record.type = cursor.getString(3);
            record.info = cursor.getString(4);
            records.add(record);
        }
        cursor.close();
        return records;
    }
}
