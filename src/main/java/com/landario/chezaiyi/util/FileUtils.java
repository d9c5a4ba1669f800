/*
 * Finds the app's storage folders and reads per-user and per-car values from SharedPreferences.
 * The "user" file holds the user id and the selected car id; each car has its own file named by
 * that id, or by AppConstants.currentCarFile, holding keys such as tachid, tachhuanxin, carname
 * and carnum. The folder getters create a missing folder before returning it, and copyFile copies
 * one file byte for byte.
 */
package com.landario.chezaiyi.util;

import android.content.Context;
import android.os.Environment;

import com.landario.chezaiyi.constants.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/**
	 * mkdir makes only the last level and its result is ignored, so the path is returned even if
	 * creation fails; the DCIM and Downloads getters below follow the same steps.
	 */
	public static String getAlarmsDir(Context context) {
		File file = context.getExternalFilesDir(Environment.DIRECTORY_ALARMS);

		if(!file.exists()){
			file.mkdir();
		}
		return file.toString();
	}

	public static String getDcimDir(Context context) {
		File file = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		if(!file.exists()){
			file.mkdir();
		}
		return file.toString();
	}

	public static String getDownloadsDir(Context context) {
		File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if(!file.exists()){
			file.mkdir();
		}
		return file.toString();
	}

	/**
	 * The name is the user id plus "head.jpg" in the DCIM folder, e.g. id 42 gives 42head.jpg;
	 * with no stored id, string concatenation makes it nullhead.jpg. No file is created here.
	 */
	public static File getUserHeadFile(Context context) {
		String userid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(
				"userid", null);
		String headFileName = userid + "head" + ".jpg";
		File headFile = new File(FileUtils.getDcimDir(context) + File.separator
				+ headFileName);
		return headFile;

	}



	/**
	 * Null when no user id has been stored.
	 */
	public static String getUserId(Context context) {
		return  context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(
				"userid", null);

	}

	/**
	 * Prefers the preferences file named after currentCarFile. The selected car's file is read only
	 * when currentCarFile is null.
	 */
	public static String getTachHuanxinId(Context context) {
		String tachIm = null;
		String carFile = AppConstants.currentCarFile;
		if (carFile != null) {
			tachIm = context.getSharedPreferences(carFile, Context.MODE_PRIVATE).getString(
					"tachhuanxin", null);
		} else {
			String carId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(
					"selectcarid", null);
			if (CommonUtils.isNotEmpty(carId)) {
				tachIm = context.getSharedPreferences(carId, Context.MODE_PRIVATE).getString(
						"tachhuanxin", null);
			}
		}

		return tachIm;
	}

	/**
	 * Unlike getTachHuanxinId, this always reads currentCarFile first. The selected car's file
	 * is used only when that gives an empty id.
	 */
	public static String getTachId(Context context) {
		String tachId = null;
		String carFile = AppConstants.currentCarFile;
		tachId = context.getSharedPreferences(carFile, Context.MODE_PRIVATE).getString("tachid",
				null);

		// An id of only blanks counts as missing too, since isNotEmpty trims.
		if (!CommonUtils.isNotEmpty(tachId)) {
			String carId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(
					"selectcarid", null);
			if (carId != null) {
				tachId = context.getSharedPreferences(carId, Context.MODE_PRIVATE).getString("tachid",
						null);
			} else {
				tachId = null;
			}
		}
		return tachId;
	}

	/**
	 * Null when no car is selected or the car's file has no name.
	 */
	public static String getCarName(Context context) {
		String carname = null;
		String carId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("selectcarid", null);
		if (CommonUtils.isNotEmpty(carId)) {
			carname = context.getSharedPreferences(carId, Context.MODE_PRIVATE).getString("carname", null);
		}
		return carname;
	}

	/**
	 * The selected car's plate number ("carnum"), or null when no car is selected.
	 */
	public static String getCarNumber(Context context) {
		String carnum = null;
		String carId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("selectcarid", null);
		if (CommonUtils.isNotEmpty(carId)) {
			carnum = context.getSharedPreferences(carId, Context.MODE_PRIVATE).getString("carnum", null);
		}
		return carnum;
	}
	/**
	 * The function return the application dir
	 */
	public static File getAppDir(Context context) {
		// Uses internal files storage when external storage is not mounted; either way the result
		// is its "chizhida" subfolder, made on first use.
		File file;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = context.getFilesDir();
		}
		file = new File(file, "chizhida");
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	/**
	 * The function return the image storage dir
	 * 
	 * @param c
	 * @return
	 */
	public static File getPhotoDir(Context c) {
		// getAppDir has already made the parent, so a single mkdir is enough here.
		File f = new File(getAppDir(c), "photo");
		if (!f.exists())
			f.mkdir();
		return f;
	}
	
	/**
	 * true means srcFile existed and was copied. IO errors during the copy are printed and return
	 * false.
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		boolean flag = false;

		if (srcFile.exists()) {
			FileInputStream fis = null;
			FileOutputStream fos = null;
			// destFile is created or overwritten; a close error in finally is only printed and the
			// result stays true.
			try {
				fis = new FileInputStream(srcFile);
				fos = new FileOutputStream(destFile);
				byte[] buf = new byte[1024];
				int len = -1;
				while ((len = fis.read(buf)) != -1) {
					fos.write(buf, 0, len);
					fos.flush();
				}

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					if (fis != null) fis.close();
					if (fos != null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			flag = true;
		}

		return flag;
	}
}
