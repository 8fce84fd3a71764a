/*
 * Shows a page in a browser view with JavaScript enabled and exposes a bridge object that the page
 * calls with JSON messages, which JsBridge checks and handles. The window can be switched to or
 * from full screen from any thread, and when the screen is finishing, a notifyClose message is
 * passed on through JumpShareActivity.
 */
package com.tencent.msdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.tencent.msdk.tools.Logger;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity extends Activity {

	public static final String URL = "url";
	public static final String JS_INTERFACE_NAME = "MsdkJsBridge";
	private WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		JsBridge.Init(mWebView, this);
		// Both bridge setups come before loadUrl, because an interface that is added later is only
		// seen by pages that load afterwards.
		mWebView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
		setContentView(mWebView);
		// getStringExtra gives null when the url extra is absent.
		mWebView.loadUrl(getIntent().getStringExtra(URL));
	}

	public void setFullScreen(final boolean isFullScreen) {
		Logger.d("setFullScreen:" + isFullScreen);
		// JavaScript interface calls arrive on a background thread, so the window flag change is
		// posted to the UI thread.
		runOnUiThread(() -> {
			if (isFullScreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
	}

	// 浏览器关闭时通知主进程
	@Override
	protected void onPause() {
		super.onPause();
		// onPause also fires when the screen only goes to the background; isFinishing limits the
		// notice to a real close.
		if (isFinishing()) {
			Intent intent = new Intent(this, JumpShareActivity.class);
			intent.putExtra(JsBridge.JS_METHOD, "notifyClose");
			JsBridge.startJumpShareActivity(intent);
		}
	}

	static class JsInterface {

		// 页面调用：MsdkJsBridge.postMessage(JSON字符串)
		@JavascriptInterface
		public String postMessage(String JsonMessage) {
			// Rejected messages get an empty string back, as most handled jobs do; some jobs, such
			// as the game line picture, return data.
			return JsBridge.canResolved(JsonMessage) ? JsBridge.parseMessage(JsonMessage) : "";
		}
	}
}
