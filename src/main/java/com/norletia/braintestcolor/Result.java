/*
 * Reads the finished run's results from the application object and picks the one for the game just
 * played. It appends that score to the scoreboard under the game's name and shows it in a
 * full-screen text view. A touch anywhere returns RESULT_OK to the caller.
 */
package com.norletia.braintestcolor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

//Shows and stores the score of a finished run; a tap returns to the game
public class Result extends Activity {
	protected MyApp appState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		appState = (MyApp)getApplicationContext();
		//Whole game scores the average of its tests, as unlockScoreAchievements does
		int overall = (appState.memoryResult + appState.perceptionResult + appState.mathResult) / 3;
		int[] results = {overall, appState.memoryResult, appState.perceptionResult, appState.mathResult, appState.bonus, appState.colorResult};
		// A whole game uses slot 0; any other run uses currentGame as the index into both results
		// and resultNames, so the two arrays must keep the same order.
		int game = (appState.gameType == GameActivity.WHOLE_GAME) ? 0 : appState.currentGame;
		appState.scoreboardDb.addScore(HistoryGraph.resultNames[game], results[game]);

		TextView text = new TextView(this);
		text.setText("Your score: " + results[game]);
		text.setTextSize(40);
		text.setGravity(Gravity.CENTER);
		text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				setResult(RESULT_OK);
				finish();

				return true;
			}	});
		setContentView(text);
	}
}
