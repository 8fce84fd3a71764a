// Stand-in for the SDK core's view panel (not in this repository): sendEvent logs what the core receives.
package com.tencent.msdk.framework.msdkview;

import android.app.Activity;
import android.util.Log;

public abstract class MSDKViewPanel extends Activity {

	public abstract void finishView();

	public abstract String getViewName();

	public abstract void recvEvent(String event);

	public void sendEvent(String event) {
		Log.i("StubCore", "sendEvent " + getViewName() + " " + event);
	}
}
