/*
 * Holds process-wide game state that activities reach through getApplicationContext: the current
 * difficulty, mode and type, each test's result, and the opened scoreboard and achievements
 * stores. Both stores are opened once in onCreate, so they exist before any activity uses them. It
 * also records achievements and builds store links.
 */
package com.norletia.braintestcolor;

import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

public class MyApp extends MultiDexApplication{
	public int difficulty = GameActivity.MEDIUM_DIFFICULTY;
	public int easyGames = 0;
	public int wins = 0;
	public int games = 0;
	public int gameMode = GameActivity.NORMAL_GAME;
	public int gameType = GameActivity.WHOLE_GAME;
	public int currentGame = 0;
	public int memoryResult = 0;
	public int perceptionResult = 0;
	public int mathResult = 0;
	public int colorResult = 0;
	public int bonus = 0;
	protected ScoreboardAdapter scoreboardDb;
	protected AchievementsAdapter achievements;

	@Override
	public void onCreate() {
		super.onCreate();
	    scoreboardDb = new ScoreboardAdapter(this);
	    scoreboardDb.open();
	    achievements = new AchievementsAdapter(this);
	    achievements.open();
	}
	
	public void achievementsUnlocked(String name) {
		// An achievement that is already recorded, or any unlock during training, is skipped, so
		// each name is stored once, with its first unlock time in short date-time format.
		if (achievements.isScore(name) || gameMode == GameActivity.TRAINING_GAME)
			return;

		Toast.makeText(MyApp.this, "'" + name + "' achievement unlocked", Toast.LENGTH_SHORT).show();
		Date date = new Date();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		achievements.addScore(name, df.format(date));
	}
	
	String getLink(int id){
		int marketId = 0;

		String prefix;
		String suffix;

		prefix = this.getResources().getString(R.string.google_prefix);
		suffix = this.getResources().getString(id);
		
		// marketId is fixed at 0 here, so the google_prefix resource is chosen, and the link is
		// that prefix followed by the text of resource id.
		switch (marketId) {
			case 0:
				prefix = this.getResources().getString(R.string.google_prefix);
				break;
			case 1:
				prefix = this.getResources().getString(R.string.samsung_prefix);
				break;
			case 2:
				prefix = this.getResources().getString(R.string.amazon_prefix);
				break;
			case 3:
				prefix = this.getResources().getString(R.string.slideme_prefix);
				suffix = "";
				break;
		}
		
		return prefix + suffix;
	}
}
