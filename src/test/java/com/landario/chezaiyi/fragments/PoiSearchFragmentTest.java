/*
 * Checks PoiSearchFragment's history list against rows written straight into HistoryDbHelper's
 * historydata table. The list shows the kept searches followed by a footer that clears them. It
 * reads the table again when the fragment is shown after being hidden. Clicking the footer empties
 * both the list and the table.
 */
package com.landario.chezaiyi.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.db.HistoryDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PoiSearchFragmentTest {

	/**
	 * Adds one row the way the fragment reads it, with type poi and a fixed address, through its
	 * own connection, which it closes again.
	 */
	private static void keep(FragmentActivity host, String name) {
		SQLiteDatabase db = new HistoryDbHelper(host).getWritableDatabase();
		db.execSQL("insert into historydata(name,type,address) values(?,?,?)", new Object[] { name, "poi", "addr" });
		db.close();
	}

	@Test
	public void historyListsKeptSearchesReloadsWhenShownAndItsFooterClearsThem() throws Exception {
		TestEnv.server();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		keep(host, "白云机场");
		keep(host, "广州塔");
		PoiSearchFragment fragment = new PoiSearchFragment();
		FragmentManager manager = host.getSupportFragmentManager();
		manager.beginTransaction().add(android.R.id.content, fragment).commit();
		manager.executePendingTransactions();
		ListView list = (ListView) fragment.getView().findViewById(R.id.history_list);
		// Two kept searches plus the footer give three items, and the footer sits last, at
		// position 2.
		assertEquals(3, list.getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.history_text);
		assertEquals("广州塔", row.getText().toString());
		assertEquals("清除历史记录", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.delete_history_text)).getText().toString());

		list.performItemClick(null, 0, 0);
		assertEquals(3, list.getCount());
		// The row added while the fragment is hidden shows up after show() only if the fragment
		// reloads each time it is shown, not just when it is created.
		manager.beginTransaction().hide(fragment).commit();
		manager.executePendingTransactions();
		keep(host, "珠江新城");
		manager.beginTransaction().show(fragment).commit();
		manager.executePendingTransactions();
		assertEquals(4, list.getCount());

		// With three rows the footer is now at position 3. After its click only the footer
		// remains, and the table has no rows.
		list.performItemClick(null, 3, 3);
		assertEquals(1, list.getCount());
		SQLiteDatabase db = new HistoryDbHelper(host).getReadableDatabase();
		assertEquals(0, db.rawQuery("select * from historydata", null).getCount());
		db.close();
	}
}
