/*
 * Stores notices and private letters in two SQLite tables, one row per message per account. Rows
 * are tagged with the current account's user name in the ticket column. Inserts mark a row unread
 * and not deleted and stamp it with the local time. Deletion only sets isDelete, so rows stay in
 * the table. Each method reads AccountManager.getCurrentAccount when called, so results follow
 * whichever account is logged in.
 */
package app.pay.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.sdk.core.account.AccountManager;
import app.sdk.core.data.NotifyDbHelper;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.MessageBase;
import com.selrovan.usersdk.model.Notice;
import com.selrovan.usersdk.model.PrivateMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotifyStore {

    /**
     * Created by the first getInstance call and kept for the process; later context arguments are
     * ignored.
     */
    private static NotifyStore instance;

    public static NotifyStore getInstance(Context context) {
        if (NotifyStore.instance == null) {
            NotifyStore.instance = new NotifyStore(context);
        }

        return NotifyStore.instance;
    }

    private NotifyDbHelper dbHelper;

    private NotifyStore(Context context) {
        dbHelper = new NotifyDbHelper(context);
    }

    /**
     * Returns -1 with no logged-in account and 0 otherwise. The result of db.insert is not
     * checked.
     */
    int insertNotify(Notice notify) {

        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return -1;
        }
        String userName = account.userName;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int FALSE = 0;
        ContentValues values = new ContentValues();
        // The ticket column holds the user name, and every account-specific query and delete
        // matches on it.
        values.put("ticket", userName);
        values.put("isRead", FALSE);
        values.put("isDelete", FALSE);
        values.put("content", notify.content);
        values.put("title", notify.title);
        values.put("nid", notify.id);
        // Stores month, day and time only, in the default time zone; for example, 5 March at 14:07
        // is stored as 03-05 14:07.
        DateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
        String time = format.format(new Date());
        values.put("time", time);
        db.insert("notify_tb", "id", values);

        return 0;
    }

    public int deleteLetter(MessageBase letter) {
        return markDeleted("letter_tb", "mid", letter);
    }

    public int deleteNotify(MessageBase notify) {
        return markDeleted("notify_tb", "nid", notify);
    }

    /** Marks the current account's row of this message deleted; another account's copy stays. */
    private int markDeleted(String table, String idColumn, MessageBase message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int TRUE = 1;
        ContentValues values = new ContentValues();
        values.put("isDelete", TRUE);

        // Returns 0 with no account, the same value as when no row matched.
        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return 0;
        }
        String whereClause = idColumn + "=? and ticket=?";
        // message.id + "" turns the long id into the text the where argument needs; for example,
        // id 42 matches rows with 42 in the id column for this user.
        return db.update(table, values, whereClause,
                new String[] {
                    message.id + "", account.userName
                });
    }

    int insertLetter(PrivateMessage letter) {

        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return -1;
        }
        String userName = account.userName;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int FALSE = 0;
        ContentValues values = new ContentValues();
        values.put("ticket", userName);
        values.put("isRead", FALSE);
        values.put("isDelete", FALSE);
        values.put("content", letter.content);
        values.put("sublink", letter.link);
        values.put("subtitle", letter.title);
        values.put("mid", letter.id);
        DateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
        String time = format.format(new Date());
        values.put("time", time);
        db.insert("letter_tb", "id", values);

        return 0;
    }

    /**
     * Takes the last row of an unordered query as the latest. The row is returned even if marked
     * deleted, with type carrying isRead and flag carrying isDelete.
     */
    Notice queryLatestNotify() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return null;
        }
        String userName = account.userName;

        String selection = "ticket" + "=?";
        Cursor cursor = db.query("notify_tb", null, selection,
                new String[] {
                    userName
                }, null, null, null);
        if (cursor.moveToLast()) {
            Notice notify = new Notice();
            notify.content = cursor.getString(cursor.getColumnIndex("content"));
            notify.title = cursor.getString(cursor.getColumnIndex("title"));
            notify.id = cursor.getLong(cursor.getColumnIndex("nid"));
            notify.time = cursor.getString(cursor.getColumnIndex("time"));
            notify.type = cursor.getInt(cursor.getColumnIndex("isRead"));
            notify.flag = cursor.getInt(cursor.getColumnIndex("isDelete"));
            cursor.close();
            return notify;
        }
        cursor.close();

        return null;
    }

    /**
     * Matches on mid only, so every account's row for this letter is marked read, unlike
     * markDeleted.
     */
    public int markLetterRead(MessageBase letter) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int TRUE = 1;
        ContentValues values = new ContentValues();
        values.put("isRead", TRUE);

        String whereClause = "mid" + "=?";
        return db.update("letter_tb", values, whereClause,
                new String[] {
                    letter.id + ""
                });
    }

    PrivateMessage queryLatestLetter() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return null;
        }
        String userName = account.userName;

        String selection = "ticket" + "=?";
        Cursor cursor = db.query("letter_tb", null, selection,
                new String[] {
                    userName
                }, null, null, null);
        if (cursor.moveToLast()) {
            PrivateMessage letter = new PrivateMessage();
            letter.content = cursor.getString(cursor.getColumnIndex("content"));
            letter.title = cursor.getString(cursor.getColumnIndex("subtitle"));
            letter.link = cursor.getString(cursor.getColumnIndex("sublink"));
            letter.id = cursor.getLong(cursor.getColumnIndex("mid"));
            letter.time = cursor.getString(cursor.getColumnIndex("time"));
            letter.type = cursor.getInt(cursor.getColumnIndex("isRead"));
            letter.flag = cursor.getInt(cursor.getColumnIndex("isDelete"));
            cursor.close();
            return letter;
        }
        cursor.close();

        return null;
    }

    /**
     * Matches on nid only, so every account's row for this notice is marked read.
     */
    public int markNotifyRead(MessageBase notify) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int TRUE = 1;
        ContentValues values = new ContentValues();
        values.put("isRead", TRUE);

        String whereClause = "nid" + "=?";
        return db.update("notify_tb", values, whereClause,
                new String[] {
                    notify.id + ""
                });
    }

    /**
     * Reads the whole table and filters in Java. A row is kept only when its ticket equals the
     * current user name, neither is empty, and isDelete is not 1. An empty user name therefore
     * yields an empty list.
     */
    public List<MessageBase> queryLetters() {
        List<MessageBase> letters = new ArrayList<MessageBase>();
        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return letters;
        }
        String userName = account.userName;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("letter_tb", null, null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            String storedUserName = cursor.getString(cursor.getColumnIndex("ticket"));
            if (!TextUtils.isEmpty(storedUserName) && !TextUtils.isEmpty(userName)
                    && TextUtils.equals(storedUserName, userName)) {
                MessageBase letter = new PrivateMessage();
                letter.content = cursor.getString(cursor.getColumnIndex("content"));
                letter.title = cursor.getString(cursor.getColumnIndex("subtitle"));
                letter.link = cursor.getString(cursor.getColumnIndex("sublink"));
                letter.id = cursor.getLong(cursor.getColumnIndex("mid"));
                letter.time = cursor.getString(cursor.getColumnIndex("time"));
                letter.type = cursor.getInt(cursor.getColumnIndex("isRead"));
                letter.flag = cursor.getInt(cursor.getColumnIndex("isDelete"));
                // Deleted rows are built but then skipped.
                if (letter.flag == 1) {
                    continue;
                }
                letters.add(letter);
            }
        }
        cursor.close();

        return letters;
    }

    /**
     * Uses the same filtering as queryLetters, on the notice table and its title and nid columns.
     */
    public List<MessageBase> queryNotifies() {
        List<MessageBase> notifies = new ArrayList<MessageBase>();
        Account account = AccountManager.getCurrentAccount();
        if (account == null) {
            return notifies;
        }
        String userName = account.userName;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("notify_tb", null, null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            String storedUserName = cursor.getString(cursor.getColumnIndex("ticket"));
            if (!TextUtils.isEmpty(storedUserName) && !TextUtils.isEmpty(userName)
                    && TextUtils.equals(storedUserName, userName)) {
                Notice notify = new Notice();
                notify.content = cursor.getString(cursor.getColumnIndex("content"));
                notify.title = cursor.getString(cursor.getColumnIndex("title"));
                notify.id = cursor.getLong(cursor.getColumnIndex("nid"));
                notify.time = cursor.getString(cursor.getColumnIndex("time"));
                notify.type = cursor.getInt(cursor.getColumnIndex("isRead"));
                notify.flag = cursor.getInt(cursor.getColumnIndex("isDelete"));
                if (notify.flag == 1) {
                    continue;
                }
                notifies.add(notify);
            }
        }
        cursor.close();

        return notifies;
    }
}
