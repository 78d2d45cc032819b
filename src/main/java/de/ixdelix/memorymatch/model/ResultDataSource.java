package de.ixdelix.memorymatch.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * DataAccessObject for the Result object.
 */
public class ResultDataSource extends BaseDataSource {

    /**
     * Constructor.
     *
     * @param context
     *            the application context
     */
    public ResultDataSource(final Context context) {
        super(context);
    }

    /**
     * Create a new result entry.
     *
     * @param moves
     *            the number of moves to complete the level
     * @param result
     *            the result of the game played
     * @param level
     *            the level
     */
    public void createResultOnLevel(final int level, final int moves,
            final String result) {

        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.LEVEL, level);
        values.put(SQLiteHelper.MOVES, moves);
        values.put(SQLiteHelper.RESULT, result);

        open();
        // level is the primary key of best_results, so replace overwrites any earlier row for this
        // level. Each level holds at most one result.
        database.replace(SQLiteHelper.TABLE_BEST_RESULTS, null, values);
        close();
    }

    /**
     * Get all results for the given level.
     *
     * @return the list of results for this level or an empty list, never null
     */
    public ArrayList<Result> getResultForLevel(final int level) {
        // Stays empty when the cursor is null or no row matches. Because level is the primary key,
        // the list has at most one entry.
        ArrayList<Result> results = new ArrayList<Result>();

        open();

        String select = "SELECT * FROM " + SQLiteHelper.TABLE_BEST_RESULTS
            + " WHERE " + SQLiteHelper.LEVEL + "=" + level;
        Cursor cursor = database.rawQuery(select, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                results.add(cursorToResult(cursor));
            }
            // The cursor is closed before close() so it is not read after its database is
            // released.
            cursor.close();
        }

        close();

        return results;
    }

    /**
     * Convert the result coming from the database to an object.
     *
     * @return the result with the data from the cursor
     */
    private Result cursorToResult(final Cursor cursor) {
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        Result result = new Result();
        result.setLevel(cursor.getInt(cursor
                .getColumnIndex(SQLiteHelper.LEVEL)));
        result.setMoves(cursor.getInt(cursor
                .getColumnIndex(SQLiteHelper.MOVES)));
        result.setResult(cursor.getString(cursor
                .getColumnIndex(SQLiteHelper.RESULT)));
        return result;
    }
}
