// Stand-in for the browser core's WebView (not in this repository): a FrameLayout holding a platform
// WebView, to which it hands the calls this module makes.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

	private final android.webkit.WebView mWebView;

	public WebView(Context context) {
		super(context);
		mWebView = new android.webkit.WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public WebSettings getSettings() {
		return mWebView.getSettings();
	}
}
