/*
 * Creates the SQLite database for notices and private letters. The two tables have the same shape,
 * except that each has its own id column (nid, mid), and both use integer read and deleted flags.
 */
package app.sdk.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the notices (notify_tb) and private letters (letter_tb) NotifyStore keeps; "ticket"
 * holds the user name of the account they belong to.
 */
public class NotifyDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yyh_notify.db";
    private static final int DB_VERSION = 1;

    public NotifyDbHelper(Context context) {
        // Passing the application context means the helper does not keep a reference to an
        // activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only once, when the database file is first created; an existing file keeps the
        // tables it already has.
        db.execSQL("CREATE TABLE notify_tb (id INTEGER PRIMARY KEY AUTOINCREMENT, ticket TEXT, nid INTEGER,"
                + " title TEXT, content TEXT, time TEXT, isRead INTEGER, isDelete INTEGER)");
        db.execSQL("CREATE TABLE letter_tb (id INTEGER PRIMARY KEY AUTOINCREMENT, ticket TEXT, mid INTEGER,"
                + " subtitle TEXT, sublink TEXT, content TEXT, time TEXT, isRead INTEGER, isDelete INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
