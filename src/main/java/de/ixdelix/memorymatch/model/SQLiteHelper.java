package de.ixdelix.memorymatch.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite helper to access the database.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    // database name
    private static final String DATABASE_NAME = "etemobile_mm.db";

    // database version
    private static final int DATABASE_VERSION = 17;

    // columns
    protected static final String ID = "_id";

    // table BEST_RESULTS
    protected static final String TABLE_BEST_RESULTS = "best_results";
    protected static final String LEVEL = "level";
    protected static final String MOVES = "moves";
    protected static final String RESULT = "result";
    // CREATE table best_results
    protected static final String CREATE_BEST_RESULTS_TABLE = "create table "
            + TABLE_BEST_RESULTS + "( " + LEVEL
            + " integer primary key," + MOVES + " integer not null, " + RESULT
            + " text not null);";

    // table SETTINGS
    protected static final String TABLE_SETTINGS = "settings";
    /**
     * setting_name has no unique constraint. Only _id is a key, and callers never set it.
     */
    protected static final String SETTING_NAME = "setting_name";
    protected static final String SETTING_VALUE = "setting_value";
    // CREATE table settings
    protected static final String CREATE_SETTINGS_TABLE = "create table if not exists "
            + TABLE_SETTINGS + "( " + ID
            + " integer primary key autoincrement," + SETTING_NAME
            + " text not null," + SETTING_VALUE + " text not null);";

    /**
     * Constructor.
     *
     * @param context
     *            the application context
     */
    public SQLiteHelper(final Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run on existing databases the next time they
        // are opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Both tables are created here.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {
        database.execSQL(CREATE_BEST_RESULTS_TABLE);
        database.execSQL(CREATE_SETTINGS_TABLE);
    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. Only the settings table is created
     * here, when it does not exist yet.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        Log.w(SQLiteHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL(CREATE_SETTINGS_TABLE);
    }
}
