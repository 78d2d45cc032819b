/*
 * Finds the launcher activity through the package manager instead of naming a class, builds it,
 * and checks its title and the screen each of its three buttons starts.
 */
package de.ixdelix.memorymatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher activity of the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loads the class named in the resolved component; asSubclass fails if it is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals("Memory Match", ((TextView) menu.findViewById(R.id.title_button)).getText().toString());
		int[] buttons = { R.id.play, R.id.results, R.id.settings };
		Class<?>[] screens = { TopicActivity.class, ResultsActivity.class, SettingsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Each click's intent is removed as it is read, so the next button checks its own
			// intent.
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
