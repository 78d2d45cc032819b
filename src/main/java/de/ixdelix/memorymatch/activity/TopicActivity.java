/*
 * Lets the player pick a card topic: each of the three buttons starts LevelActivity with a "topic"
 * extra holding a two-letter code, "an", "fl" or "fr". The screen applies the stored language
 * before inflating its layout, and it sets the bundled font on the heading and on the buttons.
 */
package de.ixdelix.memorymatch.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;

public class TopicActivity extends BaseActivity {

	Button animals;
	Button flowers;
	Button fruits;
	
	/**
	 * These values travel as the "topic" extra to LevelActivity. The "fr" here stands for the
	 * fruits topic and is separate from the French language code used in SettingsActivity.
	 */
	private static String TOPIC_ANIMALS = "an";
	
	private static String TOPIC_FLOWERS = "fl";
	
	private static String TOPIC_FRUITS = "fr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLanguageFromDB();
		setContentView(R.layout.topic_activity);
		
		animals = (Button) findViewById(R.id.animals);
		flowers = (Button) findViewById(R.id.flowers);
		fruits = (Button) findViewById(R.id.fruits);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(),"ComicRelief.ttf");
		TextView topic = (TextView) findViewById(R.id.topic);
		topic.setTypeface(typeface, Typeface.BOLD);
		animals.setTypeface(typeface, Typeface.BOLD);
		flowers.setTypeface(typeface, Typeface.BOLD);
		fruits.setTypeface(typeface, Typeface.BOLD);
		
		// The three listeners differ only in the topic code they put into the intent.
		animals.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicActivity.this, LevelActivity.class);
				intent.putExtra("topic", TOPIC_ANIMALS);
				TopicActivity.this.startActivity(intent);
			}});
		
		flowers.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicActivity.this, LevelActivity.class);
				intent.putExtra("topic", TOPIC_FLOWERS);
				TopicActivity.this.startActivity(intent);
			}});
		
		fruits.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicActivity.this, LevelActivity.class);
				intent.putExtra("topic", TOPIC_FRUITS);
				TopicActivity.this.startActivity(intent);
			}});
		
		
	}
}
