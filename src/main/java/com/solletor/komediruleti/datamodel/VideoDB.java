/*
 * Wraps a local SQLite database named "video" that holds one table, category, where each row keeps
 * a language, a category name and a selection flag. Callers create a VideoDB, call open, use the
 * insert, fetch and delete methods, then call close. Every method relies on the database handle
 * that open sets. LanguageCategory replaces all rows with a user's saved categories, and
 * fetchSelectedCategories reads back the names stored as selected.
 */
package com.solletor.komediruleti.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class VideoDB {

    private static final String DATABASE_NAME = "video";
    private static final String DATABASE_TABLE = "category";
    private static final String DATABASE_TABLE_TIME = "time_window";
    private static final int DATABASE_VERSION = 1;
    public static final String LANGUAGE = "language";
    public static final String CATEGORY_NAME = "cat_name";
    public static final String CATEGORY_SELECTION = "cat_select";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATE_TIME = "reminder_date_time";
    public static final String KEY_MODE = "mode";
    public static final String KEY_TIME_WINDOW_START = "start_time";
    public static final String KEY_TIME_WINDOW_END = "end_time";

    /**
     * Primary key column name, matching the autoincrement column in DATABASE_CREATE.
     */
    public static final String KEY_ROWID = "d";

    private static final String DATABASE_CREATE =
            "create table category (d integer primary key autoincrement, "
            + "language text not null, cat_name text not null, cat_select text not null);";


    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;
    private final Context mCtx;

    public static final String date_time1 = "2016-07-27T09:27:37";
    public static final String date_time2 = "2016-07-27T17:00:00";


    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist, and creates just the category
            // table.
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public VideoDB(Context ctx) {
        this.mCtx = ctx;
    }

    //Open the database, creating it if needed
    public VideoDB open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // Creates the file and the table on the first call, and may throw if the database cannot
        // be opened.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    // Insert data to category table


    public long createCategoryEntry(String language, String category, Boolean select) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(LANGUAGE, language);
        initialValues.put(CATEGORY_NAME, category);
        // The Boolean is stored in SQLite as 1 or 0, which is why fetchSelectedCategories matches
        // cat_select against "1". The method returns the new row id, or -1 on error.
        initialValues.put(CATEGORY_SELECTION, select);

        return mDb.insert(DATABASE_TABLE, null, initialValues);

    }



    // Insert or update data to category table


    public long createOrUpdateCategoryEntry(String language, String category, Boolean select) {
        long successful, id = -1;

        // An existing row with the same name is updated in place, so this method keeps one row per
        // name; createCategoryEntry does no such check and can add duplicates.
        Cursor c = fetchCategoryName(category);

        if (c.moveToFirst()) {
            id = c.getInt(c.getColumnIndex(KEY_ROWID));
        }
        c.close();
        ContentValues initialValues = new ContentValues();

        initialValues.put(LANGUAGE, language);
        initialValues.put(CATEGORY_NAME, category);
        initialValues.put(CATEGORY_SELECTION, select);

        if (id == -1) {
            successful = mDb.insert(DATABASE_TABLE, null, initialValues);
        } else {
            successful = mDb.update(DATABASE_TABLE, initialValues, KEY_ROWID + "=?", new String[]{Integer.toString((int) id)});
        }

        // After an insert the result is a row id (-1 on error), but after an update it is a count
        // of changed rows; for example, updating an existing row at d = 5 returns 1, not 5.
        return successful;

    }

    // Fetch category names
    public Cursor fetchCategory(){

        // Returns every row's cat_name in no set order; the caller must close the cursor.
        Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{ CATEGORY_NAME }, null,
                null, null, null, null);

        return mCursor;
    }

    // Fetch row id by category name
    public Cursor fetchCategoryName(String name) {

        // The name is bound as a parameter rather than joined into the SQL. The cursor comes back
        // already moved to its first row, and the caller must close it.
        Cursor mCursor = mDb.rawQuery("select " + KEY_ROWID + " from category where "
                + CATEGORY_NAME
                + " = ? ", new String[]{name});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }


    // Fetch the names of the selected categories
    public List<String> fetchSelectedCategories() {
        List<String> names = new ArrayList<>();
        Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{ CATEGORY_NAME }, CATEGORY_SELECTION + " = ?",
                new String[]{ "1" }, null, null, null);
        // A new cursor starts before its first row, so moveToNext visits every match; if no rows
        // are selected, the result is an empty list.
        while (mCursor.moveToNext()) {
            names.add(mCursor.getString(0));
        }
        mCursor.close();
        return names;
    }

    public boolean deleteEntry() {
        // Clears the whole table; returns true only when at least one row was removed, so an empty
        // table gives false.
        return mDb.delete(DATABASE_TABLE, null, null) > 0;
    }
}
