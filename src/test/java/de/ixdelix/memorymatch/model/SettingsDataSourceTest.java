package de.ixdelix.memorymatch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
		settings.createSetting("language", "ja");
		assertEquals("ja", settings.getSetting("language"));
	}
}
