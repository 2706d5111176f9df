package com.norletia.braintestcolor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

//Scores of finished runs, one row each, under the game's name
public class ScoreboardAdapter extends DatabaseHelper {
	public ScoreboardAdapter(Context context) {
		super(context);
	}

	/**
	 * No uniqueness: every finished run adds its own row.
	 */
	public void addScore(String name, int score) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("score", score);
		db.insert("scoreboard", null, values);
	}

	//Scores of one game, oldest first
	public Cursor fetchAllScores(String name) {
		// _id is AUTOINCREMENT, so this is insertion order; the caller must close the cursor.
		return db.query("scoreboard", new String[] {"_id", "score"}, "name = ?", new String[] {name}, null, null, "_id");
	}
}
