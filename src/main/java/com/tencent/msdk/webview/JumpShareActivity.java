/*
 * A short-lived panel that receives the JSON message built by JsBridge.startJumpShareActivity, may
 * rewrite it, passes it on with sendEvent and finishes at once. The static block prepares MSDKEnv
 * and its native library before any instance runs. onCreate stops early when the platform is not
 * initialised or the router declines; otherwise it logs any tbs_version, swaps an image file path
 * for compressed Base64 on the non-photo Weixin share methods and sends the result.
 */
package com.tencent.msdk.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.MSDKViewPanel;
import com.tencent.msdk.stat.eBuglyLogLevel;
import com.tencent.msdk.tools.Base64Util;
import com.tencent.msdk.tools.T;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpShareActivity extends MSDKViewPanel{
	private Intent mIntent = null;
	/**
	 * Extra key under which JsBridge stores the whole share message as one JSON string.
	 */
	public static final String VIEW_IPC_MESSAGE = "view_ipc_message";
	/**
	 * Target longest side used to choose the decode sample size in getShareImgData.
	 */
	private static final int THUMB_SIZE = 200;
	
	static{
		MSDKEnv.getInstance();
		MSDKEnv.tryLoadSo();
	}
	
	@Override
	public void finishView() {
	}

	@Override
	public String getViewName() {
		return "view_name_webview";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Finishing here drops the message without sending it.
		if(!WGPlatform.isInited){
			MLog.w("Main process is killed. MSDK need to be init. Please close browser and restart.");
			finish();
			return;
		}

		if(!Router.getInstance().runCppCode()){
			finish();
			return;
		}
		
		mIntent = getIntent();
		// 对mIntent进行处理；
		if (null == mIntent) {
			MLog.e("Intent to JumpShareActivity is null");
			finish();
		}else{
			String viewIpcMessage = mIntent.getStringExtra(VIEW_IPC_MESSAGE);
			// A notifyClose Intent with no message is logged as a warning; any other is logged as
			// an error with the Intent dumped.
			if (T.ckIsEmpty(viewIpcMessage)) {
				String jsMethod = mIntent.getStringExtra("MsdkMethod");
				if("notifyClose".equals(jsMethod)){
					MLog.w("Browser close, but router is not match.");
				}else{
					MLog.e("Intent has not ipc message");
					MLog.i(MLog.intentToString(mIntent));
				}
			}else{
				recordTbsVersion(viewIpcMessage);
				viewIpcMessage = handleWXShareData(viewIpcMessage);
				sendEvent(viewIpcMessage);
			}
			finish();
		}
	}
	
	// 微信分享时把图片路径替换为压缩后的base64图片数据
	private String handleWXShareData(String viewIpcMessage) {
		try {
			JSONObject jsonObject = new JSONObject(viewIpcMessage);
			if (jsonObject.has(JsBridge.JS_METHOD)) {
				String jsMethod = jsonObject.getString(JsBridge.JS_METHOD);
				// WGSendToWeixinWithPhoto is not in this list, so its path stays in imgFilePath.
				if(jsMethod.equals("WGSendToWeixinWithMusic") || jsMethod.equals("WGSendToWeiXinWithUrl") || jsMethod.equals("WGSendToWeixin")) {
					if(jsonObject.has(JsBridge.SHARE_IMGFILEPATH)) {
						String picpath = jsonObject.getString(JsBridge.SHARE_IMGFILEPATH);
						byte[] imgdata = getShareImgData(picpath);
						if(null != imgdata) {
							String data = Base64Util.encode(imgdata);
							jsonObject.put("webview_image_data_string", data);
							// The path key is removed only when decoding produced bytes; otherwise
							// the message keeps the path.
							jsonObject.remove(JsBridge.SHARE_IMGFILEPATH);//删除地址	
						}						
					}			
				} 
			}	
			// Re-serialised even when nothing changed; on a JSON error the original string is
			// returned.
			viewIpcMessage = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return viewIpcMessage;
	}

	private void recordTbsVersion(String viewIpcMessage) {
		if (Router.getInstance().runCppCode()) {
			try {
				JSONObject jsonObject = new JSONObject(viewIpcMessage);
				if (jsonObject.has("tbs_version")) {
					String tbsVersion = jsonObject.getString("tbs_version");
					if (!T.ckIsEmpty(tbsVersion)) {
						MLog.i(tbsVersion);
						WGPlatform.WGBuglyLog(eBuglyLogLevel.eBuglyLogLevel_I, tbsVersion);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//等比例缩小图片，小图用于分享
	private byte[] getShareImgData(String filepath) {
		byte[] imgdata = null;
		do {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);
			options.inJustDecodeBounds = false;
			// 这里一定要将其设置回false，因为之前我们将其设置成了true
			int h = options.outHeight;
			int w = options.outWidth;

			int scale = 1;
			// Integer sample size from the longer side: a 1080x720 image gives 1080/200 = 5, which
			// BitmapFactory rounds down to the power of two 4, decoding at 270x180.
			if(w >= h && w > THUMB_SIZE){
				scale = w / THUMB_SIZE;
			}else if(w < h && h > THUMB_SIZE){
				scale = h / THUMB_SIZE;
			}

			if(scale <= 0){
				scale = 1;
			}
			
			MLog.d("picture scale:" + scale);
			options.inSampleSize = scale; // 设置缩放比例
			// 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
			Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
			// null when the file is missing or not a decodable image; the caller then keeps the
			// path.
			if (bitmap == null) {
				break;
			}
			
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
			bitmap.recycle();
			try {
				output.close();
				imgdata = output.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}while (false);
		return imgdata;
	}

	@Override
	public void recvEvent(String event) {
		
	}
}
