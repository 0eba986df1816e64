/*
 * Keeps recipes in one SQLite table, "information", with text columns category, title, image and
 * detail, in the database "info". insert adds a row, UpdateItem rewrites the detail of the row
 * matching a title and category, getData lists one category's rows, and getDetail fetches a detail
 * by title. getCheck counts all rows. The reading methods catch failures, print them, and return a
 * default (0, an empty list or "") instead of throwing.
 */
package com.it.indianrecipes.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.it.indianrecipes.dto.RecipeDTO;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    Context context;

    private static final String DATABASE_NAME = "info";
    /**
     * The version stays at 1 and onUpgrade is empty, so raising the version would run an upgrade
     * that changes no schema.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String CN_CATEGORY = "category";
    private static final String CN_TITLE = "title";
    private static final String CN_IMAGE = "image";
    private static final String CN_DETAIL = "detail";

    private static final String TABLE_INFORMATION = "information";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // title is UNIQUE, so a second row with the same title is rejected whatever its category;
        // IF NOT EXISTS makes the statement a no-op when the table is already there.
        String infomation = "CREATE TABLE IF NOT EXISTS " + TABLE_INFORMATION + "(" + CN_CATEGORY + " TEXT," + CN_TITLE + " TEXT unique ," + CN_IMAGE + " TEXT," + CN_DETAIL + " TEXT )";
        db.execSQL(infomation);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String catgory, String title, String image, String detail) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(CN_CATEGORY, catgory);
        cv.put(CN_TITLE, title);
        cv.put(CN_IMAGE, image);
        cv.put(CN_DETAIL, detail);
        try {
            // On a constraint violation such as a duplicate title, SQLiteDatabase.insert returns
            // -1 instead of throwing, and that return value is not checked here.
            db.insert(TABLE_INFORMATION, null, cv);
            Log.i("my data has been inserted", "=============>>>>>>>>");

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Counts rows by loading the whole table into a cursor; the result is also 0 when the query
     * fails.
     */
    public int getCheck() {
        int n = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from " + TABLE_INFORMATION, null);
            if (cursor != null) {
                n = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(this.getClass().getName(), "n : " + n);
        return n;
    }

    public void UpdateItem(String catgory, String title, String detail) {
        SQLiteDatabase db = getWritableDatabase();
        // The placeholders bind in the order detail, title, category, matching the Object array
        // below; when no row matches, the table is left unchanged.
        String query = "update " + TABLE_INFORMATION + " set " + CN_DETAIL + " =? where " + CN_TITLE + "= ?" + " and " + CN_CATEGORY + "=?";

        try {
            db.execSQL(query, new Object[]{detail, title, catgory});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned entries have only image and title set; the detail text must be fetched separately
     * through getDetail.
     */
    public ArrayList<RecipeDTO> getData(String catgory) {
        ArrayList<RecipeDTO> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from  " + TABLE_INFORMATION + " where " + CN_CATEGORY + "=?", new String[]{catgory});
            while (cursor.moveToNext()) {

                RecipeDTO recipeDTO = new RecipeDTO();
                recipeDTO.setImage(cursor.getString(cursor.getColumnIndex(CN_IMAGE)));
                recipeDTO.setRecipeName(cursor.getString(cursor.getColumnIndex(CN_TITLE)));
                arrayList.add(recipeDTO);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    public String getDetail(String title) {
        String ret = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from  " + TABLE_INFORMATION + " where " + CN_TITLE + "=?", new String[]{title});
            // Because title is unique, at most one row matches; "" stays the result when none
            // does.
            while (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex(CN_DETAIL));
                Log.i("this is my ret===============>>>>>>..", ret);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


}
