/*
 * Checks that the manifest offers exactly two launcher entries and that both start. The memory
 * test must come up with four children in its game view and a games count of 1. The other entry
 * must be the history graph with its graph view present.
 */
package com.norletia.braintestcolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

//Starts the app as a launcher does: each MAIN/LAUNCHER activity of the manifest, with MyApp
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherStartsMemoryTestAndHistoryGraph() throws Exception {
		MyApp app = (MyApp)RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(2, entries.size());

		for (ResolveInfo entry : entries) {
			// asClass via asSubclass fails the test if a launcher entry names a class that is not
			// an Activity.
			Class<? extends Activity> cls = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
			// setup carries the activity through create, start and resume, so the checks below see
			// its state after resume.
			Activity activity = Robolectric.buildActivity(cls, new Intent(launcher).setClassName(app, entry.activityInfo.name)).setup().get();
			if (activity instanceof MemoryTest) {
				assertEquals(4, ((FrameLayout)activity.findViewById(R.id.game_view)).getChildCount());
				assertEquals(1, app.games);
			} else
				assertTrue(activity instanceof HistoryGraph && activity.findViewById(R.id.graph) != null);
		}
	}
}
