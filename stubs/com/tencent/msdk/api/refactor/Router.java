// Stand-in for the SDK core's router (not in this repository): this stand-in plays the core's native side.
package com.tencent.msdk.api.refactor;

public class Router {

	private static final Router INSTANCE = new Router();

	public static Router getInstance() {
		return INSTANCE;
	}

	public boolean runCppCode() {
		return true;
	}
}
