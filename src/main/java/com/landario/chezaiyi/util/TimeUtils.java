/*
 * Builds day ranges in the device's local time zone and formats chat message times with them.
 * formatMessageTime tests the time against today's range, then yesterday's, and picks a pattern by
 * day and, for today, by hour; Chinese locales get word prefixes, others a numeric form.
 * isWithinThirtySeconds compares two timestamps.
 */
package com.landario.chezaiyi.util;

import android.content.Context;

import com.easemob.util.TimeInfo;
import com.landario.chezaiyi.app.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * Both calendars step back one day from now before the clock is set, giving yesterday
     * 00:00:00.000 to 23:59:59.999; add() rolls the month, so on the 1st the range is the last day
     * of the month before.
     */
    public static TimeInfo getYesterdayRange(){
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -1);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Date todaytime = todayStart.getTime();
        long startTime = todaytime.getTime();

        Calendar tomorrowEnd = Calendar.getInstance();
        tomorrowEnd.add(Calendar.DAY_OF_MONTH, -1);
        tomorrowEnd.set(Calendar.HOUR_OF_DAY, 23);
        tomorrowEnd.set(Calendar.MINUTE, 59);
        tomorrowEnd.set(Calendar.SECOND, 59);
        tomorrowEnd.set(Calendar.MILLISECOND, 999);
        Date tomorrowtime = tomorrowEnd.getTime();
        long endTime = tomorrowtime.getTime();

        TimeInfo timeInfo = new TimeInfo();

        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    /**
     * 格式化时间,获取聊天上方时间
     *
     * @param date
     * @return
     */
    public static String formatMessageTime(Date date, Context context) {
        SimpleDateFormat sdf;
        // Chinese is chosen when the app context's locale language contains "zh".
        Locale locale = MyApplication.appContext.getResources()
                .getConfiguration().locale;
        String language = locale.getLanguage();
        boolean isChinese = language.contains("zh");
        String showTime;
        long msgTime = date.getTime();
        if (isToday(msgTime)) {//聊天信息的时间，只显示今天的几点几分，非今天则显示信息的时间和日期。
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(date);
            int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            // Today's hour bands are 18–23 evening, 0–6 early morning, 12–17 afternoon and 7–11
            // morning. Chinese patterns use 12-hour hh so the prefix gives the half of day, e.g.
            // 19:05 shows 晚上 07:05; other languages get HH:mm in every band.
            if ( hourOfDay > 17) {//按时段显示“晚上”、“凌晨”、“下午”或“上午 hh:mm”
                    sdf = new SimpleDateFormat(isChinese ? "晚上 hh:mm" : "HH:mm");
            } else if (hourOfDay >= 0 && hourOfDay <= 6) {
                    sdf = new SimpleDateFormat(isChinese ? "凌晨 hh:mm" : "HH:mm");
            }else if(hourOfDay > 11 && hourOfDay <= 17){
                    sdf = new SimpleDateFormat(isChinese ? "下午 hh:mm" : "HH:mm");
            } else {
                    sdf = new SimpleDateFormat(isChinese ? "上午 hh:mm" : "HH:mm");
            }
        } else if (isYesterday(msgTime)) {
            sdf = new SimpleDateFormat(isChinese ? "昨天 HH:mm" : "MM-dd HH:mm");
		}else {
            // Any other time, future ones included, shows month and day with no year, e.g. 3月5日
            // 14:20 or 03-05 14:20.
            sdf = new SimpleDateFormat(isChinese ? "M月d日 HH:mm" : "MM-dd HH:mm");
		}
        // The pattern is rebuilt with a fixed locale so the output does not depend on the device's
        // default locale; the first sdf only holds the pattern.
        if(isChinese){
            showTime = new SimpleDateFormat(sdf.toPattern(), Locale.CHINA).format(date);
		}else {
            showTime = new SimpleDateFormat(sdf.toPattern(), Locale.US).format(date);
		}

		return showTime;
		}

    /**
     * 是否今天
     * @param time
     * @return
     */
    private static boolean isToday(long time){
        // The range is rebuilt on each call, so today is judged by the clock at formatting time.
        TimeInfo timeInfo = getTodayRange();
        return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
    }

    /**
     * 获取今天开始时间和结束时间
     * @return
     */
    public static TimeInfo getTodayRange(){
        // Sets the clock fields on two copies of now, giving 00:00:00.000 to 23:59:59.999 of the
        // current local day.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Date todaytime = todayStart.getTime();
        long startTime = todaytime.getTime();

        Calendar tomorrowEnd = Calendar.getInstance();
        tomorrowEnd.set(Calendar.HOUR_OF_DAY, 23);
        tomorrowEnd.set(Calendar.MINUTE, 59);
        tomorrowEnd.set(Calendar.SECOND, 59);
        tomorrowEnd.set(Calendar.MILLISECOND, 999);
        Date tomorrowtime = tomorrowEnd.getTime();

        long endTime = tomorrowtime.getTime();

        TimeInfo timeInfo = new TimeInfo();

        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    /**
     * 是否昨天
     * @param time
     * @return
     */
    private static boolean isYesterday(long time){
        TimeInfo timeInfo = getYesterdayRange();
        return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
    }

    /**
     * 判断是否在30秒以内。
     * @param t1
     * @param t2
     * @return
     */
    public static boolean isWithinThirtySeconds(long t1, long t2){
        // Uses the absolute difference, so argument order does not matter; 29999 ms apart gives
        // true, 30000 ms gives false.
        long l = t1 - t2;
        if(l < 0)l = -l;
        if(l < 30 * 1000){
            return true;
        }
        return false;
    }
}
