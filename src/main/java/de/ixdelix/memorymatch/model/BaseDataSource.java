package de.ixdelix.memorymatch.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DataAccessObjects: opens and closes the database of the SQLiteHelper.
 */
public class BaseDataSource {

    // the database, set by open()
    protected SQLiteDatabase database;

    private final SQLiteHelper dbHelper;

    /**
     * Constructor.
     *
     * @param context
     *            the application context
     */
    public BaseDataSource(final Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * Open a writable database.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Close the database.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Delete every stored best result.
     */
    public void deleteAllResults() {
        open();
        database.delete(SQLiteHelper.TABLE_BEST_RESULTS, null, null);
        close();
    }
}
