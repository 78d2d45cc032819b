/*
 * Runs one memory game. onCreate reads the card count and topic from the intent extras, maps the
 * count to a level and grid shape, builds a shuffled list of paired picture ids, and connects a
 * GridView to an ImageAdapter. A click listener flips cards two at a time: matched pairs stay face
 * up, and mismatches turn back after 400 ms. When every pair is found, it shows a rating toast and
 * stores the move count if it beats the saved best for that level. The static getResultName
 * helpers turn a move count into a rating string.
 */
package de.ixdelix.memorymatch.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.Result;
import de.ixdelix.memorymatch.model.ResultDataSource;

import java.util.ArrayList;
import java.util.Collections;

public class PlayActivity extends BaseActivity {

	int numberImages;
	int widthImages;
	int heightImages;
	int level;
	String topic;
	GridView gridView;
	TextView textView;
	/**
	 * Hidden face of each grid position: entry i is the drawable shown when cell i is turned over.
	 * initImageArray fills it before the adapter exists.
	 */
	private ArrayList<Integer> iconIds = new ArrayList<Integer>();

	/**
	 * For a given file name returns the integer value of the drawable with this
	 * name
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getDrawable(Context context, String name) {
		// getIdentifier looks the name up among this package's drawable resources and returns 0
		// when no such resource exists.
		Resources resources = context.getResources();
		return resources.getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * Adds unique random images of the given topic to the list
	 * 
	 */
	private void initImageArray() {
		// Half as many distinct pictures as cards, e.g. 20 cards need 10 pictures. An odd count
		// would leave the last card without an entry in iconIds.
		int numberUniqueImages = numberImages / 2;

		// get image array depending on topic

		int numberImagesForTopic = 23;
		// Size of each topic's picture pool; resource names run from topic plus 0 up to topic plus
		// one less than this count.
		switch (topic) {
		case "fl":
			numberImagesForTopic = 25;
			break;
		case "fr":
			numberImagesForTopic = 25;
			break;
		case "an":
			numberImagesForTopic = 23;
			break;
		default:
			numberImagesForTopic = 23;
			break;

		}

		// a random index array
		ArrayList<Integer> indices = new ArrayList<Integer>();
		// Shuffling 0 to pool-1 and taking the first numberUniqueImages entries draws distinct
		// pictures with no repeats. The pool must hold at least that many; the largest board needs
		// 18.
		for (int i = 0; i < numberImagesForTopic; i++) {
			indices.add(i);
		}
		Collections.shuffle(indices);

		// number of playable images = number of cards on board game
		// the more cards the greater the number of images from which must be
		// randomply drawn
		// each picture occurs twice
		for (int i = 0; i < numberUniqueImages; i++) {
			int index = indices.get(i);

			// The resource name is the topic plus the index, e.g. topic "an" with index 7 gives
			// "an7".
			int drawable = getDrawable(this, this.topic + index);

			// add image twice to icons array
			iconIds.add(drawable);
			iconIds.add(drawable);
		}

		// shuffle the array before giving it to the adapter
		Collections.shuffle(iconIds);
		Collections.shuffle(iconIds);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguageFromDB();
		setContentView(R.layout.play_activity);

		// Created before the listener below, which reads it when a game ends.
		resultDataSource = new ResultDataSource(getApplicationContext());

		gridView = (GridView) findViewById(R.id.gridView1);
		textView = (TextView) findViewById(R.id.playing);

		// get data from other activity
		Bundle data = getIntent().getExtras();

		// level and the grid size are set only when this count equals one of the four constants
		// checked below.
		numberImages = data.getInt("number_images"); // variable defined
		// elsewhere
		topic = data.getString("topic");

		// calculate the image dimensions
		int orientation = this.getResources().getConfiguration().orientation;

		// For example, 20 cards in portrait give level 2, 5 columns and 4 rows.
		if (numberImages == NUMBER_IMAGES_EASY) {
			level = 1;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				widthImages = EASY_WIDTH_LAND;
				heightImages = EASY_HEIGHT_LAND;
			} else {
				widthImages = EASY_WIDTH;
				heightImages = EASY_HEIGHT;
			}
		}
		if (numberImages == NUMBER_IMAGES_MEDIUM) {
			level = 2;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				widthImages = MEDIUM_WIDTH_LAND;
				heightImages = MEDIUM_HEIGHT_LAND;
			} else {
				widthImages = MEDIUM_WIDTH;
				heightImages = MEDIUM_HEIGHT;
			}
		}
		if (numberImages == NUMBER_IMAGES_HARD) {
			level = 3;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				widthImages = HARD_WIDTH_LAND;
				heightImages = HARD_HEIGHT_LAND;
			} else {
				widthImages = HARD_WIDTH;
				heightImages = HARD_HEIGHT;
			}
		}
		if (numberImages == NUMBER_IMAGES_EXTRA_HARD) {
			level = 4;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				widthImages = EXTRA_HARD_WIDTH_LAND;
				heightImages = EXTRA_HARD_HEIGHT_LAND;
			} else {
				widthImages = EXTRA_HARD_WIDTH;
				heightImages = EXTRA_HARD_HEIGHT;
			}
		}

		// Must run after topic and numberImages are set and before the listener, which looks up
		// iconIds by grid position.
		initImageArray();

		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getResources().getDisplayMetrics().heightPixels;

		int imageWidth;

		// Cell size is the screen's height (landscape) or width (portrait) minus a margin, divided
		// by the column count. For example, a 1080-pixel-wide portrait screen with 5 columns gives
		// (1080 - 40) / 5 = 208 pixels.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageWidth = (heightPixels - 80) / widthImages;
		} else {
			imageWidth = (widthPixels - 40) / widthImages;
		}

		final ImageAdapter imageAdapter = new ImageAdapter(this, numberImages,
				imageWidth);

		/*
		 * configuration of the gridView which shows the playable images
		 */
		gridView.setAdapter(imageAdapter);
		gridView.setNumColumns(widthImages);

		// space between columns
		gridView.setVerticalSpacing(2);
		gridView.setHorizontalSpacing(2);

		// inScaled false decodes at the drawable's stored pixel size; createScaledBitmap then fits
		// the bitmap to the cell.
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inScaled = false;

		final int imageSize = imageWidth;

		// The state for one game lives in this listener. drawableId1 is -1 while no card of the
		// current pair is turned, previousPosition remembers the last clicked cell, and the
		// counters drive the end-of-game check.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int drawableId1 = -1;
			int drawableId2 = -1;
			ImageView img1 = null;
			ImageView img2 = null;

			int previousPosition = -1;
			int countMoves = 0;
			int countCorrect = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Every click counts as a move, so a flawless 16-card game takes 16 moves.
				countMoves++; // one click = one move
				textView.setText(getString(R.string.moves_) + countMoves);

				// case first image was clicked
				if (drawableId1 == -1) {
					// The clicked view shows the decoded bitmap at once. The adapter entry is also
					// set, so a later redraw keeps the face.
					img1 = (ImageView) v;
					drawableId1 = iconIds.get(position);

					// get the image and resize it
					Bitmap bitmap = BitmapFactory.decodeResource(
							getApplicationContext().getResources(),
							drawableId1, options);
					bitmap = Bitmap.createScaledBitmap(bitmap, imageSize,
							imageSize, true);

					img1.setPadding(1, 1, 1, 1);
					img1.setImageBitmap(bitmap);

					// Disabled so the same card cannot serve as the second pick of its own pair.
					imageAdapter.setEnabled(position, false);
					imageAdapter.shownIconIds[position] = drawableId1;

					// case second image was clicked
				} else {
					img2 = (ImageView) v;
					drawableId2 = iconIds.get(position);
					Bitmap bm = BitmapFactory.decodeResource(
							getApplicationContext().getResources(),
							drawableId2, options);
					bm = Bitmap.createScaledBitmap(bm, imageSize, imageSize,
							true);

					img2.setPadding(1, 1, 1, 1);
					img2.setImageBitmap(bm);

					imageAdapter.setEnabled(position, false);
					imageAdapter.shownIconIds[position] = drawableId2;

					// MATCH
					if (drawableId1 == drawableId2) {
						countCorrect += 1;

						System.out.println("testa match!");

						drawableId1 = -1;
						drawableId2 = -1;

					} else {
						// not a match!
						drawableId1 = -1;
						drawableId2 = -1;

						// finals needed for inner class; previousPosition still holds the first card
						// of this pair.
						final int finalPosition1 = previousPosition;
						final int finalPosition2 = position;
						// The Handler is bound to the UI thread's looper, so after 400 ms the
						// Runnable edits the adapter arrays on that thread. Because both ids were
						// already reset, clicks during the delay start a new pair.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								imageAdapter.shownIconIds[finalPosition1] = R.drawable.button6;

								imageAdapter.shownIconIds[finalPosition2] = R.drawable.button6;

								// Both cards become clickable again only once they are face down.
								imageAdapter.setEnabled(finalPosition2, true);
								imageAdapter.setEnabled(finalPosition1, true);
								// The redraw makes getView show the card back for both cells
								// again, read from shownIconIds.
								imageAdapter.notifyDataSetChanged();
							}
						}, 400);

					}

				}

				// Set after both branches. On the next click, which is a second pick, it still
				// holds the first card's position when the mismatch branch reads it.
				previousPosition = position;

				// All pairs are found, e.g. 10 matches for 20 cards. This is checked after every
				// click.
				if (countCorrect == numberImages / 2) {

					String result = getResultName(countMoves, level, PlayActivity.this);
					final Toast toast = Toast.makeText(
							getApplicationContext(),
							getString(R.string.game_over, countMoves, result),
							Toast.LENGTH_LONG);
					toast.show();

					// Cancels the long toast after 3 seconds.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							toast.cancel();
						}
					}, 3000);

					
					
					// Only the first stored result for the level is compared. A new entry is
					// written when none exists or when this game used fewer moves, e.g. 24 moves
					// against a stored 28.
					ArrayList<Result> results = resultDataSource
							.getResultForLevel(level);

					if (results.size() == 0) {
						resultDataSource.createResultOnLevel(level, countMoves, result);
					} else {
						Result r = results.get(0);
						int resultMoves = r.getMoves();
						if (resultMoves > countMoves) {
							resultDataSource.createResultOnLevel(level, countMoves, result);
						}
					}

				}

			}
		});

	}

	/**
	 * Assigned in onCreate and null before that.
	 */
	public ResultDataSource resultDataSource;

	
	/**
	 * Levels 1 to 4 use their own thresholds; any other level falls back to level 1's.
	 */
	public static String getResultName(int countMoves, int level, Context context) {
		String resultName;
		switch (level) {
		case 1:
			resultName = getResultNameLevel1(countMoves, context);
			break;
		case 2:
			resultName = getResultNameLevel2(countMoves, context);
			break;
		case 3:
			resultName = getResultNameLevel3(countMoves, context);
			break;
		case 4:
			resultName = getResultNameLevel4(countMoves, context);
			break;
		default:
			resultName = getResultNameLevel1(countMoves, context);
			break;

		}
		return resultName;
	}
	
	/**
	 * Each tier includes its upper bound. For level 1, 30 moves or fewer is expert, 31 to 35
	 * advanced, 36 to 50 intermediate, and anything above is beginner.
	 */
	public static String getResultNameLevel1(int countMoves, Context context) {
		if (countMoves <= 30) {
			return context.getString(R.string.expert);
		} else if (countMoves > 30 && countMoves <= 35) {
			return context.getString(R.string.advanced);
		} else if (countMoves > 35 && countMoves <= 50) {
			return context.getString(R.string.intermediate);
		} else {
			return context.getString(R.string.beginner);
		}
	}

	/**
	 * Same four tiers with thresholds 45, 50 and 60, so 48 moves rates advanced.
	 */
	public static String getResultNameLevel2(int countMoves, Context context) {
		if (countMoves <= 45) {
			return context.getString(R.string.expert);
		} else if (countMoves > 45 && countMoves <= 50) {
			return context.getString(R.string.advanced);
		} else if (countMoves > 50 && countMoves <= 60) {
			return context.getString(R.string.intermediate);
		} else {
			return context.getString(R.string.beginner);
		}
	}

	/**
	 * Same four tiers with thresholds 80, 90 and 130, so 85 moves rates advanced.
	 */
	public static String getResultNameLevel3(int countMoves, Context context) {
		if (countMoves <= 80) {
			return context.getString(R.string.expert);
		} else if (countMoves > 80 && countMoves <= 90) {
			return context.getString(R.string.advanced);
		} else if (countMoves > 90 && countMoves <= 130) {
			return context.getString(R.string.intermediate);
		} else {
			return context.getString(R.string.beginner);
		}
	}

	/**
	 * Same four tiers with thresholds 100, 125 and 200, so 126 moves rates intermediate.
	 */
	public static String getResultNameLevel4(int countMoves, Context context) {
		if (countMoves <= 100) {
			return context.getString(R.string.expert);
		} else if (countMoves > 100 && countMoves <= 125) {
			return context.getString(R.string.advanced);
		} else if (countMoves > 125 && countMoves <= 200) {
			return context.getString(R.string.intermediate);
		} else {
			return context.getString(R.string.beginner);
		}
	}
}
