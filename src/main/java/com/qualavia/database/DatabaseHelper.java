/*
 * Supplies the recipe data from a prebuilt SQLite file that is bundled in the app's assets under
 * the same name as the database. CreateDatabase must run before the query methods: it uses
 * CheckDatabase to see whether the file opens, and otherwise copies the asset into the app's
 * databases directory with CopyDatabase. onUpgrade repeats the copy when the version rises. The
 * two query methods read the cake_recipe table into lists of maps keyed by the Constants column
 * names, and close the cursor and the database after each call.
 */
package com.qualavia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualavia.utils.Constants;
import com.qualavia.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set by the constructor to the app's databases directory with a trailing slash; CheckDatabase
     * and CopyDatabase append DATABASE_NAME to it.
     */
    private static String DATABASE_PATH = null;
    public static final String DATABASE_NAME = "cakerecipeguj_1";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which replaces the stored file with the
     * asset copy.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        DATABASE_PATH = context.getFilesDir().getParent() + "/databases/";
    }

    /**
     * Left empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            if (oldVersion < newVersion) {

                // replace the old database file with the bundled asset copy
                File fi = new File(context.getFilesDir().getParent() + "/databases/" + DATABASE_NAME);
                // The old file is deleted first so the copy writes a fresh one; if the copy
                // throws, the exception is ignored and the file stays deleted.
                if (fi.exists()) {
                    fi.delete();
                }

                try {
                    CopyDatabase();
                } catch (Exception ignored) {

                }

            }

    }

    public void CreateDatabase() throws IOException {
        boolean DbExist = CheckDatabase();


        if (!DbExist) {

            // Opening first creates the databases directory and a file, which CopyDatabase then
            // overwrites; it is closed first, so that the next query opens the copy.
            this.getReadableDatabase().close();
            try {
                CopyDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure to open the file read-write, including a missing file, counts as not present; a
     * successful open is closed before returning.
     */
    public boolean CheckDatabase() {
        SQLiteDatabase checkData = null;
        try {
            String CheckPath = DATABASE_PATH + DATABASE_NAME;
            checkData = SQLiteDatabase.openDatabase(CheckPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception ignored) {

        }
        if (checkData != null) {
            checkData.close();
        }
        return checkData != null;
    }

    /**
     * Streams the asset to the database path in fixed-size chunks, overwriting any existing file;
     * both streams are closed even if a read or write throws.
     */
    public void CopyDatabase() throws IOException {

        String CopyFileName = DATABASE_PATH + DATABASE_NAME;
        InputStream fin = context.getAssets().open(DATABASE_NAME);
        OutputStream fout = new FileOutputStream(CopyFileName);

        try {
            byte[] Buffer = new byte[1048];
            int length;
            while ((length = fin.read(Buffer)) > 0) {
                fout.write(Buffer, 0, length);
            }
            fout.flush();
        } finally {
            fout.close();
            fin.close();
        }
    }

    /**
     * Returns every row of cake_recipe in cursor order; name, items and method pass through
     * Utils.getStr, while id and image are kept as read.
     */
    public ArrayList<HashMap<String, String>> getNastaCateList() {

        ArrayList<HashMap<String, String>> catList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMapRow;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM cake_recipe", null);
        // moveToFirst returns false when there are no rows, so the else branch only closes the
        // cursor and database and the list comes back empty.
        if (c != null && c.moveToFirst()) {
            do {
                hashMapRow = new HashMap<String, String>();

                hashMapRow.put(Constants.id, String.valueOf(c.getString(c.getColumnIndex(Constants.id))));
                hashMapRow.put(Constants.name, Utils.getStr(c.getString(c.getColumnIndex(Constants.name))));
                hashMapRow.put(Constants.items, Utils.getStr(c.getString(c.getColumnIndex(Constants.items))));
                hashMapRow.put(Constants.method, Utils.getStr(c.getString(c.getColumnIndex(Constants.method))));
                hashMapRow.put(Constants.image, c.getString(c.getColumnIndex(Constants.image)));
                catList.add(hashMapRow);
            }
            while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }

        return catList;
    }

    /**
     * favouriteId is placed unchanged inside IN (...), so it must already be a comma-separated id
     * list; for example, "3,7" builds an IN (3,7) filter.
     */
    public ArrayList<HashMap<String, String>> getNastaCateFavouriteList(String favouriteId) {

        ArrayList<HashMap<String, String>> catList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMapRow;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM cake_recipe where " + Constants.id + " in (" + favouriteId + ")", null);
        if (c != null && c.moveToFirst()) {
            do {
                hashMapRow = new HashMap<String, String>();

                hashMapRow.put(Constants.id, String.valueOf(c.getString(c.getColumnIndex(Constants.id))));
                hashMapRow.put(Constants.name, Utils.getStr(c.getString(c.getColumnIndex(Constants.name))));
                hashMapRow.put(Constants.items, Utils.getStr(c.getString(c.getColumnIndex(Constants.items))));
                hashMapRow.put(Constants.method, Utils.getStr(c.getString(c.getColumnIndex(Constants.method))));
                hashMapRow.put(Constants.image, c.getString(c.getColumnIndex(Constants.image)));
                catList.add(hashMapRow);
            }
            while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }

        return catList;
    }

}
