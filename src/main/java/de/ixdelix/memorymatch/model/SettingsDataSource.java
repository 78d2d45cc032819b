package de.ixdelix.memorymatch.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SettingsDataSource extends BaseDataSource {

    /**
     * Constructor.
     *
     * @param context
     *            the application context
     */
    public SettingsDataSource(final Context context) {
        super(context);
    }

    /**
     * Create a new setting entry.
     *
     * @param name
     *            name of the setting
     * @param value
     *            the value of the setting
     */
    public void createSetting(final String name,
            final String value) {

        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.SETTING_NAME, name);
        values.put(SQLiteHelper.SETTING_VALUE, value);

        open();
        // No _id is given and no other column is unique, so replace inserts a new row every time.
        // Earlier values for the same name remain.
        database.replace(SQLiteHelper.TABLE_SETTINGS, null, values);
        close();
    }

    /**
     * Get the value of the setting with the given name.
     *
     * @return the value of the last matching setting, or null if there is none
     */
    public String getSetting(final String settingName) {
        // Stays null when no row matches.
        String setting = null;

        open();

        String select = "SELECT * FROM " + SQLiteHelper.TABLE_SETTINGS
            + " WHERE " + SQLiteHelper.SETTING_NAME + "=?";
        // String.valueOf turns a null name into the text "null", so that name is matched
        // literally.
        Cursor cursor = database.rawQuery(select,
                new String[] { String.valueOf(settingName) });
        if (cursor != null) {
            // Each matching row overwrites the last one, so the last row returned wins. The query
            // sets no ORDER BY.
            while (cursor.moveToNext()) {
                setting = cursorToSetting(cursor);
            }
            cursor.close();
        }

        close();

        return setting;
    }

    /**
     * Read the setting value from the current row of the cursor.
     *
     * @return the setting value from the cursor
     */
    private String cursorToSetting(final Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(SQLiteHelper.SETTING_VALUE));
    }
}
