// Stand-in for the SDK core's environment (not in this repository): there is no native library to load.
package com.tencent.msdk.framework;

import android.util.Log;

public class MSDKEnv {

	private static final MSDKEnv INSTANCE = new MSDKEnv();

	public static MSDKEnv getInstance() {
		return INSTANCE;
	}

	public static void tryLoadSo() {
		Log.i("StubCore", "no native library: the stand-in core is in use");
	}
}
