// Stand-in for the SDK core's report service (not in this repository): logs each report it receives.
package com.tencent.msdk;

import android.util.Log;

import java.util.HashMap;

public class WeGame {

	private static final WeGame INSTANCE = new WeGame();

	public static WeGame getInstance() {
		return INSTANCE;
	}

	public void reportFunction(boolean isSuccess, String name, HashMap<String, String> params) {
		Log.i("StubCore", "reportFunction " + name + " success=" + isSuccess + " " + params);
	}
}
