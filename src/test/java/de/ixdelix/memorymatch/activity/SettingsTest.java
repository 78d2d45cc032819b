/*
 * Drives SettingsActivity's expandable list as a user would, by clicking flat positions worked out
 * from packed group and child positions. It then checks the stored settings and results, the
 * started intents, the dialogs and the toasts. Group 0 holds the languages, group 1 deletes all
 * results and group 2 holds contact entries. It reuses GameTest's open and click helpers.
 */
package de.ixdelix.memorymatch.activity;

import static de.ixdelix.memorymatch.activity.GameTest.click;
import static de.ixdelix.memorymatch.activity.GameTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ExpandableListView;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.LanguageModel;
import de.ixdelix.memorymatch.model.ResultDataSource;
import de.ixdelix.memorymatch.model.SettingsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The three settings, driven through the expandable list as a user taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shares the application context, so rows seeded here are the ones the activity reads and
	 * deletes.
	 */
	private final ResultDataSource results = new ResultDataSource(context);

	private static ExpandableListView list(SettingsActivity settings) {
		return (ExpandableListView) settings.findViewById(R.id.lang_sc);
	}

	private static void tapGroup(SettingsActivity settings, int group) {
		ExpandableListView list = list(settings);
		// The flat position depends on which groups are expanded. A child has one only while its
		// group is open, so tapGroup must come before tapChild.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
	}

	private static void tapChild(SettingsActivity settings, int group, int child) {
		ExpandableListView list = list(settings);
		list.performItemClick(null,
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the button posts, such as the deletion's toast, before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LanguageModel child(SettingsActivity settings, int group, int child) {
		// Reads the adapter's model instead of a view, so the rows need not be drawn.
		return (LanguageModel) list(settings).getExpandableListAdapter().getChild(group, child);
	}

	@Test
	public void languageClickStoresCodeAndRestartsScreens() {
		// Stored before switching language; its rating name must be rewritten in the new language.
		results.createResultOnLevel(2, 47, "stale");
		ActivityController<StartActivity> menu = Robolectric.buildActivity(StartActivity.class).setup();
		SettingsActivity settings = open(SettingsActivity.class, click(menu.get(), R.id.settings));

		assertEquals(3, list(settings).getExpandableListAdapter().getGroupCount());
		assertEquals(R.drawable.icon7, child(settings, 0, 0).getIcon());
		tapGroup(settings, 0);
		assertTrue(list(settings).isGroupExpanded(0));
		tapChild(settings, 0, 1);

		// The current-language icon moves to the tapped entry.
		assertEquals(R.drawable.icon7, child(settings, 0, 1).getIcon());
		assertEquals("de", new SettingsDataSource(context).getSetting("language"));
		assertEquals("Fortgeschritten", results.getResultForLevel(2).get(0).getResult());
		// The activity finishes and starts itself again so its views inflate in the new locale.
		assertTrue(settings.isFinishing());
		Intent restarted = shadowOf(settings).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), restarted.getComponent().getClassName());

		SettingsActivity next = open(SettingsActivity.class, restarted);
		assertEquals("de", next.getResources().getConfiguration().locale.getLanguage());
		assertEquals(R.drawable.icon_placeholder, child(next, 0, 0).getIcon());
		assertEquals(R.drawable.icon7, child(next, 0, 1).getIcon());

		// Pausing and resuming makes the main menu notice the change and restart too, now showing
		// German text.
		menu.pause().resume();
		assertTrue(menu.get().isFinishing());
		StartActivity german = open(StartActivity.class, shadowOf(menu.get()).getNextStartedActivity());
		assertEquals("Spielen", ((Button) german.findViewById(R.id.play)).getText().toString());
	}

	@Test
	public void deleteAllResultsAsksYesOrNo() {
		SettingsActivity settings = open(SettingsActivity.class, null);
		results.createResultOnLevel(1, 20, "Expert");

		tapGroup(settings, 1);
		// The negative answer keeps the result; the positive one deletes it and shows a toast.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, results.getResultForLevel(1).size());

		tapGroup(settings, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, results.getResultForLevel(1).size());
		assertEquals(context.getString(R.string.delete_all_results_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactUsOpensStorePageOrItsWebAddress() {
		SettingsActivity settings = open(SettingsActivity.class, null);
		tapGroup(settings, 2);
		assertTrue(child(settings, 2, 0).getLanguage().contains("email"));
		assertEquals(context.getString(R.string.rate_us), child(settings, 2, 1).getLanguage());

		// Unresolved intents start without error here, so the store-app address is started.
		tapChild(settings, 2, 1);
		assertEquals(Uri.parse("market://details?id=de.ixdelix.memorymatch"),
				shadowOf(settings).getNextStartedActivity().getData());

		// Nothing handles market:// now; only a browser handles the web address.
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=de.ixdelix.memorymatch");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// From now on, starting an intent that nothing handles throws. The second tap can only
		// succeed by starting the web address.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapChild(settings, 2, 1);
		assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
	}
}
