package com.selneria.android.app.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * A server time ("yyyy-MM-dd HH:mm:ss") as a short text: 刚刚, n分钟前, n小时前 within a day,
	 * MM-dd within the year, else yyyy-MM-dd; the text as it is when it is not such a time.
	 */
	public static String getTimeShort(String time) {
		if (StringUtils.isEmpty(time)) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long ago = System.currentTimeMillis() - date.getTime();
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < 24 * HOUR) {
			return ago / HOUR + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
