/*
 * Keeps user accounts in the SQLite table user_info. insert and update write every field, and the
 * query methods rebuild UserAccount objects by column position. Permissions and machines are
 * stored as the strings from getPermissionsJson and getMachinesJson, and are read back through
 * parsePermissions and parseMachines. The column last_login_time is written from and read into
 * account.email. Schema version 2 added my_machine, which onUpgrade adds to older tables. readDb
 * and writeDb start null and must be set from outside before any data call.
 */
package app.arrange.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.camera.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class UserDb extends SQLiteOpenHelper {

    /**
     * Lazily created shared helper; only the first Context passed to getInstance is used.
     */
    public static UserDb instance = null;
    public SQLiteDatabase readDb = null;
    public SQLiteDatabase writeDb = null;

    public UserDb(Context context) {
        // Version 2: new files get my_machine from onCreate, while version-1 files reach
        // onUpgrade.
        super(context, "user.db", null, 2);
    }

    public static UserDb getInstance(Context context) {
        if (instance == null) {
            instance = new UserDb(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns 1 to 7 (account through my_machine) are read by index in the queries, so this
        // order must not change.
        String text = "CREATE TABLE IF NOT EXISTS user_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "account VARCHAR NOT NULL,"
                + "password VARCHAR NOT NULL,"
                + "name VARCHAR NOT NULL,"
                + "type INTEGER NOT NULL,"
                + "last_login_time VARCHAR NOT NULL,"
                + "permission VARCHAR NOT NULL,"
                + "my_machine VARCHAR);";
        db.execSQL(text);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade whose target is version 2 is handled; any other target leaves the schema
        // untouched.
        if (newVersion != 2) {
            return;
        }
        // Add the my_machine column unless the existing table already has it.
        boolean hasMyMachineColumn = false;
        Cursor cursor = null;
        final String TABLE_NAME = "user_info";
        try {
            // Looks up user_info's row in sqlite_master and checks whether its stored CREATE
            // statement contains my_machine; a match means the column already exists. If the
            // lookup throws, the error is printed and the flag stays false, so the ALTER still
            // runs.
            String selection = "name = ? and sql like ?";
            String sql = "select * from " + "sqlite_master" + " where " + selection;
            String[] selectionArgs = {TABLE_NAME, "%" + "my_machine" + "%"};
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                hasMyMachineColumn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (!hasMyMachineColumn) {
            // Rows that already exist get NULL in the new nullable column, so parseMachines can
            // later receive null.
            String text = "ALTER TABLE user_info ADD COLUMN my_machine VARCHAR;";
            db.execSQL(text);
        }
    }

    /**
     * An empty override turns a downgrade into a no-op instead of the default exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id, or -1 on failure; a null field in a NOT NULL column makes the insert
     * fail.
     */
    public long insert(UserAccount account) {
        ContentValues values = new ContentValues();
        values.put("account", account.account);
        values.put("password", account.password);
        values.put("name", account.name);
        values.put("type", account.type);
        values.put("last_login_time", account.email);
        values.put("permission", account.getPermissionsJson());
        values.put("my_machine", account.getMachinesJson());
        return writeDb.insert("user_info", null, values);
    }

    /**
     * No ORDER BY is given, so rows come in the order SQLite returns them; each row's my_machine
     * (column 7) goes to parseMachines.
     */
    public List<UserAccount> queryAll() {
        ArrayList<UserAccount> result = new ArrayList<UserAccount>();
        Cursor cursor = readDb.query("user_info", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserAccount account = new UserAccount();
            account.account = cursor.getString(1);
            account.password = cursor.getString(2);
            account.name = cursor.getString(3);
            account.type = cursor.getInt(4);
            account.email = cursor.getString(5);
            account.parsePermissions(cursor.getString(6));
            account.parseMachines(cursor.getString(7));
            result.add(account);
        }
        cursor.close();
        return result;
    }

    public List<UserAccount> queryAllByLastLogin() {
        ArrayList<UserAccount> result = new ArrayList<UserAccount>();
        // The CASE puts rows whose last_login_time equals the literal '无' last, and the rest come
        // first in descending text order. Example: values b, 无, a come out as b, a, 无. Unlike
        // queryAll, this method does not read my_machine.
        Cursor cursor = readDb.query("user_info", null, null, null, null, null,
                "CASE WHEN last_login_time = '无' THEN 1 ELSE 0 END ASC, last_login_time DESC");
        while (cursor.moveToNext()) {
            UserAccount account = new UserAccount();
            account.account = cursor.getString(1);
            account.password = cursor.getString(2);
            account.name = cursor.getString(3);
            account.type = cursor.getInt(4);
            account.email = cursor.getString(5);
            account.parsePermissions(cursor.getString(6));
            result.add(account);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the first row whose account matches, or null if none does.
     */
    public UserAccount queryByAccount(String account) {
        UserAccount result = null;
        Cursor cursor = readDb.query("user_info", null, "account=?", new String[]{account}, null, null, null);
        if (cursor.moveToNext()) {
            result = new UserAccount();
            result.account = cursor.getString(1);
            result.password = cursor.getString(2);
            result.name = cursor.getString(3);
            result.type = cursor.getInt(4);
            result.email = cursor.getString(5);
            result.parsePermissions(cursor.getString(6));
            result.parseMachines(cursor.getString(7));
        }
        cursor.close();
        return result;
    }

    /**
     * Matches rows on the account value and returns the number of rows changed, 0 if no row has
     * that account.
     */
    public long update(UserAccount account) {
        ContentValues values = new ContentValues();
        values.put("account", account.account);
        values.put("password", account.password);
        values.put("name", account.name);
        values.put("type", account.type);
        values.put("last_login_time", account.email);
        values.put("permission", account.getPermissionsJson());
        values.put("my_machine", account.getMachinesJson());
        return writeDb.update("user_info", values, "account=?", new String[]{account.account});
    }
}
