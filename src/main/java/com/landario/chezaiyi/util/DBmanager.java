package com.landario.chezaiyi.util;

import android.content.Context;
import android.os.Environment;

import com.landario.chezaiyi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 城市名数据库管理
 */
public class DBmanager {
	/**
	 * Prefixes "/data" to the data directory path and appends the package name, so the database
	 * file sits in that package folder.
	 */
	public final static String dataDir = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.landario.chezaiyi";
	public static String dbPath = dataDir + "/" + "china_city_name.db";

	Context context;

	public DBmanager(Context context) {
		this.context = context;
		// The app's own data folder: the fixed dataDir above need not exist (e.g. under Robolectric).
		dbPath = context.getApplicationInfo().dataDir + "/" + "china_city_name.db";
	}

	/**
	 * 将数据库文件拷贝到相应文件夹
	 */
	public void copyDatabaseIfMissing() {
		File dbFile = new File(dbPath);
		// Copies only when no file exists at dbPath; an existing file is kept as it is and never
		// refreshed from the raw resource.
		if (!dbFile.exists()) {
			try {
				// Open your local db as the input stream
				InputStream myInput = context.getResources().openRawResource(
						R.raw.china_city_name);

				// Open the empty db as the output stream
				FileOutputStream myOutput = new FileOutputStream(dbFile);
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
				}
				// Close the streams
				myOutput.close();
				myInput.close();
			} catch (Exception e) {
				// Errors are only printed, so the caller gets no sign that the copy failed.
				e.printStackTrace();
			}

		}
	}
}
