/*
 * Drives the map page shown in a WebView. It configures the view, registers WebAppInterface as
 * "Android", loads the asset page and installs a client that reports page load and tracks zoom.
 * Each public drawing method builds a "javascript:" URL that calls a page function, with its
 * arguments turned into script literals by toScriptString or toScriptValue. The last zoom scale
 * reported by the WebView is kept in scale. It is applied again when a touch ends, and it also
 * sizes button zoom and scroll centering.
 */
package com.velneren.indoor.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneren.indoor.bean.Position;
import com.velneren.indoor.listener.MainTouchListener;
import com.velneren.indoor.listener.WebAppInterface;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.view.NoZoomControllWebView;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSControl {
	private NoZoomControllWebView webView;
	private Context context;

	/**
	 * The same handler receives WebAppInterface messages and the page-finished code, so it must
	 * handle both sets of codes.
	 */
	private Handler javaBriDgeHandler;

	/**
	 * times moves from FIRST_TIME to SECOND_TIME to SERVERAL_TIME and then stays, so currentScale
	 * is set only on the first two scale changes.
	 */
	private final int FIRST_TIME = 0 ;
	private final int SECOND_TIME = 1 ;
	private final int SERVERAL_TIME = 2 ;
	
	private float orginalScale = 0 ;

	private float currentScale = 0 ;
	private int times = 0 ;
	private boolean canSlip = false ;
	
	/**
	 * The WebView's scale from the latest onScaleChanged; it starts at 1.0, and zoomBtn does not
	 * update it.
	 */
	private double scale = 1.0;
	
	private int screenWidth;
	private int screenHeight;

	
	public JSControl(Context context, NoZoomControllWebView webView,
			Handler handler) {
		this.webView = webView;
		this.context = context;
		this.javaBriDgeHandler = handler;
		initView();
		
		webView.setOnTouchListener(new MainTouchListener(context, new CallBack() {
			
			@Override
			public void onTouchUp() {
				// When a touch ends, the last known scale is applied again through the page's zoom
				// function.
				zoom(scale);
				
			}
		}));
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The height used for centering is 50 pixels less than the display height.
		screenHeight = dm.heightPixels-50;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.addJavascriptInterface(new WebAppInterface(context, javaBriDgeHandler),
				"Android");
		webView.loadUrl("file:///android_asset/mobile.html");
		webView.setWebViewClient(new MyWebViewClient());
	}

	public void loadFloor(String svg) {
		// Line breaks are stripped, then the SVG is quoted as a script string, so "<svg>\n</svg>"
		// becomes "\"<svg></svg>\"".
		webView.loadUrl("javascript:initMap(" + toScriptString(stripLineBreaks(svg)) + ")");
	}
	
	public void loadPOI(String poi){
		webView.loadUrl("javascript:initPOI("+toScriptValue(poi)+")");
	}
	public void loadSearchPoint(String x, String y){
		webView.loadUrl("javascript:drawSeaPoint("+ toScriptValue(x)+","+ toScriptValue(y)+")");
	}

	public void drawStartPoint(int x, int y) {
		webView.loadUrl("javascript:drawOriPoint(" + x + "," + y +")");
	}
	
	public void pathBack(){
		webView.loadUrl("javascript:deleteAll()");
	}

	public void drawEndPoint(int x, int y) {
		webView.loadUrl("javascript:drawDirPoint(" + x + "," + y + ")");
	}

	public void deleteMaker() {
		webView.loadUrl("javascript:deleteMaker()");
	}

	public void deleteLocation() {
		webView.loadUrl("javascript:deleteCurPos()");
	}

	public void deleteMultiMaker() {
		webView.loadUrl("javascript:deleteMultiMaker()");
	}

	public void drawMultiPoint(String list) {
		webView.loadUrl("javascript:drawMultiPoint("+toScriptValue(list)+")");
	}

	public void drawNav(String nodes) {
		webView.loadUrl("javascript:drawNav("+toScriptValue(nodes)+")");
	}

	public void drawPath(String nodes) {
		webView.loadUrl("javascript:drawPath("+toScriptValue(nodes)+")");
	}
	
	public void drawOtherPath(String nodes, int count) {
		L.de("count:"+count);
		webView.loadUrl("javascript:drawOtherPath(" + toScriptValue(nodes) + "," + count + ")");
		
	}

	public void drawLocation(String x,String y) {
		webView.loadUrl("javascript:drawCurPos(" + toScriptValue(x) + "," + toScriptValue(y) + ")");
	}
	
	public void zoom(double scale){
		webView.loadUrl("javascript:zoom("+scale+")");
	}
	
	public void zoomBtn(double s){
		// Multiplies the current scale, for example a scale of 2.0 and s of 1.5 give zoom(3.0).
		zoom(scale*s);
	}
	
	public void scrollPosition(Position p){
		// Centers the point on screen. With posX 400, scale 2.0 and screenWidth 1080, the scroll x
		// is 800 − 540 = 260.
		int x = (int)(p.getPosX()*scale) - screenWidth/2;
		int y = (int)(p.getPosY()*scale) - screenHeight/2;
		webView.setScrollX(x);
		webView.setScrollY(y);
	}

	public void initScale() {
		zoom(scale);		
	}
	
	public void drawLocationDirection(double angle){
		webView.loadUrl("javascript:rotatePos("+ angle +")");
	}
	
	private String stripLineBreaks(String s) {
		return Pattern.compile("\\r|\n").matcher(s).replaceAll("");
	}

	private String toScriptString(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	/**
	 * Null becomes the literal null. Text that parses as a JSON value is re-serialized, so "[1,2]"
	 * stays [1,2] and "42" stays 42. A string result or unparseable text is quoted as a script
	 * string.
	 */
	private String toScriptValue(String json) {
		if (json == null) {
			return "null";
		}
		Object value;
		try {
			value = new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			value = json;
		}
		if (value instanceof String) {
			return toScriptString((String) value);
		}
		return String.valueOf(value).replace("%", "\\u0025");
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			L.de("shouldOverrideUrlLoading:"+url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			L.de("onPageFinished--" + url);
			// notify the host that the page has finished loading
			javaBriDgeHandler.sendEmptyMessage(358);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			L.de("error--" + errorCode + "  " + description);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			L.i("WebViewClient", "onLoadResource:" + url);
		}
		
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			// The first call records the starting and the new scale. On the second call,
			// currentScale is updated only if the view returned to the starting scale.
			if ( times == FIRST_TIME )
			{
				orginalScale = oldScale ;
				currentScale = newScale ;
				times = SECOND_TIME ;
			}
			else if ( times == SECOND_TIME)
			{
				if ( newScale == orginalScale )
				{
					currentScale = newScale ;
					times = SERVERAL_TIME ;
				}
				else
				{
					times = SERVERAL_TIME ;
				}
			}
			
			// For example, 1.0→2.0 followed by 2.0→1.0 leaves currentScale at 1.0; after that,
			// canSlip is true only while newScale equals it.
			if ( currentScale != newScale )
			{
				//如果上次保存的缩放大小与这次得到的缩放大小不一样，说明经历多次缩放
				canSlip = false ;
				

			}
			else
			{
				canSlip = true ;
			}
			super.onScaleChanged(view, oldScale, newScale);
			scale = newScale;
		}
	}
	
	/**
	 * Lets MainTouchListener report the end of a touch back to this class.
	 */
	public interface CallBack{
		void onTouchUp();
	}
}
