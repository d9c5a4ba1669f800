/*
 * Opens channleface.db at version 1 and, when the file is first created, builds the faces table
 * with an autoincrement _id plus untyped id, uri and name columns.
 */
package com.landario.chezaiyi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannleFaceHelper extends SQLiteOpenHelper {

	public ChannleFaceHelper(Context context) {
		super(context, "channleface.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table faces(_id integer primary key autoincrement,id,uri,name)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
