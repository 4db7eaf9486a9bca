package kr.cysavik.photoping.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's times ("yyyy-MM-dd HH:mm:ss", local time zone).
 */
public class TimeUtils {
	private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final TimeUtils INSTANCE = new TimeUtils();

	public static TimeUtils getInstance() {
		return INSTANCE;
	}

	public boolean isToday(String time) {
		return isDaysAgo(time, 0);
	}

	public boolean isYesterday(String time) {
		return isDaysAgo(time, 1);
	}

	public String getFormatted(String pattern, String time) {
		Date date = parse(time);
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	private boolean isDaysAgo(String time, int days) {
		Date date = parse(time);
		if (date == null) {
			return false;
		}
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -days);
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		return day.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	private Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
