/*
 * Formats durations as text with Chinese unit words, splitting off the next larger unit only when
 * the value is strictly above one such unit; formatMilliseconds(1000) gives "1000毫秒" while 1500
 * gives "1秒500毫秒".
 */
package com.solbevo.framework.components.cdmp.support;

/** 
 * 时间帮助类.
 */
public class TimeUtil {
	/**
	 * Same split with "-" as separator and no zero padding, so 1005 gives "1-5".
	 */
	public static String formatMilliseconds2(long ms) {
		String returnStr = ms + "";
		if (ms > 1000)
			returnStr = ms / 1000 + "-" + ms % 1000;
		return returnStr;
	}

	public static String formatMilliseconds(long ms) {
		String returnStr = ms + "毫秒";
		if (ms > 1000)
			returnStr = ms / 1000 + "秒" + ms % 1000 + "毫秒";
		return returnStr;
	}

	public static String formatSeconds(long sec) {
		String returnStr = sec + "秒";
		if (sec > 60)
			returnStr = sec / 60 + "分" + sec % 60 + "秒";
		return returnStr;
	}

	public static String formatMinutes(long minutes) {
		String returnStr = minutes + "分";
		if (minutes > 60)
			returnStr = minutes / 60 + "小时" + minutes % 60 + "分";
		return returnStr;
	}

	public static String formatHours(long hours) {
		String returnStr = hours + "小时";
		if (hours > 24)
			returnStr = hours / 24 + "天" + hours % 24 + "小时";
		return returnStr;
	}

	/**
	 * Chooses a unit by range: up to 1,000,000 ms stays in milliseconds, up to 60,000,000 ms goes
	 * to seconds, below 1,440,000,000 ms to minutes, and anything larger to hours, with smaller
	 * units truncated; e.g. 3,600,000 ms becomes 3600 s, shown as "60分0秒". The int products stay
	 * below Integer.MAX_VALUE.
	 */
	public static String formatTime(long ms) {
		if (ms <= 1000000)
			return formatMilliseconds(ms);
		else if (ms > 1000000 && ms <= 1000 * 60 * 1000)
			return formatSeconds(ms / 1000);
		else if (ms > 1000 * 60 * 1000 && ms < 1000 * 60 * 1000 * 24)
			return formatMinutes(ms / 1000 / 60);
		else return formatHours(ms / 1000 / 60 / 60);
	}
}
