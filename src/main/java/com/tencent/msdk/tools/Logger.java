/*
 * Logs under its own tag; "" + msg turns a null message into the text "null".
 */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {

	private static final String TAG = "WeGame";

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void w(String msg) {
		Log.w(TAG, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}
}
