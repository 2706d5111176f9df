/*
 * Puts color scores in the scoreboard before starting the history graph. It then checks the
 * chart's paths, the pixels the chart renders into a bitmap, closing on touch, the rate button,
 * and that score cursors get closed. The last test swaps the application's scoreboard adapter
 * through reflection so that each cursor fetched is recorded.
 */
package com.norletia.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norletia.braintestcolor.HistoryGraph;
import com.norletia.braintestcolor.MyApp;
import com.norletia.braintestcolor.R;
import com.norletia.braintestcolor.ScoreboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;

//The history graph of the color scores, as the launcher starts it
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryGraphTest {
	HistoryGraph start(int... scores) {
		// A separate adapter writes to the same database file, so the activity reads these scores
		// when it starts.
		ScoreboardAdapter scoreboard = new ScoreboardAdapter(RuntimeEnvironment.getApplication());
		scoreboard.open();
		for (int score : scores)
			scoreboard.addScore("color", score);
		// Scores from earlier calls in the same test remain, so start(6) after five scores shows
		// six.
		return Robolectric.buildActivity(HistoryGraph.class).setup().get();
	}

	static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					n++;
		return n;
	}

	@Test
	public void graphDrawsScoresAboveHalfTheBestAndCloses() {
		// Scores above half the best are kept: half of 90 is 45, so 39 drops out, and 50, 80 and
		// 90 sit at x 0, 1 and 2.
		HistoryGraph graph = start(50, 80, 39, 90);
		FrameLayout layout = graph.findViewById(R.id.graph);
		LineChartView chart = (LineChartView)layout.getChildAt(0);

		PathOnChart scores = chart.paths.get(0);
		assertEquals(3, scores.points.size());
		float[] expected = {50, 80, 90};
		for (int i = 0; i < 3; i++) {
			assertEquals(i, scores.points.get(i).x, 0);
			assertEquals(expected[i], scores.points.get(i).y, 0);
		}
		assertEquals("90%", scores.attributes.peakName);
		assertEquals("100%", chart.paths.get(1).attributes.pathName);
		assertEquals(100, chart.paths.get(1).points.get(1).y, 0);

		// The bitmap takes the chart's laid-out size, which setup has already given it.
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// More than 100 pixels in each colour shows that both colours were actually rendered.
		assertTrue(count(bitmap, Color.GREEN) > 100);
		assertTrue(count(bitmap, Color.parseColor("#999999")) > 100);

		// A single touch-down on the graph layout is enough to finish with RESULT_OK.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(graph.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(graph).getResultCode());
	}

	@Test
	public void rateButtonOnlyAfterMoreThanFiveScores() {
		LinearLayout layout = start(1, 2, 3, 4, 5).findViewById(R.id.history_graph_layout);
		// Five scores give the layout two children; a sixth adds the rate button as the third.
		assertEquals(2, layout.getChildCount());

		HistoryGraph graph = start(6);
		layout = graph.findViewById(R.id.history_graph_layout);
		Button rate = (Button)layout.getChildAt(2);
		assertEquals(graph.getString(R.string.rate), rate.getText().toString());
		rate.performClick();
		Intent intent = shadowOf(graph).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(graph.getString(R.string.google_prefix) + graph.getString(R.string.colorgame), intent.getDataString());
	}

	@Test
	public void scoreCursorsAreClosed() throws Exception {
		final ArrayList<Cursor> cursors = new ArrayList<Cursor>();
		ScoreboardAdapter recording = new ScoreboardAdapter(RuntimeEnvironment.getApplication()) {
			@Override
			public Cursor fetchAllScores(String name) {
				Cursor c = super.fetchAllScores(name);
				cursors.add(c);
				return c;
			}
		};
		recording.open();
		Field field = MyApp.class.getDeclaredField("scoreboardDb");
		field.setAccessible(true);
		field.set(RuntimeEnvironment.getApplication(), recording);

		start(1, 2, 3, 4, 5, 6);
		// Six scores lead to two fetches, and both cursors must be closed once setup returns.
		assertEquals(2, cursors.size());
		for (Cursor c : cursors)
			assertTrue(c.isClosed());
	}
}
