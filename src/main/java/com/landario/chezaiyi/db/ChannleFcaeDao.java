/*
 * Reads and writes rows of the faces table through ChannleFaceHelper, using the id column as the
 * lookup key. queryFace opens its own readable database and closes it before returning. saveFace
 * checks for an existing row and either inserts a new one or passes its open database to
 * updateFace, which closes it.
 */
package com.landario.chezaiyi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landario.chezaiyi.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannleFcaeDao {

	public ChannleFaceHelper	dbHelper;

	public ChannleFcaeDao(Context c) {
		dbHelper = new ChannleFaceHelper(c);
	}

	/**
	 * Returns a map holding uri and name from columns 2 and 3. If several rows match, the last one
	 * read wins; if none match, the map is empty.
	 */
	public Map queryFace(String id) {
		Map face = new HashMap();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from faces where id = ?",
				new String[] { id });
		while (c.moveToNext()) {
			String uri = c.getString(2);
			String name = c.getString(3);
			face.put("uri", uri);
			face.put("name", name);
		}
		c.close();
		db.close();
		return face;
	}

	/**
	 * Inserts a row for info's id, or overwrites uri and name if a row with that id exists. The
	 * cursor and the database are closed on both paths.
	 */
	public void saveFace(UserInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from faces where id = ?",
				new String[] { info.getId() });
		if (c.moveToNext()) {
			updateFace(info, db);
		} else {
			db.execSQL("insert into faces(id,uri,name)values(?,?,?)",
					new String[] { info.getId(), info.getUri(), info.getName() });
			db.close();
		}
		c.close();
	}

	public void updateFace(UserInfo info, SQLiteDatabase db) {
		db.execSQL("update faces set uri = ?,name = ? where id = ?",
				new String[] { info.getUri(), info.getName(), info.getId() });
		db.close();
	}
}
