/*
 * Constants only: AppConstants re-exports these same four strings, so both names refer to one set
 * of keys.
 */
package com.landario.chezaiyi.constant;

/**
 * 车辆配置文件("car" + id)中安防提醒开关的键: 停车、震动、刹车、温度
 */
public class PrefKeys {
	public static final String stopKey = "anfang_stop";
	public static final String shakeKey = "anfang_shake";
	public static final String brakeKey = "anfang_brake";
	public static final String tmpKey = "anfang_tmp";
}
