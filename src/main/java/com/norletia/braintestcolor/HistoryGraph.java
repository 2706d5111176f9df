/*
 * Shows the player's color-test score history as a line chart with a fixed 100% reference line, an
 * ad banner and, after enough games, a button that opens the app's store page. onCreate builds the
 * chart through drawProgress. drawProgress first reads scores from the scoreboard database, which
 * sets numberOfGames, and then draws the reference line, whose length depends on that count. A tap
 * anywhere on the chart closes the activity with RESULT_OK. The ad view follows the activity
 * lifecycle through onPause, onResume and onDestroy.
 */
package com.norletia.braintestcolor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norletia.charts.LineChartAttributes;
import com.norletia.charts.LineChartView;
import com.norletia.charts.PathAttributes;
import com.norletia.charts.PathOnChart;
import com.norletia.charts.PointOnChart;

import java.util.ArrayList;

public class HistoryGraph extends Activity {
	protected MyApp appState;
	private AdView adView;
	private FrameLayout graph_layout;
	/**
	 * Counts the points that getScoresToDraw plots, not the stored rows; it sets the x range of
	 * both the chart and the reference line.
	 */
	private int numberOfGames;

	/**
	 * Indexed by the game constants in GameActivity, so index 5, COLOR_GAME, selects "color".
	 */
	public static String[] resultNames = {"overall", "memory", "perception", "math", "bonus", "color"};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //like removing status bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.history_graph);

		appState = (MyApp)getApplicationContext();
		graph_layout = findViewById(R.id.graph);
		adView = findViewById(R.id.adView);

		// The listener reacts to any touch event, so the first finger-down already closes the
		// screen.
		graph_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				setResult(RESULT_OK);
				finish();

				return true;
			}	});
		
		drawProgress(GameActivity.COLOR_GAME);
		
		showRateButton();
	}
	
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any Throwable from building or loading the ad request is only printed, and adView.resume
		// still runs afterwards.
		try {
			AdRequest adRequest = new AdRequest.Builder()
	    	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.build();
			adView.loadAd(adRequest);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	public void showRateButton() {
		Cursor c = appState.scoreboardDb.fetchAllScores("color");
		// The button appears only when more than five color scores are stored, for example from
		// the sixth game on.
		if (c.getCount() > 5) {
			LinearLayout layout = findViewById(R.id.history_graph_layout);
			Button rateButton = new Button(this);
			rateButton.setText(R.string.rate);

			rateButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rateButton.setTextSize(20);
			rateButton.setPadding(0, 0, 0, 10);
			rateButton.setBackgroundResource(R.drawable.buttonpurple);
			rateButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(appState.getLink(R.string.colorgame)));
					startActivity(intent);
				}	});
			layout.addView(rateButton);
		}
		c.close();
	}

	public void drawProgress(int gameType) {
		ArrayList<PathOnChart> paths = new ArrayList<PathOnChart>();

		// getScoresToDraw must run before getEinsteinLine because it sets numberOfGames, which the
		// reference line uses for its length.
		paths.add( getScoresToDraw(gameType) );
		paths.add( getEinsteinLine() );

		LineChartAttributes lineChartAttributes = new LineChartAttributes();
		lineChartAttributes.setBackgroundColor("#000000");
		lineChartAttributes.set_max_x_value(Integer.toString(numberOfGames));
		lineChartAttributes.setGridVisible(false);

		graph_layout.removeAllViews();
		LineChartView lineChartView = new LineChartView(this, paths, lineChartAttributes);
		graph_layout.addView(lineChartView);
	}

	private PathOnChart getScoresToDraw(int gameType){
		Cursor c = appState.scoreboardDb.fetchAllScores(resultNames[gameType]);

		ArrayList<PointOnChart> points1 = new ArrayList<PointOnChart>();
		PathAttributes  pathAttributes1 = new PathAttributes();
		PathOnChart path1;

		// With no rows the path has no points and numberOfGames keeps its previous value, which
		// starts at 0.
		if (c.getCount() == 0)
			path1 = new PathOnChart(points1, pathAttributes1);
		else {
			float maxScoreUntilNow = 0;
			int iScore = c.getColumnIndex("score");
			
			int i = 0;
			c.moveToFirst();
			while(c.isAfterLast() == false) {
				float y = c.getFloat(iScore);
				// A score is plotted only if it is at least half the best score so far. For
				// example, scores 80, 30, 50 plot 80 at x 0, skip 30 (60 < 80) and plot 50 at x 1,
				// giving numberOfGames 2 and the peak label 80%.
				if (2 * y >= maxScoreUntilNow) {
					points1.add(new PointOnChart(i++, y));
				}
				
				if (y > maxScoreUntilNow)
					maxScoreUntilNow = y;

				c.moveToNext();
			}
			numberOfGames = i;
			
			pathAttributes1.setPointColor("#00FF00");
			pathAttributes1.setPathColor("#00FF00");
			pathAttributes1.setStrokeWidthOfPath(3);
			pathAttributes1.setPeakName(Integer.toString((int)maxScoreUntilNow) + "%");

			path1 = new PathOnChart(points1, pathAttributes1);
		}
		c.close();
		
		return path1;
	}

	private PathOnChart getEinsteinLine(){
		ArrayList<PointOnChart> points = new ArrayList<PointOnChart>();

		points.add(new PointOnChart(0, 100));
		// With zero or one plotted game the line still spans x 0 to 1, so it never collapses to a
		// single point.
		points.add(new PointOnChart(Math.max(numberOfGames - 1, 1), 100));

		PathAttributes  pathAttributes1 = new PathAttributes();
		pathAttributes1.setPointColor("#999999");
		pathAttributes1.setPathColor("#999999");
		pathAttributes1.setStrokeWidthOfPath(3);
		pathAttributes1.setPathName("100%");

		return new PathOnChart(points, pathAttributes1);
	}
}
