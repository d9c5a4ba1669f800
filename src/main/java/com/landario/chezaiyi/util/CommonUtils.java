/*
 * Static helpers for the app: pixel and bitmap sizing, a preview text for chat messages, picture
 * saving, the chat SDK's sound notice switch, a network check, and string checks and builders for
 * queries and device commands. The bitmap path runs through compressBitmap, which encodes to JPEG
 * in memory, gets a sample size from calculateInSampleSize and decodes again. The string checks
 * build on isNotEmpty. The class keeps no fields of its own.
 */
package com.landario.chezaiyi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.R;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class CommonUtils {

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
	 * 4.5 + 0.5 = 5.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Stays 1 unless outHeight or outWidth exceeds reqHeight; otherwise it takes the smaller
	 * integer ratio, e.g. 2000×3000 against 480×800 gives min(3000/800=3, 2000/480=4) = 3. A side
	 * below its target can make the result 0, which BitmapFactory treats as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqHeight) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round(height / reqHeight);
			final int widthRatio = Math.round(width / reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Re-encodes at JPEG quality 100 into memory and decodes those bytes with a whole-number
	 * sample size toward 480×800; the bitmap passed in is left untouched.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The JPEG has the bitmap's size, which sets the sample size, e.g. 960×1600 gives 2.
		options.outWidth = bitmap.getWidth();
		options.outHeight = bitmap.getHeight();
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, options);
	}
	
	/**
	 * Reads the file twice: the first pass, with inJustDecodeBounds, only fills outHeight; the
	 * sample size is that height divided by 200 with a floor of 1, e.g. 1000 px gives 5 and 150 px
	 * gives 1. The second pass decodes the pixels.
	 */
	public static Bitmap decodeSampledFile(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		int ratio = o.outHeight / 200;
		o.inSampleSize = ratio > 0 ? ratio : 1;
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o);
	}
	
	
	
	
	/**
	 * Only the four fixed security markers in text bodies get their own string; any other text and
	 * every non-text message fall through to R.string.getmsg, so the message body itself is never
	 * returned.
	 */
	public  static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		if (message.getType() == Type.TXT) {
			digest = ((TextMessageBody) message.getBody()).getMessage();
			if("SecurityMsgTypes-1".equals(digest)){
				return context.getResources().getString(R.string.accmsg);
			}else if("SecurityMsgTypes-2".equals(digest)){
				return context.getResources().getString(R.string.shockmsg);
			}else if("SecurityMsgTypes-3".equals(digest)){
				return context.getResources().getString(R.string.brakemsg);
			}else if("SecurityMsgTypes-4".equals(digest)){
				return context.getResources().getString(R.string.tempmsg);
			}
		}
		digest = context.getResources().getString(R.string.getmsg);
		return digest;
	}
	
	/**
	 * Writes bm as a quality-100 JPEG at the path picName, replacing any existing file; IO errors
	 * go to the caller.
	 */
	public static void saveBitmap(Bitmap bm,String picName) throws IOException {  
    File f = new File(picName);  
    FileOutputStream out = new FileOutputStream(f);   
    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);  
    out.flush();  
    out.close();  
    
}
	/**
	 * 设置是否声音通知
	 */
	public static void setNoticeSound(boolean isNotice) {
		EMChatManager.getInstance().getChatOptions().setNoticeBySound(isNotice);
 		
	}
	
	/**
	 * 检测网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
        // getSystemService may return null, hence the check; the loop returns true at the first
        // network in CONNECTED state, of any type.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] allNetworkInfo = manager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	
	// 字符串校验与设备指令拼装

	/**
	 * True when text holds something other than blanks; null gives false.
	 */
	public static boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * A comment is valid when it is not blank.
	 */
	public static boolean isValid(String text) {
		return isNotEmpty(text);
	}

	/**
	 * Search input is valid when it holds only Chinese characters, letters, digits and blanks.
	 */
	public static boolean isValidInput(String text) {
		return isNotEmpty(text) && text.matches("[\\u4e00-\\u9fa5a-zA-Z0-9\\s]+");
	}

	/**
	 * An IM user name holds letters, digits, '_', '-' and '.' only.
	 */
	public static boolean isUserNameValid(String name) {
		// No trim here, so a blank anywhere fails, and the + makes an empty string fail too.
		return name != null && name.matches("[a-zA-Z0-9_.\\-]+");
	}

	/**
	 * The last path segment of url, e.g. "v1.mp4" for "http://host/video/v1.mp4".
	 */
	public static String getFileName(String url) {
		// With no '/' lastIndexOf gives -1 and the whole url comes back; a trailing '/' gives an
		// empty string.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * The map as "key=value" pairs joined by '&'.
	 */
	public static String toQueryString(Map<String, String> map) {
		// Keys and values are appended as they are, not URL-encoded, in the map's iteration order;
		// an empty map gives "".
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return query.toString();
	}

	/**
	 * The map as a JSON object text, the form of the settings commands sent to the device.
	 */
	public static String buildCommand(Map<String, String> map) {
		// Every value becomes a JSON string, e.g. a map of a to 1 gives {"a":"1"}.
		return new JSONObject(map).toString();
	}
}
