/*
 * Robolectric tests that drive the game through its own screens. Each activity is opened from the
 * intent the previous screen started. Cards are tapped with real touch events, and the paused main
 * looper is advanced so delayed work such as turning cards back runs. A card's face is read as the
 * colour of its middle pixel, so faces are compared without knowing which image is drawn. play
 * finishes a board as a player with perfect memory and returns the moves, which other tests match
 * against the toast and the stored best result.
 */
package de.ixdelix.memorymatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.ResultDataSource;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The game path: topic and level choosers, the board and its best result.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The same application context the activities use, so the database they write is the one read
	 * back here.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs the activity through create, start, resume and making it visible, so views are
	 * laid out before any tap. Static so SettingsTest can reuse it.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns and removes the intent that the click started, or null if none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Moves the paused main looper's clock forward, running every delayed post that falls due in
	 * that time.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Touches a card as a finger does and waits until the grid has handled the tap. */
	private static void tap(GridView grid, int position) {
		View card = grid.getChildAt(position);
		// getLeft and getTop are relative to the grid, so this is the card's centre in the grid's
		// own coordinates.
		float x = card.getLeft() + card.getWidth() / 2f;
		float y = card.getTop() + card.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up share one timestamp, so the grid sees a tap rather than a long press.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// The grid runs its item click only after the pressed-state delay; idling that long makes
		// the click handler finish before tap returns.
		idle(ViewConfiguration.getPressedStateDuration());
	}

	/** What a player sees on a card: the colour in its middle. */
	private static int face(GridView grid, int position) {
		// Assumes every card is an ImageView holding a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) grid.getChildAt(position)).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private PlayActivity easyAnimalsBoard() {
		TopicActivity topics = open(TopicActivity.class, null);
		LevelActivity levels = open(LevelActivity.class, click(topics, R.id.animals));
		return open(PlayActivity.class, click(levels, R.id.easy));
	}

	/**
	 * Plays to the end as a player who remembers every face seen, checking the board's rules on
	 * the way; returns the moves.
	 */
	private int play(PlayActivity board) {
		GridView grid = (GridView) board.findViewById(R.id.gridView1);
		TextView moves = (TextView) board.findViewById(R.id.playing);
		// All cards start face down, so card 0 gives the back colour.
		int back = face(grid, 0);
		int cards = grid.getCount();
		// 0 marks a card not yet seen.
		int[] faces = new int[cards];
		boolean[] done = new boolean[cards];
		int taps = 0;
		int mismatches = 0;
		for (int p = 0; p < cards; p++) {
			if (done[p]) {
				continue;
			}
			tap(grid, p);
			faces[p] = face(grid, p);
			assertNotEquals(back, faces[p]);
			// The counter must go up with this tap and show the moves prefix followed by the
			// count.
			assertEquals(board.getString(R.string.moves_) + ++taps, moves.getText().toString());
			// The second card defaults to the next one, unless an earlier seen, unmatched card
			// shows the same face.
			int q = p + 1;
			for (int i = 0; i < cards; i++) {
				if (i != p && !done[i] && faces[i] == faces[p]) {
					q = i;
				}
			}
			// Skips cards already seen with another face, so a blind second tap always uncovers an
			// unseen card.
			while (faces[q] != 0 && faces[q] != faces[p]) {
				q++;
			}
			tap(grid, q);
			faces[q] = face(grid, q);
			assertNotEquals(back, faces[q]);
			taps++;
			if (faces[q] == faces[p]) {
				done[p] = done[q] = true;
				// Tapping an open, matched card must change neither the counter nor its face. This
				// is checked only while fewer taps than cards have been made.
				if (taps < cards) {
					tap(grid, q);
					assertEquals(board.getString(R.string.moves_) + taps, moves.getText().toString());
					assertEquals(faces[q], face(grid, q));
				}
			} else {
				mismatches++;
				// Gives the board's delayed turn-back of a mismatched pair time to run.
				idle(400);
				assertEquals(back, face(grid, p));
				assertEquals(back, face(grid, q));
			}
		}
		// Ensures this game took the mismatch path at least once.
		assertTrue(mismatches > 0);
		// Each counted tap added one move, so taps equals the moves shown.
		return taps;
	}

	@Test
	public void choosersOpenBoardOfEachLevel() {
		TopicActivity topics = open(TopicActivity.class, null);
		// Parallel arrays: topic buttons map to topic codes. Level buttons map to card and column
		// counts, for example easy gives 16 cards in 4 columns and extra hard 36 in 6.
		int[] topicButtons = { R.id.animals, R.id.flowers, R.id.fruits };
		String[] topicCodes = { "an", "fl", "fr" };
		int[] levelButtons = { R.id.easy, R.id.medium, R.id.hard, R.id.extra_hard };
		int[] cards = { 16, 20, 30, 36 };
		int[] columns = { 4, 5, 6, 6 };
		for (int t = 0; t < topicButtons.length; t++) {
			Intent chooseLevel = click(topics, topicButtons[t]);
			assertEquals(LevelActivity.class.getName(), chooseLevel.getComponent().getClassName());
			LevelActivity levels = open(LevelActivity.class, chooseLevel);
			for (int l = 0; l < levelButtons.length; l++) {
				Intent startGame = click(levels, levelButtons[l]);
				assertEquals(topicCodes[t], startGame.getStringExtra("topic"));
				GridView grid = (GridView) open(PlayActivity.class, startGame).findViewById(R.id.gridView1);
				assertEquals(cards[l], grid.getCount());
				assertEquals(columns[l], grid.getNumColumns());
				int back = face(grid, 0);
				// Only children that are on screen have views, so only those cards are checked
				// face down.
				for (int i = 0; i < grid.getChildCount(); i++) {
					assertEquals(back, face(grid, i));
				}
			}
		}
	}

	@Test
	public void mismatchedCardsStayShutUntilTurnedBack() {
		PlayActivity board = easyAnimalsBoard();
		GridView grid = (GridView) board.findViewById(R.id.gridView1);
		TextView moves = (TextView) board.findViewById(R.id.playing);
		int back = face(grid, 0);
		// Starts at -2 so the first pass taps cards 0 and 1. Later passes step through adjacent
		// pairs until a pair does not match.
		int first = -2;
		do {
			first += 2;
			tap(grid, first);
			tap(grid, first + 1);
		} while (face(grid, first) == face(grid, first + 1));
		// A third tap while the mismatched pair is still open must add no move: the count stays at
		// first + 2.
		tap(grid, first);
		assertEquals(board.getString(R.string.moves_) + (first + 2), moves.getText().toString());
		idle(400);
		assertEquals(back, face(grid, first));
		assertEquals(back, face(grid, first + 1));
		// A card turned back can be revealed again.
		tap(grid, first);
		assertNotEquals(back, face(grid, first));
	}

	@Test
	public void revealedCardKeepsItsFaceWhenScrolledAwayAndBack() {
		// Landscape shortens the screen, so the 36-card grid has to scroll; the next assertions
		// check that it does.
		RuntimeEnvironment.setQualifiers("+land");
		TopicActivity topics = open(TopicActivity.class, null);
		LevelActivity levels = open(LevelActivity.class, click(topics, R.id.fruits));
		GridView grid = (GridView) open(PlayActivity.class, click(levels, R.id.extra_hard)).findViewById(R.id.gridView1);
		int back = face(grid, 0);
		tap(grid, 0);
		int shown = face(grid, 0);
		assertNotEquals(back, shown);
		assertTrue(grid.canScrollList(1));
		// Scrolls far past both ends, so card 0's view is recycled. Its face must then be restored
		// from the board's state.
		grid.scrollListBy(10000);
		grid.scrollListBy(-10000);
		assertEquals(0, grid.getFirstVisiblePosition());
		assertEquals(shown, face(grid, 0));
	}

	@Test
	public void wholeGameEndsWithToastAndStoredResult() {
		int moves = play(easyAnimalsBoard());

		String rating = PlayActivity.getResultName(moves, 1, context);
		assertEquals(context.getString(R.string.game_over, moves, rating), ShadowToast.getTextOfLatestToast());

		TableLayout table = (TableLayout) open(ResultsActivity.class, null).findViewById(R.id.tableSample);
		for (int level = 1; level <= 4; level++) {
			// The last four rows are levels 1 to 4. For example, level 1 is the row at childCount
			// - 4 and level 4 the last row.
			TableRow row = (TableRow) table.getChildAt(table.getChildCount() - 5 + level);
			String[] expected = level == 1 ? new String[] { "1", "" + moves, rating }
					: new String[] { "" + level, "-", "-" };
			for (int i = 0; i < 3; i++) {
				assertEquals(expected[i], ((TextView) row.getChildAt(i)).getText().toString());
			}
		}
	}

	@Test
	public void onlyFewerMovesReplaceBestResult() {
		ResultDataSource results = new ResultDataSource(context);
		// A stored best of 1 move cannot be beaten, so it stays. The later best of 999 is always
		// beaten.
		results.createResultOnLevel(1, 1, "best");
		play(easyAnimalsBoard());
		assertEquals(1, results.getResultForLevel(1).get(0).getMoves());

		results.createResultOnLevel(1, 999, "worst");
		int moves = play(easyAnimalsBoard());
		assertEquals(moves, results.getResultForLevel(1).get(0).getMoves());
	}

	@Test
	public void ratingBandsAtTheirEdges() {
		String e = context.getString(R.string.expert);
		String a = context.getString(R.string.advanced);
		String i = context.getString(R.string.intermediate);
		String b = context.getString(R.string.beginner);
		// level, then the last moves of expert, advanced and intermediate
		int[][] edges = { { 1, 30, 35, 50 }, { 2, 45, 50, 60 }, { 3, 80, 90, 130 }, { 4, 100, 125, 200 },
				{ 0, 30, 35, 50 }, { 5, 30, 35, 50 } };
		for (int[] edge : edges) {
			String[] names = { e, a, a, i, i, b };
			int[] moves = { edge[1], edge[1] + 1, edge[2], edge[2] + 1, edge[3], edge[3] + 1 };
			for (int k = 0; k < moves.length; k++) {
				assertEquals("level " + edge[0] + ", " + moves[k] + " moves", names[k],
						PlayActivity.getResultName(moves[k], edge[0], context));
			}
		}
	}
}
