package com.norletia.braintestcolor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

//Parent to game activities
public class GameActivity extends Activity {
	protected Set<Ball> balls = new HashSet<Ball>(); 
	protected int bSize;
	protected FrameLayout layout;
	protected int width;
	protected int height;
	protected Random rand = new Random();
	protected Button goFurther;
	protected MyApp appState;
	protected MemoryTestLogic testLogic;

	public static final int BONUS_GAME = 4;
	public static final int TRAINING_GAME = 2;
	public static final int COLOR_GAME = 5;
	public static final int MATH_TEST = 3;
	public static final int PERCEPTION_TEST = 2;
	public static final int MEMORY_TEST = 1;
	public static final int NORMAL_GAME = 0;
	public static final int WHOLE_GAME = 0;
	public static final int QUICK_GAME = 1;

	public static final int EASY_DIFFICULTY = 0;
	public static final int MEDIUM_DIFFICULTY = 1;
	public static final int HARD_DIFFICULTY = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Sizes are read once here, before any view exists, so every ball position and size below
		// depends on this full-screen display size.
		width = getWidth();
		height = getHeight();

		appState = (MyApp)getApplicationContext();
		// The game counter lives in the application object, so it counts every game activity
		// started in this process, not just this one.
		appState.games ++;
		if (appState.games >= 10)
			achievementsUnlocked("Stubborn");
		if (appState.games >= 30)
			achievementsUnlocked("Maniac");
		if (appState.games >= 50)
			achievementsUnlocked("Nolife");
	}

	/**
	 * Point.getSize is missing on very old platforms; the NoSuchMethodError catch falls back to
	 * the separate width and height getters.
	 */
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (NoSuchMethodError e) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	//Get width of current screen
	public int getWidth(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = getDisplaySize(display);
		return size.x;
	}

	//Get height of current screen
	public int getHeight(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = getDisplaySize(display);
		return size.y;
	}

	//Allow tap to touch a ball
	public void acceptBallTouch(){
		layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				// findBall returns a placeholder ball numbered -1 when no ball was hit, so the
				// check below ignores taps on empty space.
				Ball ball = findBall(x, y);
				if(ball.number >= 0)
					testLogic.ballTouched(ball);

				return true;
			}	});
	}
	
	//Get last game played mode set by GameSelect dialog
	public int getGameMode() {
		return appState.gameMode;
	}

	//Get last diffuculty set by GameSelect dialog
	public int getDifficulty() {
		return appState.difficulty;
	}

	//Shows hideden button allowing to go further to next stage or test
	public void allowGoFurther(String text) {
		goFurther.setText(text);
		goFurther.setVisibility(View.VISIBLE);
		goFurther.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				testLogic.goFurtherClick();
			}
		});

		//After a short delay a tap anywhere on the layout also goes further
		final Handler handler = new Handler(); 
		// The 400 ms delay keeps the tap that finished the stage from also counting as a tap on
		// the layout to go further. This listener replaces the ball-touch listener.
		handler.postDelayed(new Runnable() {
			@Override 
			public void run() {
				layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent e) {
						testLogic.goFurtherClick();
						return true;
					}
				});
			}
		}, 400);
	}

	public void hideButton() {
		goFurther.setVisibility(View.INVISIBLE);
	}

	//Allow to hide balls while training is running
	public void useGoFurtherAsHideBalls() {
		goFurther.setText("Hide");
		goFurther.setVisibility(View.VISIBLE);
		goFurther.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				goFurther.setVisibility(View.INVISIBLE);
				testLogic.hideAllBalls();
			}
		});
	}

	//Add fakeBalls number of fake balls only
	public void addInitialBalls(int fakeBalls) {
		addInitialBalls(fakeBalls, 0);
	}

	/**
	 * Every ball added here gets id 0 and flag 4 merged into the caller's flags; ballTouched
	 * treats id 0 as an incorrect touch.
	 */
	public void addInitialBalls(int fakeBalls, int flags) {
		int fakeBallId = 0;
		for (int i=0; i < fakeBalls; i++)
			tryToAddBall(fakeBallId, 4 | flags);
	}

	/**
	 * Ids start at 1 and strictly increase. For example, three balls on easy give 1, 2, 3, while
	 * other difficulties could give 2, 3, 6.
	 */
	public SparseArray<Integer> generateBallIds(int howMany) {
		SparseArray<Integer> retVal = new SparseArray<Integer>();
		int num = 0;
		for (int i = 0; i < howMany; i++) {
			num += (appState.difficulty == EASY_DIFFICULTY) ? 1 : rand.nextInt(3) + 1; //On easy numbers are consecutive, otherwise they step by 1-3
			retVal.put(i, num);
		}
		return retVal;
	}

	//Add howMany balls in random plcaes
	public void addRandomBalls(int howMany) {
		// Capped at 30 balls. Size starts from the larger of 75 and a sixth of the height, minus 2
		// per ball, then is limited to fit twice into both width and height with a margin.
		howMany = Math.min(howMany, 30);
		bSize = Math.max(75, height / 6) - howMany * 2; //Keep balls size reasonably small for small screens and high number of balls
		bSize = Math.min(bSize, width / 2 - 20);
		bSize = Math.min(bSize, height / 2 - 20);

		int counter = 0;
		SparseArray<Integer> ballsIds = generateBallIds(howMany);
		// If one ball cannot be placed, the whole layout is cleared and rebuilt with balls 3
		// pixels smaller (never below 1), so the loop ends once the balls fit.
		while (balls.size() < howMany)
			if (tryToAddBall(ballsIds.get(counter++)) == false) {
				balls.clear();
				layout.removeAllViews();
				counter = 0;
				bSize -= 3;
				bSize = Math.max(bSize, 1);
			}

		layout.postInvalidate(); // invalidate view, so balls will show up
	}

	protected boolean tryToAddBall(int ballId) {
		return tryToAddBall(ballId, 0);
	}

	//Add ball somewhere in rectangle minus border and ball size 
	//(trying to make sure that balls don't overlap each other)
	protected boolean tryToAddBall(int ballId, int flags) {
		int xBorder = 10;
		int yBorder = 10;
		int x, y;
		
		int tries = 0;
		do {
			// The random range is clamped to at least 1 because Random.nextInt throws on a bound
			// of zero or less when balls are too large for the screen.
			x = Math.max(1, width - bSize * 2 - xBorder * 4);
			x = rand.nextInt(x) + bSize + xBorder;
			y = Math.max(1, height - bSize * 2 - yBorder * 4);
			y = rand.nextInt(y) + bSize + yBorder;
			tries++;
		} while (isOverlappingBall(x, y) && tries < 100);

		if (tries < 100) {
			addBall(ballId, x, y, bSize, flags);
			return true;
		}
		else
			return false;
	}

	//Add specific ball in specific place
	public void addBall(int n, float x, float y, int r, int flags) {
		Ball newBall = new Ball(this, n, x, y, r, flags);
		balls.add(newBall);
		layout.addView(newBall);
	}

	//Check if point is inside a ball
	public boolean isWithinBall(Ball ball, float x, float y){
		double distance = ball.getDistance(x, y);
		return distance < ball.r;
	}

	//Return ball closets to (x, y) coordinates
	public Ball findClosestBall(double x, double y){
		// A placeholder numbered -1 is returned when there are no balls. The width plus height
		// starting distance is larger than any on-screen distance.
		Ball retVal = new Ball(this, -1, 0, 0, 0, 0);
		double minDist = height + width;
		for (Ball ball : balls) {
			double dist = ball.getDistance(x, y);
			if (dist < minDist) {
				minDist = dist;
				retVal = ball;
			}
		}
		
		return retVal;
	}
	
	public boolean isOverlappingBall(float x, float y) {
		for (Ball ball : balls) {
			// Centres must be at least 2.2 ball sizes apart (the shared bSize), so the balls keep
			// a gap between them.
			if (ball.getDistance(x, y) < bSize * 11 / 5)
				return true;
		}

		return false;
	}
	
	//Find ball selected by player
	public Ball findBall(float x, float y){
		for (Ball ball : balls)
			if (isWithinBall(ball, x, y))
				return ball;
		
		return new Ball(this, -1, 0, 0, 0, 0);
	}

	//Keep latest score in application state
	public void storeScore(int score) {
		appState.memoryResult = score;
	}
	
	public boolean nextTestRequired() {
		// In a whole game every test except the math test is followed by another test.
		return (appState.gameType == WHOLE_GAME	&& appState.currentGame != MATH_TEST);
	}

	//Finish activity and inform caller about game finished
	public void finishGame(){
		// Training and non-final tests just return to the caller; only the last test of a run
		// opens the Result screen and unlocks end-game achievements.
		if (nextTestRequired() || appState.gameMode == GameActivity.TRAINING_GAME) {
			setResult(RESULT_OK);
			finish();
		} else {
			unlockEndGameAchievements();
			
			Intent i = new Intent(GameActivity.this, Result.class);
			startActivityForResult(i, 0);
		}
	}
	
	//Dummy function to be overridden by daughters
	protected void unlockEndGameAchievements() {
	}

	protected void unlockScoreAchievements() {
		if (appState.gameType == WHOLE_GAME) {
			// Integer average of the three test results; for example 90, 100 and 120 give 103.
			int score = (appState.memoryResult + appState.perceptionResult + appState.mathResult) / 3;
			if (score >= 100)
				achievementsUnlocked("Einstein Beaten");
			if (score >= 120)
				achievementsUnlocked("Einstein Forgotten");
			if (score >= 150)
				achievementsUnlocked("Technological Singularity");
		}
		
		if (appState.currentGame == COLOR_GAME) {
			if (appState.colorResult >= 100)
				achievementsUnlocked("Painter");
			if (appState.colorResult >= 150 && appState.difficulty == HARD_DIFFICULTY)
				achievementsUnlocked("Salvador Dali");
		}
	}

	public void achievementsUnlocked(String name) {
		// Each achievement is recorded only once and never during training.
		if (appState.achievements.isScore(name) || appState.gameMode == TRAINING_GAME)
			return;

		Toast.makeText(GameActivity.this, "'" + name + "' achievement unlocked", Toast.LENGTH_SHORT).show();
		Date date = new Date();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		appState.achievements.addScore(name, df.format(date));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Whatever Result returns, this activity finishes with RESULT_OK so the caller can
		// continue.
		setResult(RESULT_OK);
		finish();
	}
}
