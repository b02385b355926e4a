/*
 * Keeps the app's settings in a prebuilt SQLite file shipped in assets, copied into the app's
 * databases folder the first time createDatabase finds no readable file. The schema comes only
 * from that asset, since onCreate and onUpgrade do nothing. getData and the update methods open
 * the file at pathDB directly, not through the helper, so createDatabase must have run first.
 * getData loads the row of table data into the public int fields that callers read afterwards.
 * Each update method opens the file, sets one column on every row and closes it; the fields are
 * not refreshed.
 */
package belritec.hcplus.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper
{
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PACKAGE = "package";
    public static final String DATABASE_NAME = "belritec.db";
    public static final String TABLE_NAME = "TBAPPS";
    Context mContext=null;
    String pathDB = "";
    /**
     * Filled by getData from columns 0 to 9 by position, in the order ONoff, CALL, SMS, RINGRING,
     * SILENT, VIBRATE, SPEEDCALL, SPEEDSMS, REPEATSMS, REPEATCALL. They stay 0 until a row is
     * read.
     */
    public int ONoff=0,CALL=0,SMS=0,RINGRING=0,SILENT=0,VIBRATE=0,SPEEDCALL=0,SPEEDSMS=0,REPEATCALL=0,REPEATSMS=0 ;
    public DataBaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, 1);
        this.mContext = context;
        // getFilesDir().getParent() is the app's data directory, so the path is that directory
        // plus databases/belritec.db.
        pathDB =context.getFilesDir().getParent() + "/databases/" + DATABASE_NAME;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public SQLiteDatabase openDatabase()
    {
        // Opens the file without the helper, so a missing file raises an exception here rather
        // than creating an empty database. The caller must close what it gets.
        return SQLiteDatabase.openDatabase(pathDB, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Streams the asset into pathDB in 1 KB chunks, overwriting whatever file is there. The loop
     * ends when read returns -1 at the end of the asset.
     */
    public void copyDatabase()
    {
        InputStream is;
        try
        {
            is = this.mContext.getAssets().open("database/"+DATABASE_NAME);
            OutputStream os = new FileOutputStream(pathDB);

            byte[] buffer = new byte[1024];
            int lenght = 0;
            while ((lenght = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, lenght);
            }

            os.flush();
            os.close();
            is.close();
        }
        catch (IOException e)
        {
            // The failure is printed and the unfinished file removed, so the next start copies
            // again.
            e.printStackTrace();
            SQLiteDatabase.deleteDatabase(new File(pathDB));
        }
    }
    //proc tao DB
    public void createDatabase() {
        // True only when the file at pathDB opens read-only as a database.
        if (KiemTraDB())
        { //DB da co san
            Log.d("KetNoi","Máy đã có database");
        }
else {
            Log.d("KetNoi","Máy chưa có database tiến hành copy dữ liệu");
            // Opening through the helper creates the databases folder and a file at pathDB, so the
            // FileOutputStream can open it. That connection is closed before the asset copy
            // overwrites the file.
            this.getWritableDatabase();
            this.close();
            copyDatabase();

        }
    }

    //Kiem Tra DB
    public boolean KiemTraDB() {
        SQLiteDatabase kiemTraDB = null;
        try {
            // Any failure, such as a missing file, leaves the reference null, so the method
            // returns false.
            kiemTraDB = SQLiteDatabase.openDatabase(pathDB, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (kiemTraDB != null) {
            kiemTraDB.close();
        }
        return kiemTraDB != null ? true : false;
    }
    public void getData()
    {
        try
        {
            // Each row overwrites the fields, so with several rows the last one wins. An empty
            // table leaves the earlier values unchanged.
            SQLiteDatabase myDB = this.openDatabase();
            Cursor cursor = myDB.rawQuery("SELECT * FROM data", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ONoff=cursor.getInt(0);
                        CALL=cursor.getInt(1);
                        SMS=cursor.getInt(2);
                        RINGRING=cursor.getInt(3);
                        SILENT=cursor.getInt(4);
                        VIBRATE=cursor.getInt(5);
                        SPEEDCALL=cursor.getInt(6);
                        SPEEDSMS=cursor.getInt(7);
                        REPEATSMS=cursor.getInt(8);
                        REPEATCALL=cursor.getInt(9);
                    } while (cursor.moveToNext());              }            }          if (cursor != null)
            {
                // The database and cursor are closed only when the cursor is not null.
                myDB.close();
                cursor.close();
            }        } catch (SQLException sqle) {
            // An SQLException, for example when table data is absent, reaches the caller.
            throw sqle;
        }
   }
    public void updateOnoff(int s)
    {
        this.openDatabase().close();
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("ONOFF", s);
        // A null where clause updates every row in data.
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateCALL(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("CALL", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }

    public void updateSMS(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("SMS", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateRingRing(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("RINGRING", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateSILENT(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("SILENT", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateVibrate(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("Vibrate", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateSPEEDCall(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("SPEEDCall", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateSPEEDSMS(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("SPEEDSMS", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateRepeatsms(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("RepeatSMS", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
    public void updateRepeatCALL(int s)
    {
        SQLiteDatabase myDB= this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("RepeatCALL", s);
        myDB.update("data", values, null, null);
        myDB.close();
    }
}
