package kr.cysavik.photoping.android.util;

import android.util.Log;

public class GZLog {
	private static final String TAG = "GZLog";

	public static void d(String format, Object... args) {
		if (args == null || args.length == 0) {
			Log.d(TAG, String.valueOf(format));
		} else {
			Log.d(TAG, String.format(format, args));
		}
	}
}
