/*
 * Runs the web screen under Robolectric as a host app would. It inits the platform, opens
 * WebViewActivity on the url system property and posts the message property through the JS
 * interface, as the page would. It then prints the reply and launches whatever activity the screen
 * started. WebViewJobsTest reuses open, post and relay. relay must follow post, because it reads
 * the activity that post caused to be started.
 */
package com.tencent.msdk.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.msdk.api.WGPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start: plays the host's part under Robolectric, as the README says:
// mvn -B test -Dtest=WebViewExample -Durl=URL -Dmessage=JSON
@RunWith(RobolectricTestRunner.class)
public class WebViewExample {

	@Test
	public void run() {
		// Sends log output, including the StubCore lines, to the console.
		ShadowLog.stream = System.out;
		// init comes before opening, since JumpShareActivity finishes at once without it.
		WGPlatform.init();
		WebViewActivity activity = open().get();
		System.out.println("back to the page: \"" + post(activity, System.getProperty("message")) + "\"");
		relay(activity);
	}

	static ActivityController<WebViewActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra(WebViewActivity.URL, System.getProperty("url", "about:blank"));
		// setup drives create, start and resume, so onCreate has already asked for the page when
		// this returns.
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
	}

	// posts a message through the screen's JS interface, as the page would
	static String post(WebViewActivity activity, String message) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Goes from the content view to the wrapper WebView and then to its first child, the
		// platform WebView whose shadow records the added interfaces; the cast needs the wrapper
		// to be a ViewGroup.
		ViewGroup webView = (ViewGroup) content.getChildAt(0);
		Object jsInterface = shadowOf((android.webkit.WebView) webView.getChildAt(0))
				.getJavascriptInterface(WebViewActivity.JS_INTERFACE_NAME);
		return ((WebViewActivity.JsInterface) jsInterface).postMessage(message);
	}

	// launches the activity that the screen started, if any, with its intent, as Android would
	static Intent relay(Activity activity) {
		// getNextStartedActivity also takes the intent off the shadow's queue, so each started
		// activity is relayed at most once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null) {
			Robolectric.buildActivity(JumpShareActivity.class, intent).setup();
		}
		return intent;
	}
}
