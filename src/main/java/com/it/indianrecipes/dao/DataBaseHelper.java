package com.it.indianrecipes.dao;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.it.indianrecipes.dto.RecipeDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves recipes from an AES-encrypted database bundled in assets. That database is decrypted once
 * into the app's databases directory. onCreate and onUpgrade are empty, so all content comes from
 * that copy.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DataBaseHelper"; // Tag just for the LogCat window
    //destination path (location) of our database on device
    private static String DB_PATH = "";
    /**
     * Used as both the asset name and the on-device file name. Changing it makes checkDataBase
     * find no file, which triggers a fresh decrypt.
     */
    private static String DB_NAME = "recipes8"; // Database name
    private static String DB_NAME_OLD = "recipes"; // Database name
    private SQLiteDatabase myDataBase;
    private final Context mycontext;

    private static final String TABLE_INFORMATION = "information";

    //Columns
    private static final String CN_ID = "id";
    private static final String CN_TITLE = "title";
    private static final String CN_IMAGE = "image";
    private static final String CN_CATEGORY = "category";
    private static final String CN_DETAIL = "detail";

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) throws IOException {

        super(context, DB_NAME, null, 1);
        // Static and overwritten by each constructor. It must point at the same file
        // SQLiteOpenHelper opens for DB_NAME, or queries read the empty helper-created database.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.mycontext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
            Log.i(TAG, "Database exists.");
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();
            this.close();

            // The getReadableDatabase call above creates the databases directory and an empty
            // file, and close() drops the handle to it, so later queries open the decrypted copy.
            // copyDataBase then deletes them before writing that copy.
            try {

                copyDataBase();
                File file = new File(DB_PATH + DB_NAME_OLD);
                if(file.exists()){
                   boolean flag =  file.delete();
                    Log.i(TAG, "Old db deleted==  " + flag);
                }
            } catch (IOException e) {

                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        boolean exists;

        try {
            String myPath = DB_PATH + DB_NAME;
            File dbFile = new File(myPath);
            // Only presence is checked. Any file at this path, even a partial one, suppresses the
            // copy.
            exists = dbFile.exists();

        } catch (SQLiteException e) {

            //database does't exist yet.
            Log.i(TAG, "Database doesn't exist");
            exists = false;
        }

        return exists;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byteStream.
     */
    private void copyDataBase() throws IOException {

        try {
            // Removes every file in the databases directory, not only DB_NAME. If the directory is
            // missing, listFiles returns null and the resulting exception is caught below.
            File databaseDir = new File(DB_PATH);
            File[] files = databaseDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                f.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        decrypt();

    }

    private static final int BUFFER_SIZE = 4096;

    private void decrypt() throws IOException {
        try {
            InputStream fis = mycontext.getAssets().open(DB_NAME);
            // Default-charset key bytes are cut or zero-padded to exactly 16 bytes, giving an
            // AES-128 key.
            final byte[] kbytes = Arrays.copyOf(getEncryptionKey().getBytes(), 16);
            final SecretKeySpec key = new SecretKeySpec(kbytes, "AES");


            // Asset layout: the first 16 bytes are the IV, followed by CBC ciphertext with PKCS5
            // padding.
            final byte[] iv = new byte[16];
            fis.read(iv); // read initialization vector

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            InputStream cis = new CipherInputStream(fis, cipher);

            OutputStream fos = new FileOutputStream(DB_PATH + DB_NAME);
            byte[] bytes = new byte[BUFFER_SIZE];

            // CipherInputStream returns -1 at end of stream, which ends the loop.
            for (int read = cis.read(bytes); read > 0; read = cis.read(bytes)) {
                fos.write(bytes, 0, read);
            }
            fos.flush();
            fos.close();
            fis.close();
            cis.close();

        } catch (Exception e) {
            // A partial file is removed, so the next start decrypts again, and the caller hears
            // the failure.
            e.printStackTrace();
            new File(DB_PATH + DB_NAME).delete();
            throw new IOException(e);
        }
    }

    private String getEncryptionKey() {
        StringBuffer endcryptString = new StringBuffer();
        endcryptString.append("<DB_ENCRYPTION_KEY>");

        return endcryptString.toString();
    }


    private int getAppVersionCode() {
        int versionCode = 0;
        try {
            versionCode = mycontext.getPackageManager().getPackageInfo(mycontext.getPackageName(), 0).versionCode;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // This handle is separate from the one getReadableDatabase returns, which the queries use.
        // close() releases both.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<RecipeDTO> getRecipes(String category) {
        Log.i(TAG, "====getRecipes  " + category);
        ArrayList<RecipeDTO> recipes = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Exact match on category. The bound argument keeps the value out of the SQL text.
        Cursor cursor = db.rawQuery("select * from " + TABLE_INFORMATION + " where " + CN_CATEGORY + " =?",
                new String[]{String.valueOf(category)});
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToNext();
            String title = cursor.getString(cursor.getColumnIndex(CN_TITLE));
            String image = cursor.getString(cursor.getColumnIndex(CN_IMAGE));
            String detail = cursor.getString(cursor.getColumnIndex(CN_DETAIL));
            int id = cursor.getInt(cursor.getColumnIndex(CN_ID));
            RecipeDTO dto = new RecipeDTO();
            dto.setRecipeName(title);
            dto.setImage(image);
            dto.setId(id);
            dto.setDetail(detail);
            recipes.add(dto);
        }
        cursor.close();
        // Order differs on every call.
        Collections.shuffle(recipes);
        Log.i(TAG, "====recipes8.size()  " + recipes.size());
        return recipes;
    }

    public ArrayList<RecipeDTO> searchRecipes(String title) {
        Log.i(TAG, "====getRecipes  " + title);
        ArrayList<RecipeDTO> recipes = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Substring match. A % or _ in title also acts as a wildcard, and SQLite LIKE ignores
        // ASCII case. Results here carry no id.
        Cursor cursor = db.rawQuery("select * from " + TABLE_INFORMATION + " where " + CN_TITLE + " like ?",
                new String[]{"%" + title + "%"});
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToNext();
            String titles = cursor.getString(cursor.getColumnIndex(CN_TITLE));
            String image = cursor.getString(cursor.getColumnIndex(CN_IMAGE));
            String detail = cursor.getString(cursor.getColumnIndex(CN_DETAIL));

            RecipeDTO dto = new RecipeDTO();
            dto.setRecipeName(titles);
            dto.setImage(image);
            dto.setDetail(detail);
            recipes.add(dto);
        }
        cursor.close();
        return recipes;
    }


}
