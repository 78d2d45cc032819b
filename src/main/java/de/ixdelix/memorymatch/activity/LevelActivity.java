/*
 * Sets up the level screen: it loads the stored language and the layout, applies one asset font to
 * the title and the four level buttons, and gives each button a click handler bound to its own
 * board size.
 */
package de.ixdelix.memorymatch.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;

/**
 * Level chooser. Each button opens PlayActivity with the "topic" passed on and the board size of
 * its level in "number_images".
 */
public class LevelActivity extends BaseActivity {

	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLanguageFromDB();
		setContentView(R.layout.level_activity);

		// Loaded once and shared by the title and every button, so it must be set before the
		// initLevelButton calls, which read it.
		typeface = Typeface.createFromAsset(getAssets(),"ComicRelief.ttf");
		TextView level = (TextView) findViewById(R.id.level);
		level.setTypeface(typeface, Typeface.BOLD);

		initLevelButton(R.id.easy, NUMBER_IMAGES_EASY);
		initLevelButton(R.id.medium, NUMBER_IMAGES_MEDIUM);
		initLevelButton(R.id.hard, NUMBER_IMAGES_HARD);
		initLevelButton(R.id.extra_hard, NUMBER_IMAGES_EXTRA_HARD);
	}

	/**
	 * numberImages is final so the anonymous listener can capture it, and each button keeps its
	 * own value.
	 */
	private void initLevelButton(int buttonId, final int numberImages) {
		Button button = (Button) findViewById(buttonId);
		button.setTypeface(typeface, Typeface.BOLD);
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LevelActivity.this, PlayActivity.class);
				// The topic is read from this activity's intent at click time and forwarded
				// unchanged; if it is absent, null is passed on.
				intent.putExtra("topic", getIntent().getStringExtra("topic"));
				intent.putExtra("number_images", numberImages);
				LevelActivity.this.startActivity(intent);
			}});
	}
}
