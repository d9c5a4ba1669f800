/*
 * Opens history.db at version 1 and creates the single history table the first time the file is
 * made.
 */
package com.landario.chezaiyi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * POI搜索历史数据库: table historydata, whose columns 1 to 3 are name, type and address.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

	public HistoryDbHelper(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only _id has a declared type; the other columns have none, so SQLite gives them no type
		// affinity and stores values as given.
		db.execSQL("create table historydata(_id integer primary key autoincrement,name,type,address)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
