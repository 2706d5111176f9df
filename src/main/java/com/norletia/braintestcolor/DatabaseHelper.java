/*
 * Opens the app's SQLite file at schema version 1 and creates both tables the first time it is
 * used; subclasses share the db field, which stays null until open is called.
 */
package com.norletia.braintestcolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//App's database holding the scoreboard and the unlocked achievements; each adapter opens it
public class DatabaseHelper extends SQLiteOpenHelper {
	protected SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, "braintest.db", null, 1);
	}

	public void open() {
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE scoreboard (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, score INTEGER NOT NULL)");
		// UNIQUE on name allows at most one row per achievement.
		db.execSQL("CREATE TABLE achievements (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, date TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
