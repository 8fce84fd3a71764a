/*
 * Static helpers that write to the Android log under one fixed tag, plus a formatter that flattens
 * an Intent into a single line. Prefixing "" turns a null message into the text "null".
 */
package com.tencent.msdk.framework.mlog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MLog {

	private static final String TAG = "MSDK";

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void i(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void w(String msg) {
		Log.w(TAG, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static String intentToString(Intent intent) {
		// The component and action come first, then each extra as " key=value"; when getExtras is
		// null the text ends after the action, e.g. "component=null action=null" for an empty
		// Intent.
		StringBuilder sb = new StringBuilder("component=" + intent.getComponent() + " action=" + intent.getAction());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				sb.append(' ').append(key).append('=').append(extras.get(key));
			}
		}
		return sb.toString();
	}
}
