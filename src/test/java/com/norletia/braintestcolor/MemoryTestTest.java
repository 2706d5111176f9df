/*
 * Drives the memory test under Robolectric, moving the main looper's clock forward to reach the
 * moments when numbers hide or buttons act, and tapping the game view at ball centres. The cases
 * cover a full stage, retries after mistakes, the game modes and difficulty, achievements and
 * their storage, and a single-test run that ends on the Result screen. Fields set on app before a
 * start take effect in every activity started after them in the same test.
 */
package com.norletia.braintestcolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryTestTest {
	MyApp app = (MyApp)RuntimeEnvironment.getApplication();

	static void idle(long ms) {
		// Runs every main-looper task due within the span, so timed hiding and delayed buttons
		// fire as the clock passes them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	//A user's tap on the game view: down, then up
	static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tap(MemoryTest game, Ball ball) {
		tap(game.findViewById(R.id.game_view), ball.x, ball.y);
	}

	static List<Ball> balls(MemoryTest game) {
		List<Ball> list = new ArrayList<Ball>(game.balls);
		// Ascending number is the order in which the full-stage test taps the balls without a
		// mistake.
		list.sort(Comparator.comparingInt((Ball b) -> b.number));
		return list;
	}

	static Button button(Activity game) {
		return game.findViewById(R.id.go_further);
	}

	MemoryTest start() {
		return Robolectric.buildActivity(MemoryTest.class).setup().get();
	}

	//Touches the highest ball while a lower one is expected
	static void mistake(MemoryTest game) {
		List<Ball> balls = balls(game);
		tap(game, balls.get(balls.size() - 1));
	}

	@Test
	public void normalRunScoresStageAndGoesFurther() {
		MemoryTest game = start();
		List<Ball> balls = balls(game);
		assertEquals(4, balls.size());
		// Each pair of distinct balls must lie farther apart than the sum of their radii, so no
		// two overlap.
		for (Ball a : balls)
			for (Ball b : balls)
				assertTrue(a == b || a.getDistance(b.x, b.y) > a.r + b.r);

		//Starting the activity takes a few ms of the looper's clock
		idle(3150);
		assertFalse(balls.get(0).isHidden());
		// The balls are still shown at 3150 ms and all hidden 100 ms later, which pins the hide
		// delay between those two times.
		idle(100);
		for (Ball ball : balls)
			assertTrue(ball.isHidden());

		for (Ball ball : balls) {
			tap(game, ball);
			assertFalse(ball.isHidden());
		}
		assertEquals(4 + 3, app.memoryResult);
		assertEquals("Great! Go to next stage!", button(game).getText().toString());
		assertEquals(View.VISIBLE, button(game).getVisibility());

		// After 400 ms, a tap anywhere, here near the corner, starts a stage with one more ball
		// and hides the button.
		idle(400);
		tap(game.findViewById(R.id.game_view), 1, 1);
		assertEquals(5, game.balls.size());
		assertEquals(View.INVISIBLE, button(game).getVisibility());
	}

	@Test
	public void mistakesOfferRetriesThenNextTest() {
		MemoryTest game = start();
		idle(4000);
		// A tap away from every ball changes nothing: the lowest ball stays hidden, nothing is
		// scored, and the first mistake below still reports two retries left.
		tap(game.findViewById(R.id.game_view), 0, 0);
		assertTrue(balls(game).get(0).isHidden());
		assertEquals(0, app.memoryResult);

		for (int left = 2; left > 0; left--) {
			List<Ball> balls = balls(game);
			mistake(game);
			Ball touched = balls.get(balls.size() - 1);
			// A mistake reveals both the touched ball and the lowest one, in different colours.
			assertFalse(balls.get(0).isHidden() || touched.isHidden());
			assertNotEquals(balls.get(0).color, touched.color);
			assertEquals("Try again! (" + left + " more)", button(game).getText().toString());
			button(game).performClick();
			// Each retry is a stage with one ball fewer: four balls become three, then two.
			assertEquals(balls.size() - 1, game.balls.size());
			idle(5000);
		}

		// The third mistake leaves no retry, so the button ends the activity with RESULT_OK.
		mistake(game);
		assertEquals("Next test", button(game).getText().toString());
		button(game).performClick();
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
	}

	@Test
	public void modesAndDifficulty() {
		//Training: balls stay until Hide, no achievements
		app.gameMode = GameActivity.TRAINING_GAME;
		// With games at 9, a normal start unlocks Stubborn, as the achievements test shows;
		// training mode must leave it unstored.
		app.games = 9;
		MemoryTest game = start();
		idle(10000);
		assertFalse(balls(game).get(0).isHidden());
		assertEquals("Hide", button(game).getText().toString());
		button(game).performClick();
		assertTrue(balls(game).get(0).isHidden());
		assertFalse(app.achievements.isScore("Stubborn"));

		//Quick: half the delay, double points, no retry
		app.gameMode = GameActivity.QUICK_GAME;
		game = start();
		idle(1550);
		assertFalse(balls(game).get(0).isHidden());
		idle(100);
		tap(game, balls(game).get(0));
		assertEquals(2, app.memoryResult);
		mistake(game);
		assertEquals("Next test", button(game).getText().toString());

		//Easy: consecutive numbers
		app.difficulty = GameActivity.EASY_DIFFICULTY;
		game = start();
		for (int i = 0; i < 4; i++)
			assertEquals(i + 1, balls(game).get(i).number);
	}

	@Test
	public void achievementsUnlockOnceAndOutlastRestart() {
		// With games at 9, the start unlocks Stubborn; perception and math at 150, plus one
		// correct memory ball, unlock Einstein Beaten.
		app.games = 9;
		app.perceptionResult = 150;
		app.mathResult = 150;
		MemoryTest game = start();
		assertEquals("'Stubborn' achievement unlocked", ShadowToast.getTextOfLatestToast());
		idle(4000);
		tap(game, balls(game).get(0));
		assertTrue(app.achievements.isScore("Einstein Beaten"));

		int toasts = ShadowToast.shownToastCount();
		// Unlocking an achievement that is already stored shows no second toast.
		game.achievementsUnlocked("Stubborn");
		assertEquals(toasts, ShadowToast.shownToastCount());
		app.achievementsUnlocked("Painter");
		app.gameMode = GameActivity.TRAINING_GAME;
		// Once the mode is training, neither the activity's unlock call nor the application's
		// stores anything.
		game.achievementsUnlocked("Maniac");
		app.achievementsUnlocked("Nolife");

		AchievementsAdapter fresh = new AchievementsAdapter(app);
		fresh.open();
		assertTrue(fresh.isScore("Stubborn") && fresh.isScore("Painter"));
		assertFalse(fresh.isScore("Maniac") || fresh.isScore("Nolife"));
	}

	@Test
	public void singleTestRunEndsOnResult() {
		app.gameType = 1;
		app.currentGame = GameActivity.MEMORY_TEST;
		MemoryTest game = start();
		idle(4000);
		tap(game, balls(game).get(0));
		// One correct ball scores 1; three mistakes then use up the retries, and the last click
		// starts Result.
		for (int i = 0; i < 3; i++) {
			mistake(game);
			button(game).performClick();
			idle(5000);
		}
		assertEquals("Finish", button(game).getText().toString());

		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Result.class.getName(), intent.getComponent().getClassName());
		Result result = Robolectric.buildActivity(Result.class, intent).setup().get();
		TextView text = (TextView)((ViewGroup)result.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Your score: 1", text.getText().toString());
		Cursor c = app.scoreboardDb.fetchAllScores("memory");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(1, c.getInt(c.getColumnIndex("score")));

		tap(text, 10, 10);
		assertTrue(result.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		// Handing Result's RESULT_OK back to the memory test makes it finish with RESULT_OK as
		// well.
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
	}
}
