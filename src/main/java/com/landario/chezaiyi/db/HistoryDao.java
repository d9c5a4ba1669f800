/*
 * Loads and clears the historydata table opened by HistoryDbHelper, opening a database for each
 * call and closing it afterwards.
 */
package com.landario.chezaiyi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landario.chezaiyi.model.HistoryItem;

import java.util.List;

public class HistoryDao {

	public HistoryDbHelper	dbHelper;

	public HistoryDao(Context context) {
		dbHelper = new HistoryDbHelper(context);
	}

	/**
	 * Empties the caller's list, refills it with one HistoryItem per row built from columns 1 to
	 * 3, and returns that same list object.
	 */
	public List loadHistory(List list) {
		list.clear();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from historydata", null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			String type = cursor.getString(2);
			String address = cursor.getString(3);
			list.add(new HistoryItem(name, type, address));
		}
		cursor.close();
		db.close();
		return list;
	}

	public void clearHistory() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("historydata", null, null);
		db.close();
	}
}
