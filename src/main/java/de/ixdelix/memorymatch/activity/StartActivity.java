/*
 * Shows the main menu: a title and three buttons that open the topic choice, the results list and
 * the settings screen, all set in the bundled ComicRelief font. onResume checks the lang_changed
 * flag that SettingsActivity sets after a language change, restarts this screen, and then clears
 * the flag so later resumes don't restart it again.
 */
package de.ixdelix.memorymatch.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;

public class StartActivity extends BaseActivity {
	TextView title;
	Button play;
	Button results;
	Button settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The language is applied before the layout is inflated, as in the other screens.
		setLanguageFromDB();
		setContentView(R.layout.start_activity);

		play = (Button) findViewById(R.id.play);
		title = (TextView) findViewById(R.id.title_button);
		results = (Button) findViewById(R.id.results);
		settings = (Button) findViewById(R.id.settings);

		Typeface typeface = Typeface.createFromAsset(getAssets(),"ComicRelief.ttf");
		play.setTypeface(typeface, Typeface.BOLD);
		results.setTypeface(typeface, Typeface.BOLD);
		title.setTypeface(typeface, Typeface.BOLD);
		settings.setTypeface(typeface, Typeface.BOLD);

		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TopicActivity.class);
			}
		});

		results.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ResultsActivity.class);

			}
		});

		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(SettingsActivity.class);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if(lang_changed){
			restartActivity(); 
			lang_changed = false;
		}
	}
}
