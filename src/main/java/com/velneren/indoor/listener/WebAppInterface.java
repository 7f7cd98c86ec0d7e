/*
 * Receives calls from the page's JavaScript, where JSControl registers it under the name
 * "Android". Each method except showToast wraps its arguments in a Message with one of the codes
 * below and sends it to the host handler. This moves the work off the WebView's script-calling
 * thread.
 */
package com.velneren.indoor.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.velneren.indoor.bean.Position;

public class WebAppInterface {
	Context mContext;
	private Handler handler;

	/**
	 * Message.what codes 101 to 105 that the host handler uses to tell these callbacks apart.
	 */
	public static final int POIID = 101;
	public static final int MULTI_POIID = 102;
	public static final int KONG_POIID = 103;
	public static final int LOADHTML_OK = 104;
	public static final int SCALE = 105;

	public WebAppInterface(Context c, Handler handler) {
		mContext = c;
		this.handler = handler;
	};

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void getClickPOIid(String poiId) {
		Message msg = handler.obtainMessage();
		msg.obj = poiId;
		msg.what = POIID;
		msg.sendToTarget();
	}

	@JavascriptInterface
	public void getClickid(String x, String y) {
		Message msg = handler.obtainMessage();
		// Integer.parseInt throws NumberFormatException for text such as "12.5" or "", and then no
		// message is sent.
		msg.obj = new Position(Integer.parseInt(x), Integer.parseInt(y));
		msg.what = KONG_POIID;
		msg.sendToTarget();
	}
	
	@JavascriptInterface
	public void getMultiClickPOIid(String poiId) {
		Message msg = handler.obtainMessage();
		msg.obj = poiId;
		msg.what = MULTI_POIID;
		msg.sendToTarget();
	}
	
	@JavascriptInterface
	public void getRatio(int scale) {
		Message msg = handler.obtainMessage();
		// The int is boxed to an Integer, so the receiver must cast obj to Integer.
		msg.obj = scale;
		msg.what = SCALE;
		msg.sendToTarget();
	}
	
	@JavascriptInterface
	public void setHTMLOK() {
		// Carries no payload, only the LOADHTML_OK code.
		handler.sendEmptyMessage(LOADHTML_OK);
	}

}
