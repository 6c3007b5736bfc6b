/*
 * Stores the app's local data in one SQLite database with three tables: cached response text keyed
 * by URL, favourite URLs, and a list of liked ids. Each public method opens the database through
 * the helper and runs one insert, query or delete. It then closes the cursor and the database
 * before returning, so no handle is kept between calls. None of the inserts checks for an existing
 * row, so the count methods report how many copies of a key exist and the delete methods remove
 * every copy.
 */
package com.quarelor.stickerart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices whose stored database has an
     * older version.
     */
    private static final int DATABASE_VERSION=2;
    private static final String DATABASE_NAME="stickerbase";
    private static final String TABLE_OFFLINE="offlinestore";
    /**
     * Same column name as KEY_URL, but it belongs to the offline table.
     */
    private static final String KEY_OFFLINE_URL="url";
    private static final String KEY_RESPONSE="response";
    private static final String TABLE_FAVORITES="favorites";
    private static final String KEY_ID="id";
    private static final String KEY_URL="url";
    private static final String TABLE_LIKETRACKER="liketracker";
    private static final String KEY_LIKEID="id";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS " +  TABLE_OFFLINE +
                "("
                + KEY_OFFLINE_URL + " TEXT," + KEY_RESPONSE + " TEXT" + ")";
        db.execSQL(CREATE_OFFLINE_TABLE);

        // INTEGER PRIMARY KEY makes id an alias of the rowid, so SQLite fills it with one more
        // than the current largest id when an insert omits it; getfavorites relies on this for its
        // ordering.
        String CREATE_FAVORITES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_URL + " TEXT" + ")";

        db.execSQL(CREATE_FAVORITES_TABLE);

        // This id column is TEXT with no key or unique constraint, so the same id can be stored
        // more than once.
        String CREATE_LIKETRACKER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_LIKETRACKER + "("
                + KEY_LIKEID + " TEXT" + ")";

        db.execSQL(CREATE_LIKETRACKER_TABLE);
 }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning the IF NOT EXISTS statements only adds tables that are missing; existing
        // tables keep their rows and their column layout.
        onCreate(db);
    }

    void addoffline(String url,String json) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_OFFLINE_URL, url);
        values.put(KEY_RESPONSE, json);
        // There is no uniqueness on url, so caching the same url twice leaves two rows.
        db.insert(TABLE_OFFLINE, null, values);
        db.close();
    }

    String getResponse(String url){
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the response column of the first row the cursor lands on is read; with duplicate
        // rows for one url, no ORDER BY decides which one comes first.
        Cursor cursor = db.query(TABLE_OFFLINE, new String[] { KEY_RESPONSE},
                KEY_OFFLINE_URL + "=?", new String[] { url }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        String json = cursor.getString(0);
        cursor.close();
        db.close();
        return json;
    }

    public void deleteResponse(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_OFFLINE, KEY_OFFLINE_URL + " = ?",
                new String[] { url });
        db.close();
    }

    public int getResponseCount(String url) {
        // Counts by loading the matching rows and taking the cursor size; for example, after
        // addoffline was called twice for one url this returns 2, and it returns 0 for an unknown
        // url.
        String countQuery = "SELECT  * FROM " + TABLE_OFFLINE + " WHERE " + KEY_OFFLINE_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { url });
        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count;
    }

    void addfavorite(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_URL, url);
        db.insert(TABLE_FAVORITES, null, values);
        db.close();
    }

    public List<Object> getfavorites() {
        List<Object> ids = new ArrayList<Object>();
        // Sorting by descending id puts the most recently added favourite first.
        String query ="SELECT " + KEY_URL + " FROM " + TABLE_FAVORITES + " ORDER BY " +  KEY_ID + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Each URL is wrapped in an ItemObjectStickers, so the list holds those objects
                // typed as Object.
                ItemObjectStickers stuff = new ItemObjectStickers(cursor.getString(0));
                ids.add(stuff);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ids;
    }

    public int getfavoriteCount(String url) {
        String countQuery = "SELECT  * FROM " + TABLE_FAVORITES + " WHERE " + KEY_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { url });
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public int getfavoriteCounts() {
        // Gives the total number of favourite rows across all URLs, with duplicates counted
        // separately.
        String countQuery = "SELECT  * FROM " + TABLE_FAVORITES ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }


    public void deletefavorite(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this url, including duplicates left by repeated addfavorite
        // calls.
        db.delete(TABLE_FAVORITES, KEY_URL + " = ?", new String[] { url });
        db.close();
    }

    public void deleteid(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIKETRACKER, KEY_LIKEID + " = ?", new String[] { id });
        db.close();
    }

    /**
     * Records an id as liked, after which getidCount for it is above 0 until deleteid removes all
     * its rows.
     */
    void addid(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LIKEID, id);
        db.insert(TABLE_LIKETRACKER, null, values);
        db.close();
    }

    public int getidCount(String id) {
        String countQuery = "SELECT  * FROM " + TABLE_LIKETRACKER + " WHERE " + KEY_LIKEID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { id });
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

}
