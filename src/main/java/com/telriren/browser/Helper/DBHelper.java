/*
 * Keeps bookmarks in a SQLite file named browser.db at schema version 1, and the bookmarks table
 * is created the first time the database is opened. insertBookmark adds one row. getAllBookmarks
 * reads back only the titles, ordered by the autoincrement id, so they come out in the order they
 * were inserted.
 */
package com.telriren.browser.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The bookmarks database: one table of title, url and a third value.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // The null factory gives default cursors. The empty onUpgrade means that raising this
        // version leaves the existing table as it is.
        super(context, "browser.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertBookmark(String title, String url, String extra) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("extra", extra);
        // Nothing checks for duplicates, so the same title and url inserted twice become two rows
        // with different ids.
        getWritableDatabase().insert("bookmarks", null, values);
    }

    /**
     * The title of each bookmark, oldest first.
     */
    public ArrayList<String> getAllBookmarks() {
        ArrayList<String> titles = new ArrayList<>();
        // Only the title column is selected, so column 0 read below is the title. Ordering by id
        // ascending puts the oldest first, and an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query("bookmarks", new String[]{"title"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }
}
