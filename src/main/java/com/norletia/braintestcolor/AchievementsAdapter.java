/*
 * Stores achievement names with their unlock dates and checks whether a name is already stored;
 * open must be called first so that db is set.
 */
package com.norletia.braintestcolor;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

//Unlocked achievements with the date of unlocking
public class AchievementsAdapter extends DatabaseHelper {
	public AchievementsAdapter(Context context) {
		super(context);
	}

	public boolean isScore(String name) {
		return DatabaseUtils.queryNumEntries(db, "achievements", "name = ?", new String[] {name}) > 0;
	}

	public void addScore(String name, String date) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("date", date);
		// The UNIQUE name column makes a second insert of the same name fail, and insert then
		// returns -1 instead of throwing.
		db.insert("achievements", null, values);
	}
}
