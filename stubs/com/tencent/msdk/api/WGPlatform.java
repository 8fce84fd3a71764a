// Stand-in for the SDK core's platform API (not in this repository): the game's init call and the crash log.
package com.tencent.msdk.api;

import android.util.Log;

import com.tencent.msdk.stat.eBuglyLogLevel;

public class WGPlatform {

	public static boolean isInited = false;

	// the init call that the game makes
	public static void init() {
		isInited = true;
		Log.i("StubCore", "init");
	}

	public static void WGBuglyLog(eBuglyLogLevel level, String log) {
		Log.i("StubCore", "WGBuglyLog " + level + " " + log);
	}
}
