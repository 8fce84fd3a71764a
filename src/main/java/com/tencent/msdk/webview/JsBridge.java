/*
 * Bridges JSON messages posted by a web page to native share and window actions. Init stores the
 * WebView and Activity in static fields that every later call reads, so it must run before
 * parseMessage. canResolved only checks that a message is non-empty, no longer than 3 MiB and has
 * a non-empty MsdkMethod. parseMessage then checks that name against a fixed allow-list and
 * reflectively calls the private static method of the same name with the whole JSON string. Share
 * handlers copy JSON fields into an Intent and fill in an image (a URL, a decoded data file or a
 * capture of the WebView); startJumpShareActivity then turns all extras into one JSON string and
 * launches JumpShareActivity.
 */
package com.tencent.msdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.tools.Base64;
import com.tencent.msdk.tools.FileUtils;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

	/**
	 * Longest side, in pixels, of thumbnails from getWebViewImageData; the other side is scaled to
	 * keep the aspect ratio.
	 */
	private static final int THUMB_SIZE = 200;
	/**
	 * Set only by Init and shared by every handler; nearly every path dereferences these, and
	 * parseMessage refuses to dispatch while either is null.
	 */
	private static WebView mWebView = null;
	private static Activity mActivity = null;

	/**
	 * JSON key naming the handler to run; parseShareParameters also copies it into each share
	 * Intent so JumpShareActivity can tell which handler produced the message.
	 */
	public static final String JS_METHOD = "MsdkMethod";

	/**
	 * These strings serve both as keys read from the page's JSON and as Intent extra names, so
	 * renaming one changes the contract with the page and with JumpShareActivity.
	 */
	public static final String SHARE_SCENE = "scene";
	public static final String SHARE_TITLE = "title";
	public static final String SHARE_DESC = "desc";
	public static final String SHARE_URL = "url";
	public static final String SHARE_MUSICURL = "musicUrl";
	public static final String SHARE_MUSICDATARUL = "musicDataUrl";
	public static final String SHARE_QQ_FOPENID = "fopenid";
	public static final String SHARE_SUMMARY = "summary";
	public static final String SHARE_TARGEURL = "targetUrl";
	public static final String SHARE_PREVIEWTEXT = "previewText";
	public static final String SHARE_GAMETAG = "gameTag";
	public static final String SHARE_ACT = "act";
	public static final String SHARE_IMGURL = "imgUrl";
	/**
	 * Set only by WGSendToQQ, holding the character length of the resolved image URL or path.
	 */
	public static final String SHARE_IMGURLLEN = "imgUrlLen";
	public static final String SHARE_IMGFILEPATH = "imgFilePath";
	public static final String SHARE_IMGDATA = "imgData";
	public static final String SHARE_THUMBIMGDATA = "thumbImgData";
	/**
	 * Set only by sendWeixinShareData, alongside the captured image bytes.
	 */
	public static final String SHARE_THUMBIMGDATALEN = "thumbImgDataLen";

	public static final String SHARE_MEDIATAGNAME = "mediaTagName";
	public static final String SHARE_MESSAGEACTION = "messageAction";
	public static final String SHARE_MESSAGEEXT = "messageExt";
	public static final String SHARE_WXGAMELINE = "wxgameline";
	public static final String SHARE_DESCRIPTION = "description";
	public static final String SHARE_WX_FOPENID = "fOpenId";
	public static final String SHARE_MEDIAID = "mediaId";

	public static final String SHARE_MSDKEXTINFO = "msdkExtInfo";

	// 透传给分享界面的游戏数据
	public static final String SHARE_GAME_DATA = "MsgData";

	/**
	 * Boolean key read by WGSetFullScreen with optBoolean, so a missing key reads as false.
	 */
	public static final String IS_FULLSCREEN = "isFullScreen";

	// 可由页面通过MsdkMethod字段调用的方法
	private static final Set<String> JS_CALLABLE_METHODS = new HashSet<String>(Arrays.asList(
			"WGSetFullScreen",
			"WGGetWXGameLinePicture",
			"WGSendMessageToNative",
			"WGSendToQQ",
			"WGSendToQQWithMusic",
			"WGSendToQQWithPhoto",
			"WGSendToWeixin",
			"WGSendToWeixinWithMusic",
			"WGSendToWeixinWithPhoto",
			"WGSendToWeiXinWithUrl",
			"CloseMSDKWebview"));
	
	/**
	 * Must be called before parseMessage; the references are static, so a second call replaces
	 * them for every later message.
	 */
	public static void Init(WebView webView, Activity activity) {
		mWebView = webView;
		mActivity = activity;
	}

	/**
	 * Returns true only when the text parses as a JSON object with a non-empty MsdkMethod string;
	 * it does not consult the allow-list, so true does not guarantee that parseMessage runs a
	 * handler.
	 */
	public static boolean canResolved(String JsonMessage) {
		boolean canResolved = false;
		do {
			if (T.ckIsEmpty(JsonMessage)) {
				Logger.w("JsonMessage is empty");
				break;
			}
			// The limit is 3 * 1024 * 1024 = 3,145,728 characters of string length, checked before
			// any parsing.
			if (JsonMessage.length() > 3 * 1024 * 1024) {
				Logger.w("js content is to large the size should Less than 3M");
				break;
			}

			Logger.d("the message from javescript:" + JsonMessage);

			try {
				JSONObject jsonObj = new JSONObject(JsonMessage);
				// getString throws when the key is absent, which lands in the catch and leaves the
				// result false.
				String jsMethod = jsonObj.getString(JS_METHOD);
				if (!T.ckIsEmpty(jsMethod)) {
					canResolved = true;
				}
			} catch (Exception e) {
				Logger.w("parse JsonMessage error, JsonMessage:" + JsonMessage);
				Logger.w(e.getMessage());
			}

		} while (false);
		return canResolved;
	}

	/**
	 * Returns the handler's return value as a string, or an empty string when Init has not run,
	 * the method is not allowed, parsing fails or the handler returns nothing; of the allowed
	 * handlers only WGGetWXGameLinePicture returns a value.
	 */
	public static String parseMessage(String JsonMessage) {
		String outMessage = "";

		do {

			if (mWebView == null) {
				Logger.e("JsBridge error, mWebView is null");
				break;
			}

			if (mActivity == null) {
				Logger.e("JsBridge error, mActivity is null");
				break;
			}

			try {
				JSONObject jsonObj = new JSONObject(JsonMessage);
				String jsMethod = jsonObj.getString(JS_METHOD);
				// Only names in JS_CALLABLE_METHODS reach reflection, so a page cannot call
				// helpers such as getJsImgDataPath; a new handler needs both a static method
				// taking one String and an entry in that set.
				if (!JS_CALLABLE_METHODS.contains(jsMethod)) {
					Logger.w("unsupported MsdkMethod:" + jsMethod);
					break;
				}
				// 按MsdkMethod字段反射调用本类中同名的静态方法
				Method method = JsBridge.class.getDeclaredMethod(jsMethod, String.class);
				// The receiver is null because the handlers are static, and the full message is
				// passed so each handler reparses what it needs; exceptions thrown inside a
				// handler arrive wrapped and end in the last catch.
				Object callRet = method.invoke(null, JsonMessage);
				if (callRet != null) {
					outMessage = callRet.toString();
				}
			} catch (JSONException e) {
				Logger.w("parse JsonMessage error, JsonMessage:" + JsonMessage);
				Logger.w(e.getMessage());
			} catch (NoSuchMethodException e) {
				Logger.w(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} while (false);

		return outMessage;
	}

	/**
	 * Takes effect only when the stored Activity is a WebViewActivity; otherwise the flag is
	 * parsed and dropped.
	 */
	private static void WGSetFullScreen(String JsonParams) {
		boolean isFullScreen = false;
		try {
			JSONObject jsonObj = new JSONObject(JsonParams);
			isFullScreen = jsonObj.optBoolean(IS_FULLSCREEN);
			if(null != mActivity && mActivity instanceof WebViewActivity){
				((WebViewActivity)mActivity).setFullScreen(isFullScreen);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file "wxgameline" from the external cache dir, returns it Base64-encoded and
	 * launches JumpShareActivity with MsdkMethod reportGameline; without the file it reports a
	 * failed WGShareToWXGameline call and returns an empty string. params is not read.
	 */
	private static String WGGetWXGameLinePicture(String params){
		String strwxGameLinePictureData = "";
		File externalCacheDir = mActivity.getExternalCacheDir();
		File wxGamelineImageFile = new File(externalCacheDir,"wxgameline");
		if(wxGamelineImageFile.exists()){
			try {
				FileInputStream fis = new FileInputStream(wxGamelineImageFile);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				fis.close();
				//先转成base64
				strwxGameLinePictureData = Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.w("loading picture data exception");
			}

			try {
				Intent intent = new Intent(mActivity, JumpShareActivity.class);
				intent.putExtra(JS_METHOD, "reportGameline");
				// This Intent carries only the MsdkMethod extra, so the message built by
				// startJumpShareActivity is a one-key JSON object.
				startJumpShareActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Logger.d("data="+strwxGameLinePictureData.length());
		}else{
			Logger.d("picture data:null");
			HashMap<String,String> map= new HashMap<String,String>();
			map.put("error_type", "3");
			WeGame.getInstance().reportFunction(false, "WGShareToWXGameline", map);
		}
		return strwxGameLinePictureData;
	}
	
	// 截取WebView画面，isBigImage为false时缩成缩略图
	private static byte[] getWebViewImageData(boolean isBigImage) {

		byte[] imgData = null;
		
		// Turning on the drawing cache is what makes getDrawingCache return the current rendering
		// as a Bitmap; it is switched off again after compression.
		mWebView.setDrawingCacheEnabled(true);
		Bitmap sourceImage = mWebView.getDrawingCache();

		if (sourceImage == null) {
			Logger.w("get Image Data error, sourceImage is null");
		} else {

			Bitmap thumbBmp = null;
			do {
				// Big-image path: the full capture is JPEG-compressed at quality 90 with no
				// scaling, and break skips the thumbnail code.
				if (isBigImage) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					sourceImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
					imgData = baos.toByteArray();
					try {
						baos.close();
					} catch (IOException e) {
						Logger.w(e.getMessage());
					}
					break;
				}

				float sourceImgWidth = sourceImage.getWidth();
				float sourceImgHeight = sourceImage.getHeight();

				// The longer side becomes THUMB_SIZE and the other keeps the ratio, e.g. a
				// 1080x720 capture gives 200 by (int)(200*720/1080) = 133.
				if (sourceImgWidth > sourceImgHeight) {
					thumbBmp = Bitmap.createScaledBitmap(sourceImage, THUMB_SIZE, (int) (THUMB_SIZE * (sourceImgHeight / sourceImgWidth)), true);
				} else {
					thumbBmp = Bitmap.createScaledBitmap(sourceImage, (int) (THUMB_SIZE * (sourceImgWidth / sourceImgHeight)), THUMB_SIZE, true);
				}

				if (thumbBmp == null) {
					Logger.w("get Image Data error, thumbBmp is null");
					sourceImage.recycle();
					return imgData;
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				imgData = baos.toByteArray();
				try {
					baos.close();
				} catch (IOException e) {
					Logger.w(e.getMessage());
				}
				// Both bitmaps are recycled once their JPEG bytes have been copied into imgData.
				sourceImage.recycle();
				thumbBmp.recycle();

			} while (false);
			mWebView.setDrawingCacheEnabled(false);
			Logger.d("isBigImage:" + isBigImage + ";imgaeDataLegth:" + imgData.length + "Byte");
		}

		return imgData;
	}

	/**
	 * Decodes a Base64 image string, optionally in data-URL form, into a new file under
	 * msdk_webview in the app's external root and returns its absolute path, or an empty string on
	 * empty input, failed cleanup or a write error.
	 */
	private static String getJsImgDataPath(String data) {
		String SDCardImgDataPath = "";
		do {
			if (TextUtils.isEmpty(data)) {
				Logger.w("data is empty");
				break;
			}
			File saveDir = new File(FileUtils.getAppExternalRootDir(mActivity), "msdk_webview");
			String path = saveDir.getAbsolutePath();
			Logger.w("file:" + path);
			// 删除sdcard上已有的文件
			if (saveDir.exists() && saveDir.isDirectory() && !FileUtils.delFiles(saveDir)) {
				Logger.w("create sdcard file error");
				break;
			}
			saveDir.mkdirs();
			String name = "thumb" + System.currentTimeMillis();
			// The extension comes from a substring search of the whole string: image/png gives
			// .png and everything else, image/jpeg included, gives .jpg.
			if (data.indexOf("image/png") != -1) {
				name = name + ".png";
			} else if (data.indexOf("image/jpeg") != -1) {
				name = name + ".jpg";
			} else {
				name = name + ".jpg";
			}

			FileOutputStream outStream = null;

			File saveFile = new File(saveDir, name);

			Logger.d("file name:" + saveFile.getAbsolutePath());

			if (saveFile.exists()) {
				saveFile.delete();
			}
			byte[] decode = null;
			try {
				saveFile.createNewFile();
				outStream = new FileOutputStream(saveFile);
				// For input like data:image/png;base64,AAAA decoding starts 7 characters past the
				// start of "base64,", i.e. at the payload; without that marker the whole string is
				// decoded.
				int index = data.indexOf("base64,");
				if (index != -1) {
					decode = Base64.decode(data.substring(index + 7), android.util.Base64.DEFAULT);
				} else {
					decode = Base64.decode(data, android.util.Base64.DEFAULT);
				}
				outStream.write(decode);
				// The path is set only after the write succeeds, so any caught exception leaves
				// the result empty.
				SDCardImgDataPath = saveFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} while (false);

		return SDCardImgDataPath;
	}

	/**
	 * Captures the WebView into a new file in the msdk_webview folder and returns its path, or an
	 * empty string when clearing the folder fails, no capture is available or writing fails.
	 */
	private static String getWebViewImagePath() {

		String thumbImgPath = "";
		do {
			// Same folder as getJsImgDataPath, cleared the same way before each write.
			File saveDir = new File(FileUtils.getAppExternalRootDir(mActivity), "msdk_webview");
			// 删除sdcard上已有的文件
			if (saveDir.exists() && saveDir.isDirectory() && !FileUtils.delFiles(saveDir)) {
				break;
			}
			saveDir.mkdirs();

			String saveFileName = "thumb" + System.currentTimeMillis() + ".png";
			File saveFile = new File(saveDir, saveFileName);

			if (saveFile.exists()) {
				saveFile.delete();
			}

			mWebView.setDrawingCacheEnabled(true);
			Bitmap bitmap = mWebView.getDrawingCache();
			if (bitmap == null) {
				break;
			}

			try {
				saveFile.createNewFile();
				FileOutputStream outStream = new FileOutputStream(saveFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
					outStream.flush();
				} finally {
					outStream.close();
				}
				bitmap.recycle();
				thumbImgPath = saveFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				Logger.w(e.getMessage());
			} catch (IOException e) {
				Logger.w(e.getMessage());
			}
			mWebView.setDrawingCacheEnabled(false);
		} while (false);

		return thumbImgPath;
	}

	/**
	 * Forwards all parsed share fields as they are, with no image handling.
	 */
	private static void WGSendMessageToNative(String JsonParams) {
		Logger.d("WGSendMessageToNative:" + JsonParams);

		Intent intent = parseShareParameters(JsonParams);
		if (intent == null) {
			Logger.w("parse JsonParams error, JsonParams:" + JsonParams);
		}else {
			startJumpShareActivity(intent);
		}

	}

	/**
	 * Resolves one image before launching: a non-empty imgUrl from the page wins, otherwise
	 * non-empty imgData is saved to a file, and failing both the WebView is captured to a file.
	 */
	private static void WGSendToQQ(String JsonParams) {
		Intent intent = parseShareParameters(JsonParams);
		String imgUrl = null;

		if (intent == null) {
			Logger.w("parse JsonParams error, JsonParams:" + JsonParams);
		} else {

			do {

				// parseShareParameters always puts imgUrl, as an empty string when absent, so this
				// check passes and the empty-string branch does the fallback.
				if (intent.hasExtra(SHARE_IMGURL)) {
					String strImgUrl = intent.getStringExtra(SHARE_IMGURL);
					String strImgData = null;
					if (!TextUtils.isEmpty(strImgUrl)) {
						imgUrl = strImgUrl;
						break;
					} else {
						if (intent.hasExtra(SHARE_IMGDATA)) {
							strImgData = intent.getStringExtra(SHARE_IMGDATA);
						}

						if (TextUtils.isEmpty(strImgData)) {
							imgUrl = getWebViewImagePath();
						} else {
							// Blanks the Base64 payload once it is being written to disk, so the
							// large string is not repeated in the JSON built by
							// startJumpShareActivity.
							intent.putExtra(SHARE_IMGDATA, "");
							Logger.d("parse img data to path");
							imgUrl = getJsImgDataPath(strImgData);
						}
					}
				}

			} while (false);

			// No share is launched when no image could be obtained.
			if (T.ckIsEmpty(imgUrl)) {
				Logger.e("get WebView Image error");
			} else {
				Logger.d("imgUrl:" + imgUrl);
				int imgUrlLen = imgUrl.length();
				intent.putExtra(SHARE_IMGURL, imgUrl);
				// The character count of the final URL or path, e.g. 42 for a 42-character path.
				intent.putExtra(SHARE_IMGURLLEN, imgUrlLen);
				startJumpShareActivity(intent);
			}
		}

	}

	/**
	 * Passes the music share fields through without resolving any image.
	 */
	private static void WGSendToQQWithMusic(String JsonParams) {
		Intent intent = parseShareParameters(JsonParams);

		if (intent == null) {
			Logger.w("parse JsonParams error, JsonParams:" + JsonParams);
		} else {
			startJumpShareActivity(intent);
		}
	}

	/**
	 * Same fallback order as WGSendToQQ, but keyed on imgFilePath and without a length extra.
	 */
	private static void WGSendToQQWithPhoto(String JsonParams) {
		Intent intent = parseShareParameters(JsonParams);
		String imgFilePath = null;

		if (intent == null) {
			Logger.w("parse JsonParams error, JsonParams:" + JsonParams);
		} else {

			do {
				if (intent.hasExtra(SHARE_IMGFILEPATH)) {

					String strImgFilePath = intent.getStringExtra(SHARE_IMGFILEPATH);
					String strImgData = null;
					if (!TextUtils.isEmpty(strImgFilePath)) {
						imgFilePath = strImgFilePath;
						break;
					} else {
						if (intent.hasExtra(SHARE_IMGDATA)) {
							strImgData = intent.getStringExtra(SHARE_IMGDATA);
						}

						if (TextUtils.isEmpty(strImgData)) {
							imgFilePath = getWebViewImagePath();
						} else {
							intent.putExtra(SHARE_IMGDATA, "");
							imgFilePath = getJsImgDataPath(strImgData);
						}
					}
				}

			} while (false);

			if (T.ckIsEmpty(imgFilePath)) {
				Logger.e("get WebView Image error");
			} else {
				intent.putExtra(SHARE_IMGFILEPATH, imgFilePath);
				startJumpShareActivity(intent);
			}
		}
	}

	// Json数据："MsdkMethod":”WGSendToWeixin”
	private static void WGSendToWeixin(String JsonParams) {
		// isBigImage false means a 200-pixel thumbnail when the WebView is captured.
		sendWeixinShareData(JsonParams, false);
	}

	private static void WGSendToWeixinWithMusic(String JsonParams) {
		sendWeixinShareData(JsonParams, false);
	}

	private static void WGSendToWeixinWithPhoto(String JsonParams) {
		// Only the photo variant asks for a full-size capture.
		sendWeixinShareData(JsonParams, true);
	}

	private static void WGSendToWeiXinWithUrl(String JsonParams) {
		sendWeixinShareData(JsonParams, false);
	}

	/**
	 * Empty imgData captures the WebView into bytes (full size or thumbnail); non-empty imgData is
	 * saved to a file whose path goes into imgFilePath, which JumpShareActivity turns back into
	 * compressed Base64 for the non-photo variants.
	 */
	private static void sendWeixinShareData(String JsonParams, boolean isBigImage) {
		Intent intent = parseShareParameters(JsonParams);
		String thumbImgPath = null;
		byte[] thumbImgData = null;

		if (intent == null) {
			Logger.w("parse JsonParams error, JsonParams:" + JsonParams);
		} else {

			do {
				if (intent.hasExtra(SHARE_IMGDATA)) {
					String strImgData = intent.getStringExtra(SHARE_IMGDATA);
					if (TextUtils.isEmpty(strImgData)) {
						thumbImgData = getWebViewImageData(isBigImage);
					} else {
						intent.putExtra(SHARE_IMGDATA, "");
						thumbImgPath = getJsImgDataPath(strImgData);
					}
				}
			} while (false);

			// parseShareParameters always sets imgData, so one branch above runs; both values stay
			// null only when the capture returned null.
			if (thumbImgData == null && thumbImgPath == null) {
				Logger.e("get image data error, thumbImgData is null");
			} else {

				if (thumbImgData != null) {
					int thumbImgDataLen = thumbImgData.length;
					Logger.d("thumbImgDataLen:" + thumbImgDataLen);
					intent.putExtra(SHARE_THUMBIMGDATA, thumbImgData);
					intent.putExtra(SHARE_THUMBIMGDATALEN, thumbImgDataLen);
				} else {
					// getJsImgDataPath signals failure with an empty string rather than null,
					// which this check catches.
					if (TextUtils.isEmpty(thumbImgPath)) {
						Logger.e("no data and no path");
						return;
					} else {
						intent.putExtra(SHARE_IMGFILEPATH, thumbImgPath);
					}
				}
				startJumpShareActivity(intent);
			}

		}
	}

	/**
	 * Returns null only when the text is not valid JSON; string fields missing from the JSON
	 * become empty-string extras, so hasExtra is true for all of them.
	 */
	private static Intent parseShareParameters(String JsonParams) {
		JSONObject jsonObj = null;
		Intent intent = new Intent(mActivity, JumpShareActivity.class);

		try {
			jsonObj = new JSONObject(JsonParams);
		} catch (JSONException e) {
			Logger.w("parse JsonParams error, JsonParams:" + JsonParams);
			return null;
		}

		intent.putExtra(JS_METHOD, jsonObj.optString(JS_METHOD));

		// scene and act become Integer extras only when present; a non-numeric value throws
		// NumberFormatException, which reaches parseMessage's general catch.
		if (!T.ckIsEmpty(jsonObj.optString(SHARE_SCENE))) {
			intent.putExtra(SHARE_SCENE, Integer.valueOf(jsonObj.optString(SHARE_SCENE)));
		}
		intent.putExtra(SHARE_TITLE, jsonObj.optString(SHARE_TITLE));
		intent.putExtra(SHARE_DESC, jsonObj.optString(SHARE_DESC));
		intent.putExtra(SHARE_URL, jsonObj.optString(SHARE_URL));
		intent.putExtra(SHARE_MUSICURL, jsonObj.optString(SHARE_MUSICURL));
		intent.putExtra(SHARE_MUSICDATARUL, jsonObj.optString(SHARE_MUSICDATARUL));
		intent.putExtra(SHARE_QQ_FOPENID, jsonObj.optString(SHARE_QQ_FOPENID));
		intent.putExtra(SHARE_SUMMARY, jsonObj.optString(SHARE_SUMMARY));
		intent.putExtra(SHARE_TARGEURL, jsonObj.optString(SHARE_TARGEURL));
		intent.putExtra(SHARE_PREVIEWTEXT, jsonObj.optString(SHARE_PREVIEWTEXT));
		intent.putExtra(SHARE_GAMETAG, jsonObj.optString(SHARE_GAMETAG));
		intent.putExtra(SHARE_MEDIATAGNAME, jsonObj.optString(SHARE_MEDIATAGNAME));
		intent.putExtra(SHARE_MESSAGEEXT, jsonObj.optString(SHARE_MESSAGEEXT));
		intent.putExtra(SHARE_MESSAGEACTION, jsonObj.optString(SHARE_MESSAGEACTION));
		intent.putExtra(SHARE_WX_FOPENID, jsonObj.optString(SHARE_WX_FOPENID));
		intent.putExtra(SHARE_DESCRIPTION, jsonObj.optString(SHARE_DESCRIPTION));
		intent.putExtra(SHARE_MEDIAID, jsonObj.optString(SHARE_MEDIAID));
		intent.putExtra(SHARE_MSDKEXTINFO, jsonObj.optString(SHARE_MSDKEXTINFO));

		if (!T.ckIsEmpty(jsonObj.optString(SHARE_ACT))) {
			intent.putExtra(SHARE_ACT, Integer.valueOf(jsonObj.optString(SHARE_ACT)));
		}

		intent.putExtra(SHARE_IMGURL, jsonObj.optString(SHARE_IMGURL));
		intent.putExtra(SHARE_IMGFILEPATH, jsonObj.optString(SHARE_IMGFILEPATH));
		intent.putExtra(SHARE_IMGDATA, jsonObj.optString(SHARE_IMGDATA));

		intent.putExtra(SHARE_GAME_DATA, jsonObj.optString(SHARE_GAME_DATA));
		Logger.d("JsonParams:" + JsonParams);
		return intent;
	}

	// 把intent的全部extras作为一条JSON消息放入VIEW_IPC_MESSAGE，再启动JumpShareActivity
	static void startJumpShareActivity(Intent intent) {
		// JSONObject.wrap turns each extra (strings, integers, a thumbnail byte array as a
		// JSONArray of numbers) into a JSON value; JumpShareActivity reads this string rather than
		// the separate extras.
		JSONObject message = new JSONObject();
		Bundle extras = intent.getExtras();
		// getExtras returns null for an Intent with no extras; every caller here has already put
		// MsdkMethod.
		for (String key : extras.keySet()) {
			try {
				message.put(key, JSONObject.wrap(extras.get(key)));
			} catch (JSONException e) {
				Logger.w(e.getMessage());
			}
		}
		intent.putExtra(JumpShareActivity.VIEW_IPC_MESSAGE, message.toString());
		// Launched from the stored Activity, so Init must have run.
		mActivity.startActivity(intent);
	}

	private static void CloseMSDKWebview(String JsonParams) {
		// Closing is left to the Activity's own back handling.
		mActivity.onBackPressed();
	}

}
