/*
 * Checks each job the page can ask for, from end to end. The JSON message goes through
 * WebViewActivity's JS interface, the JumpShareActivity start it causes is relayed by hand, and
 * the lines logged under the StubCore tag record what reached the core (sendEvent) and what was
 * reported (reportFunction, WGBuglyLog). setUp inits the platform and opens a fresh screen for
 * every test. postAndRelay asserts an empty reply and a started activity, then returns the last
 * event sent. Robolectric resets its log between tests, so sent() sees only the current test's
 * events.
 */
package com.tencent.msdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.WindowManager;

import com.tencent.msdk.api.WGPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Each job from the page's message through WebViewActivity's JS interface to what the stand-in core logged.
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

	/**
	 * The controller is kept so that a test can drive the lifecycle, as the close test does with
	 * pause.
	 */
	private ActivityController<WebViewActivity> mController;
	private WebViewActivity mActivity;

	@Before
	public void setUp() {
		WGPlatform.init();
		mController = WebViewExample.open();
		mActivity = mController.get();
	}

	private JSONObject postAndRelay(String message) throws Exception {
		assertEquals("", WebViewExample.post(mActivity, message));
		// relay both checks that an activity was started and launches JumpShareActivity, whose run
		// produces the sendEvent line read next.
		assertNotNull(WebViewExample.relay(mActivity));
		return sent();
	}

	private static String core() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StubCore")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	// the last message that reached the core, null when none did
	private static JSONObject sent() throws Exception {
		JSONObject sent = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StubCore")) {
			// Only events for the view named view_name_webview count, and a later one replaces an
			// earlier one. The JSON is taken from the first brace, so the prefix must hold none.
			if (item.msg.startsWith("sendEvent view_name_webview ")) {
				sent = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
			}
		}
		return sent;
	}

	private static String png(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A transparent square, compressed to PNG (lossless, so the quality argument has no
		// effect) and returned as a data URL, the way a page would send it.
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private void assertSaved(String path, int width, int height) {
		// A saved image must sit directly in msdk_webview under the external files root and decode
		// back at the expected size.
		assertEquals(new File(mActivity.getExternalFilesDir(null), "msdk_webview"), new File(path).getParentFile());
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
	}

	private static Bitmap thumb(JSONObject sent) throws Exception {
		// thumbImgData is a JSON array with one int per byte; the byte cast keeps the low 8 bits,
		// so 255 and -1 both give 0xFF.
		JSONArray array = sent.getJSONArray("thumbImgData");
		byte[] data = new byte[array.length()];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) array.getInt(i);
		}
		// The array length must match the length the message states.
		assertEquals(data.length, sent.getInt("thumbImgDataLen"));
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private boolean isFullScreen() {
		return (mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void setFullScreenEntersAndLeavesFullScreen() {
		// No reply or relay is checked: the flag changes in place, and runOnUiThread runs at once
		// because the test is already on the main thread.
		WebViewExample.post(mActivity, "{\"MsdkMethod\":\"WGSetFullScreen\",\"isFullScreen\":true}");
		assertTrue(isFullScreen());
		WebViewExample.post(mActivity, "{\"MsdkMethod\":\"WGSetFullScreen\",\"isFullScreen\":false}");
		assertFalse(isFullScreen());
	}

	@Test
	public void gameLinePictureComesBackOrFailureIsReported() throws Exception {
		String message = "{\"MsdkMethod\":\"WGGetWXGameLinePicture\"}";
		// Without the picture file, the reply is empty, nothing is started, and a failure with
		// error_type=3 is reported instead.
		assertEquals("", WebViewExample.post(mActivity, message));
		assertNull(WebViewExample.relay(mActivity));
		assertTrue(core().contains("reportFunction WGShareToWXGameline success=false {error_type=3}"));

		byte[] picture = { 1, 2, 3, 4 };
		// Once wxgameline exists in the external cache directory, its bytes come back
		// Base64-encoded with flags 0 (DEFAULT), and a reportGameline event is relayed.
		Files.write(new File(mActivity.getExternalCacheDir(), "wxgameline").toPath(), picture);
		assertEquals(Base64.encodeToString(picture, 0), WebViewExample.post(mActivity, message));
		assertNotNull(WebViewExample.relay(mActivity));
		assertEquals("reportGameline", sent().getString(JsBridge.JS_METHOD));
	}

	@Test
	public void sendMessageToNativeRelaysGameData() throws Exception {
		JSONObject sent = postAndRelay("{\"MsdkMethod\":\"WGSendMessageToNative\",\"MsgData\":\"level=3\"}");
		assertEquals("WGSendMessageToNative", sent.getString(JsBridge.JS_METHOD));
		// The game data is passed on unchanged under the SHARE_GAME_DATA key.
		assertEquals("level=3", sent.getString(JsBridge.SHARE_GAME_DATA));
	}

	@Test
	public void sendToQQRelaysImageUrlSavedDataOrScreenshot() throws Exception {
		JSONObject sent = postAndRelay("{\"MsdkMethod\":\"WGSendToQQ\",\"imgUrl\":\"http://localhost/a.png\"}");
		assertEquals("http://localhost/a.png", sent.getString("imgUrl"));
		assertEquals(22, sent.getInt("imgUrlLen"));

		// With image data instead of a URL, the image is saved to a file, imgUrl points to that
		// file, and imgData is emptied.
		sent = postAndRelay("{\"MsdkMethod\":\"WGSendToQQ\",\"imgData\":\"" + png(300) + "\"}");
		assertSaved(sent.getString("imgUrl"), 300, 300);
		assertEquals("", sent.getString("imgData"));

		// With neither a URL nor image data, a screenshot of the screen is saved; here it is 320
		// by 414.
		sent = postAndRelay("{\"MsdkMethod\":\"WGSendToQQ\"}");
		assertSaved(sent.getString("imgUrl"), 320, 414);
	}

	@Test
	public void sendToQQWithMusicIsRelayed() throws Exception {
		JSONObject sent = postAndRelay("{\"MsdkMethod\":\"WGSendToQQWithMusic\",\"scene\":\"1\",\"musicUrl\":\"http://localhost/m.mp3\"}");
		// getInt accepts either a number or a numeric string, so this checks the value, not its
		// JSON type.
		assertEquals(1, sent.getInt("scene"));
		assertEquals("http://localhost/m.mp3", sent.getString("musicUrl"));
	}

	@Test
	public void sendToQQWithPhotoRelaysGivenPathOrScreenshot() throws Exception {
		// A given path is passed on unchanged; without one, a screenshot is saved and its path is
		// sent.
		JSONObject sent = postAndRelay("{\"MsdkMethod\":\"WGSendToQQWithPhoto\",\"imgFilePath\":\"/sdcard/a.jpg\"}");
		assertEquals("/sdcard/a.jpg", sent.getString("imgFilePath"));

		sent = postAndRelay("{\"MsdkMethod\":\"WGSendToQQWithPhoto\"}");
		assertSaved(sent.getString("imgFilePath"), 320, 414);
	}

	@Test
	public void sendToWeixinShrinksSquareImageDataOrScreenshot() throws Exception {
		// A 400-pixel square sent as data comes back Base64-encoded in webview_image_data_string,
		// shrunk to at most 200 on each side, with no file path set.
		JSONObject sent = postAndRelay("{\"MsdkMethod\":\"WGSendToWeixin\",\"imgData\":\"" + png(400) + "\"}");
		assertFalse(sent.has("imgFilePath"));
		byte[] data = Base64.decode(sent.getString("webview_image_data_string"), 0);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		assertTrue(bitmap.getWidth() <= 200 && bitmap.getHeight() <= 200);

		// Without data, the screenshot becomes a thumbnail 200 high and, since the screenshot is
		// taller than it is wide, narrower than 200.
		Bitmap thumb = thumb(postAndRelay("{\"MsdkMethod\":\"WGSendToWeixin\"}"));
		assertEquals(200, thumb.getHeight());
		assertTrue(thumb.getWidth() < 200);
	}

	@Test
	public void sendToWeixinWithPhotoRelaysFullScreenshot() throws Exception {
		// Unlike WGSendToWeixin, this job keeps the full 320 by 414 screenshot in thumbImgData.
		Bitmap thumb = thumb(postAndRelay("{\"MsdkMethod\":\"WGSendToWeixinWithPhoto\"}"));
		assertEquals(320, thumb.getWidth());
		assertEquals(414, thumb.getHeight());
	}

	@Test
	public void closeFinishesScreenAndCoreHearsIt() throws Exception {
		// Close finishes the screen, but the notice is only sent from onPause, so the test pauses
		// the controller before relaying.
		assertEquals("", WebViewExample.post(mActivity, "{\"MsdkMethod\":\"CloseMSDKWebview\"}"));
		assertTrue(mActivity.isFinishing());
		mController.pause();
		assertNotNull(WebViewExample.relay(mActivity));
		assertEquals("notifyClose", sent().getString(JsBridge.JS_METHOD));
	}

	@Test
	public void badMessagesAreRefused() throws Exception {
		// The message carries 3 × 1024 × 1024 = 3,145,728 characters of payload. It is refused
		// along with an empty string, non-JSON text, JSON that lacks MsdkMethod, and a method name
		// the page may not call.
		String big = "{\"MsdkMethod\":\"WGSendMessageToNative\",\"MsgData\":\"" + "x".repeat(3 * 1024 * 1024) + "\"}";
		for (String message : new String[] { "", big, "not json", "{\"title\":\"t\"}", "{\"MsdkMethod\":\"parseShareParameters\"}" }) {
			assertEquals("", WebViewExample.post(mActivity, message));
		}
		// None of the refused messages starts an activity or reaches the core.
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertNull(sent());
	}

	@Test
	public void jumpShareActivityNeedsInitAndMessage() throws Exception {
		Intent intent = new Intent(mActivity, JumpShareActivity.class)
				.putExtra(JumpShareActivity.VIEW_IPC_MESSAGE, "{\"MsdkMethod\":\"WGSendToQQ\",\"tbs_version\":\"43610\"}");
		// Without init, JumpShareActivity finishes at once; setUp re-inits before each test, so
		// clearing this static flag does not carry over to other tests.
		WGPlatform.isInited = false;
		assertTrue(Robolectric.buildActivity(JumpShareActivity.class, intent).setup().get().isFinishing());
		WGPlatform.init();
		// An intent that has a method but no VIEW_IPC_MESSAGE is also finished at once, and
		// nothing is sent.
		Intent noMessage = new Intent(mActivity, JumpShareActivity.class).putExtra(JsBridge.JS_METHOD, "WGSendToQQ");
		assertTrue(Robolectric.buildActivity(JumpShareActivity.class, noMessage).setup().get().isFinishing());
		assertNull(sent());

		// With init and a message, the message's tbs_version is logged through WGBuglyLog and the
		// message is passed on to the core.
		Robolectric.buildActivity(JumpShareActivity.class, intent).setup();
		assertTrue(core().contains("WGBuglyLog eBuglyLogLevel_I 43610"));
		assertEquals("WGSendToQQ", sent().getString(JsBridge.JS_METHOD));
	}
}
