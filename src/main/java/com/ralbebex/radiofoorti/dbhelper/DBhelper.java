/*
 * Keeps broadcast schedule rows in a local SQLite database so they can be read back offline.
 * onCreate builds the single schedule table through create_Sync_Data_Table. InsertOfflineData adds
 * one row using a statement whose column and placeholder lists come from generateValuesForQuery,
 * and getOfflineSchedule turns every stored row into an OfflineSchedule. All three paths share the
 * db field; the insert and the read each open a handle into it and close it before returning, so a
 * later call reopens the database.
 */
package com.ralbebex.radiofoorti.dbhelper;

import static com.ralbebex.radiofoorti.config.Config.DAY;
import static com.ralbebex.radiofoorti.config.Config.END_TIME;
import static com.ralbebex.radiofoorti.config.Config.ID;
import static com.ralbebex.radiofoorti.config.Config.RJ_LIST;
import static com.ralbebex.radiofoorti.config.Config.SCHEDULE_TABLE;
import static com.ralbebex.radiofoorti.config.Config.SHOW_DESCRIPTION;
import static com.ralbebex.radiofoorti.config.Config.SHOW_NAME;
import static com.ralbebex.radiofoorti.config.Config.START_TIME;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.metadata.OfflineSchedule;

import java.util.ArrayList;
import java.util.List;

public class DBhelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "foorti";
    private static final int SCHEMA_VERSION = 1;
    private final String DB_PATH = "/databases/";
    Context mContext;
    SQLiteDatabase db;
    private static DBhelper instance;

    public DBhelper(Context context) {
        super(context, DB_NAME, null, SCHEMA_VERSION);
        mContext = context;
    }

    /**
     * Lazily creates one shared helper. The context passed on the first call is the one kept, and
     * later calls ignore theirs.
     */
    public static DBhelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new DBhelper(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Storing the database passed in by SQLiteOpenHelper lets create_Sync_Data_Table use it
        // directly. Calling getWritableDatabase from inside onCreate would re-enter the helper
        // while it is still opening.
        this.db = db;
        create_Sync_Data_Table();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void create_Sync_Data_Table() {
        if (db == null)
            db = getWritableDatabase();
        // There is no IF NOT EXISTS, so this throws when the table is already present. Because id
        // is INTEGER PRIMARY KEY, it aliases SQLite's rowid, which lets inserts leave it out and
        // still get a new value.
        db.execSQL("CREATE TABLE " + SCHEDULE_TABLE + " (" +
                ID + "\t" + "INTEGER PRIMARY KEY," +
                DAY + "\t" + "TEXT," +
                SHOW_NAME + "\t" + "TEXT," +
                SHOW_DESCRIPTION + "\t" + "TEXT," +
                START_TIME + "\t" + "TEXT," +
                END_TIME + "\t" + "TEXT," +
                RJ_LIST + "\t" + "TEXT" + ")");
        Log.d(String.valueOf(mContext), "Table created");

    }

    public void InsertOfflineData(String day,String show_name,String show_desc,String start_time,String end_time,String rj_list){
        db = getWritableDatabase();
        // The insert is kept only if setTransactionSuccessful is reached. Any exception, such as
        // bindString on a null argument, is printed and passed on to the caller, and endTransaction
        // then rolls back.
        db.beginTransaction();
        // This order fixes the placeholder positions: id is 1, day is 2, and so on up to rj_list
        // at 7.
        String[] columns = new String[]{ID,DAY,SHOW_NAME,
                SHOW_DESCRIPTION,START_TIME,END_TIME,RJ_LIST};
        try {
            String sql = "INSERT INTO " + SCHEDULE_TABLE + generateValuesForQuery(columns);
            SQLiteStatement stmt = db.compileStatement(sql);
            stmt.clearBindings();
            // the id column (index 1) is left unbound so SQLite assigns it
            int j=1;
            stmt.bindString(++j, day);
            stmt.bindString(++j, show_name);
            stmt.bindString(++j, show_desc);
            stmt.bindString(++j, start_time);
            stmt.bindString(++j, end_time);
            stmt.bindString(++j, rj_list);
            stmt.executeInsert();
            db.setTransactionSuccessful();
            Log.d("Schedule Inserted",stmt.toString());
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * Builds the column list and a matching run of ? placeholders, with a comma after every entry
     * except the last, counted by i. For {id, day, show_name} it returns (id,day,show_name) values
     * (?,?,?). An empty array gives () values (), and a null array is caught and returns null.
     */
    public String generateValuesForQuery(String[] columns) {
        try {
            int length = columns.length;
            int i = 1;
            String cols = "(";
            String binders = "(";
            for (String column : columns) {
                if (i == length) {
                    cols += column;
                    binders += "?";
                } else {
                    cols += column + ",";
                    binders += "?,";
                }
                i++;
            }
            cols += ")";
            binders += ")";
            return cols + " values " + binders;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<OfflineSchedule> getOfflineSchedule(){

        List<OfflineSchedule> offlineScheduleList = new ArrayList<>();
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + Config.SCHEDULE_TABLE,null);
        // An empty table makes moveToFirst return false, so the method returns an empty list.
        if (cursor.moveToFirst()){
            do {
                // The id column is not read. The constructor takes day, show name, description,
                // start time, end time and RJ list, in that order.
                OfflineSchedule offlineSchedule=new OfflineSchedule(
                       cursor.getString(cursor.getColumnIndex(DAY)),
                       cursor.getString(cursor.getColumnIndex(SHOW_NAME)),
                       cursor.getString(cursor.getColumnIndex(SHOW_DESCRIPTION)),
                       cursor.getString(cursor.getColumnIndex(START_TIME)),
                       cursor.getString(cursor.getColumnIndex(END_TIME)),
                       cursor.getString(cursor.getColumnIndex(RJ_LIST)));
                        offlineScheduleList.add(offlineSchedule);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return offlineScheduleList;
    }

}
