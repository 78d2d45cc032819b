/*
 * Shared base for the game's screens. It holds the board-size constants for each difficulty and
 * orientation. It also has helpers to start or restart a screen, to apply a locale read from the
 * settings store, and to show a yes/no dialog. The screens shown here call setLanguageFromDB
 * before setContentView, so their layouts inflate with the stored language's strings.
 */
package de.ixdelix.memorymatch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.SettingsDataSource;

import java.util.Locale;

public class BaseActivity extends Activity {
	
	/**
	 * Card counts per difficulty. Each is even because every picture is placed twice, and
	 * PlayActivity compares the count it receives against these to pick the level.
	 */
	protected static int NUMBER_IMAGES_EASY = 16;
	protected static int NUMBER_IMAGES_MEDIUM = 20;
	protected static int NUMBER_IMAGES_HARD = 30;
	protected static int NUMBER_IMAGES_EXTRA_HARD = 36;
	
	/**
	 * Column counts per level. The landscape set below currently holds the same values.
	 */
	protected static int EASY_WIDTH = 4;
	protected static int MEDIUM_WIDTH = 5;
	protected static int HARD_WIDTH = 6;
	protected static int EXTRA_HARD_WIDTH = 6;
	
	protected static int EASY_WIDTH_LAND = 4;
	protected static int MEDIUM_WIDTH_LAND = 5;
	protected static int HARD_WIDTH_LAND = 6;
	protected static int EXTRA_HARD_WIDTH_LAND = 6;
	
	// the number of images must be divisible by the width, otherwise the grid is incomplete
	protected static int EASY_HEIGHT = NUMBER_IMAGES_EASY/EASY_WIDTH;
	/**
	 * Rows come from integer division: 16/4 = 4, 20/5 = 4, 30/6 = 5 and 36/6 = 6.
	 */
	protected static int MEDIUM_HEIGHT = NUMBER_IMAGES_MEDIUM/MEDIUM_WIDTH;
	protected static int HARD_HEIGHT = NUMBER_IMAGES_HARD/HARD_WIDTH;
	protected static int EXTRA_HARD_HEIGHT = NUMBER_IMAGES_EXTRA_HARD/EXTRA_HARD_WIDTH;
	
	protected static int EASY_HEIGHT_LAND = NUMBER_IMAGES_EASY/EASY_WIDTH_LAND;
	protected static int MEDIUM_HEIGHT_LAND = NUMBER_IMAGES_MEDIUM/MEDIUM_WIDTH_LAND;
	protected static int HARD_HEIGHT_LAND = NUMBER_IMAGES_HARD/HARD_WIDTH_LAND;
	protected static int EXTRA_HARD_HEIGHT_LAND = NUMBER_IMAGES_EXTRA_HARD/EXTRA_HARD_WIDTH_LAND;
	
	protected void startActivity(Class<?> classToStart) {
		Intent intent = new Intent(this, classToStart);
		startActivity(intent);
	}
	protected static boolean lang_changed = false;
	/**
	 * Reopens the current screen with the intent that started it, so its extras carry over. finish
	 * runs first, then startActivity launches a fresh instance that runs onCreate again.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
		finish(); 
		startActivity(intent);
	}
	
	/**
	 * Sets both the JVM default locale and this activity's resource configuration, so only strings
	 * loaded after the call use the new language. Views that are already inflated keep their text.
	 */
	public void setLanguage(String languageToLoad) {
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		
		Resources res = getResources();
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
	
	/**
	 * Reads the "language" setting; when it is null, the current locale is kept.
	 */
	public void setLanguageFromDB() {
		// init language from db
		SettingsDataSource settingsDataSource = new SettingsDataSource(this);
		String languageValueDB = settingsDataSource
				.getSetting("language");
		if (languageValueDB != null) {
			setLanguage(languageValueDB);
		}
	}

	/**
	 * Creates a yes no dialog
	 */
	public void createYesNoDialog(Context context, String title, String text,
			DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		// Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons has
		// to be pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text).setTitle(title).setCancelable(false)
				.setPositiveButton(R.string.yes, yesListener)
				.setNegativeButton(R.string.no, noListener);
		AlertDialog alert = builder.create();
		alert.show();
	}

}
