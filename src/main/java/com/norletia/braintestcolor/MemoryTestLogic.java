/*
 * Runs the stages of the memory test. Each stage places one more numbered ball than the last and
 * hides them after a delay, or on the Hide button in training. The player must then touch them in
 * ascending order. Control cycles through startTestStage, hideAllBalls, ballTouched, finishStage
 * and goFurtherClick, and testStage records the active step so that stray touches and clicks are
 * ignored. The score builds up across stages and is passed to the activity after each change.
 */
package com.norletia.braintestcolor;

import android.os.Handler;
import android.widget.FrameLayout;

import java.util.Set;

public class MemoryTestLogic {
	protected Set<Ball> balls; 
	protected FrameLayout layout;
	protected int score;
	protected int ballsNumber;
	protected int stage;
	protected int errors;
	protected int difficulty;
	protected int gameMode;
    protected int testStage;
    protected int lastBallTouched;
    protected static final int START_TEST = 0;
    protected static final int SELECT = 1;
    protected static final int NEXT_STAGE = 2;
    protected static final int END_GAME = 3;
    protected static final int AFTER_FINISH = 4;
    
    /**
     * Static, so it holds the most recently created activity and is shared by every instance.
     */
    public static GameActivity gameActivity;
    
    public MemoryTestLogic(GameActivity parent, Set<Ball> ballsArg, FrameLayout layoutArg) {
    	gameActivity = parent;
		balls = ballsArg;
		layout = layoutArg;
    	// Starts at 3 because startTestStage increments it before placing balls, so the first
    	// stage shows 4 balls.
    	ballsNumber = 3;
    	stage = 0;
    	errors = 0;
    	score = 0;
		//Get last selected difficulty and game mode
		difficulty = parent.getDifficulty();
		gameMode = parent.getGameMode();
    }
    
    public void increaseBallsNumber(){
		ballsNumber++;
    }

	//Add a set of random balls to screen
	public void startTestStage(){
		testStage = START_TEST;
		increaseBallsNumber();
		stage++;

		balls.clear();
		layout.removeAllViews();
		gameActivity.addRandomBalls(ballsNumber); 
		lastBallTouched = 0;
		
		//Hide balls just after delay depending on number
		final Handler handler = new Handler(); 
		// For example, 4 balls give 4 * 300 + 2000 = 3200 ms, which is halved to 1600 ms in quick
		// mode.
		int delay = getStageDelay();
		// Timed hiding applies only to normal and quick games; in training the player hides the
		// balls with the button.
		if (gameMode == GameActivity.NORMAL_GAME || gameMode == GameActivity.QUICK_GAME)
			handler.postDelayed(new Runnable() {
				@Override 
				public void run() {
					hideAllBalls();  
				}
			}, delay);
		if (gameMode == GameActivity.TRAINING_GAME)
			gameActivity.useGoFurtherAsHideBalls();
	}
	
	public int getBallDelay() {
		return 300;
	}
	
	public int getStageDelay() {
		int delay = ballsNumber * getBallDelay() + 2000;
		if (gameMode == GameActivity.QUICK_GAME)
			delay/=2;
		return delay;
	}

	//Hide all balls and start waiting for user to touch ball 
	public void hideAllBalls() {
		testStage = SELECT;
		
		for (Ball ball : balls)
			ball.hide();
		gameActivity.acceptBallTouch();
	}
	
	//User touch a ball
	public void ballTouched(Ball ball) {
		int n = ball.number;
		int expected = getExpectedBallId();
		
		// Touches outside the SELECT step, and touches on already revealed lower numbers, change
		// nothing.
		if (testStage == SELECT) {
			//Show correct ball
			if (n == expected) {
				ball.show();
				lastBallTouched = n;
				increaseScore(1);

				//User touch last correct ball - finish given memory stage
				if (lastBallTouched == findLastBallId())
					finishStage(NEXT_STAGE);
			}

			//User touch incorrect ball - immediatelly finish given stage
			if (n > expected || n == 0) {
				//Fail and reveal all hidden balls
				for (Ball it : balls) {
					// Balls that are still hidden get marked as expected, then the touched ball is
					// marked incorrect; id 0 belongs to the decoy balls that addInitialBalls adds.
					if (it.isHidden())
						it.setExpected();
				}
				ball.setIncorrect();
				finishStage(END_GAME);
			}
		}
	}
	
	//Touch go further button
	public void goFurtherClick() {
		// The order of these checks matters: startTestStage resets testStage to START_TEST, so the
		// end-game branch isn't also taken, and AFTER_FINISH makes later taps do nothing.
		if (testStage == NEXT_STAGE) {
			gameActivity.hideButton();
			startTestStage();
		}

		if (testStage == END_GAME) {
			testStage = AFTER_FINISH;
			gameActivity.hideButton();
			gameActivity.finishGame();
		}
	}
	
	
    protected void finishStage (int nextStep)
    {
		testStage = nextStep;
		
		if(nextStep == NEXT_STAGE) {
			// The stage bonus is 0 on easy, 3 on medium and 6 on hard, and increaseScore doubles
			// it in quick mode.
			increaseScore(difficulty * 3);
			unlockStageAchievements();
			gameActivity.allowGoFurther("Great! Go to next stage!");	
		}
		else if (nextStep == END_GAME) {
			errors ++;
			// Quick games end on the first error; otherwise the third error ends the game, and the
			// label counts the remaining tries (2, then 1).
			if (errors < 3 && gameMode != GameActivity.QUICK_GAME) {
				testStage = NEXT_STAGE;
				// startTestStage adds one back to each, so the retry has one ball fewer than the
				// failed stage. For example, failing with 6 balls at stage 3 retries with 5 balls
				// as stage 2.
				ballsNumber -= 2;
				stage-=2;
				gameActivity.allowGoFurther("Try again! (" + Integer.toString(3-errors) + " more)");
			}
			else {
				String s = gameActivity.nextTestRequired() ? "Next test" : "Finish";
				gameActivity.allowGoFurther(s);
			}
		}
    }
    
    protected void unlockStageAchievements() {
		// stage is 1 for the first stage, so this needs eight completed stages.
		if (stage > 7)
			gameActivity.achievementsUnlocked("Above Average");
    	if (stage > 9)
    		gameActivity.achievementsUnlocked("Young Prodigy");
		if (stage > 11) {
    		gameActivity.achievementsUnlocked("Real Genius");
    		if (errors == 0 && difficulty == GameActivity.HARD_DIFFICULTY)
    			gameActivity.achievementsUnlocked("Infallible");
		}
    	if (stage > 13)
    		gameActivity.achievementsUnlocked("Eidetic Memory");
    }
    
    protected void increaseScore(int value) {
		score += value;
		// Quick mode counts every point twice.
		if (gameMode == GameActivity.QUICK_GAME)
			score += value;

		gameActivity.storeScore(score);
		gameActivity.unlockScoreAchievements();
    }
    
	public int getExpectedBallId(){
		return findNextBallId();
	}
	
	private int findNextBallId(){
		// Returns 1000 when no ball has a number above lastBallTouched.
		int idx = 1000;
		for (Ball ball : balls)
			if (ball.number > lastBallTouched && ball.number < idx)
				idx = ball.number;
		
		return idx;
	}
	
	protected int findLastBallId(){
		// Returns -1 when there are no balls.
		int idx = -1;
		for (Ball ball : balls)
			if (ball.number > idx)
				idx = ball.number;
		
		return idx;
	}
}
