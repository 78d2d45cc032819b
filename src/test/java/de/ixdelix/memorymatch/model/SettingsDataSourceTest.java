/*
 * Checks SettingsDataSource: null before any write, the newest value per name, and that settings
 * survive when the helper opens a file made at an older version.
 */
package de.ixdelix.memorymatch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsDataSourceTest {

	@Test
	public void nullWhenNothingStoredAndLastStoredValueWins() {
		SettingsDataSource settings = new SettingsDataSource(RuntimeEnvironment.getApplication());
		assertNull(settings.getSetting("language"));
		settings.createSetting("language", "fr");
		settings.createSetting("other", "x");
		// The later write to the same name wins, even with another name written in between.
		settings.createSetting("language", "ja");
		assertEquals("ja", settings.getSetting("language"));
	}

	@Test
	public void upgradeKeepsSettingsTableOfEarlierVersion() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds the file the helper opens, with both tables and a stored setting.
		SQLiteDatabase old = context.openOrCreateDatabase("etemobile_mm.db", Context.MODE_PRIVATE, null);
		old.execSQL(SQLiteHelper.CREATE_BEST_RESULTS_TABLE);
		old.execSQL(SQLiteHelper.CREATE_SETTINGS_TABLE);
		old.execSQL("insert into settings (setting_name, setting_value) values (?, ?)", new Object[] { "language", "de" });
		// Stores 16 as the file's version, which SQLiteOpenHelper compares with its own when it
		// next opens the file.
		old.setVersion(16);
		old.close();
		assertEquals("de", new SettingsDataSource(context).getSetting("language"));
	}
}
