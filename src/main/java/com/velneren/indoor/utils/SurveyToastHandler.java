/*
 * Keeps one process-wide Handler on the main looper that turns negative message codes into long
 * toasts through ToastUtil. Any thread can report a problem with sendEmptyMessage or with a
 * message carrying obj or arg1. init and get(Context) create the instance when none exists, and
 * get() only returns what they made.
 */
package com.velneren.indoor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SurveyToastHandler  extends Handler{
	/**
	 * Holds the Context from whichever call created the instance; contexts passed later are not
	 * used.
	 */
	private static SurveyToastHandler mSurveyToastHandler;
	private Context context;
	/**
	 * All codes are negative, from -100 to -111, and each is matched by a case in handleMessage.
	 */
	public static final int NO_INTERNET = -100;
	public static final int IS_LOADING_IMG = -104;
	public static final int IS_LOADING_PATH = -105;
	public static final int AUTO_TEXT_IS_NULL = -107;
	public static final int AUTO_TEXT_IS_FAIL = -108;
	public static final int INTERNET_IS_OUT = -109;
	public static final int SERVICE_ERROR = -103;
	public static final int ERROR_DEAL_DATA = -102;
	public static final int ERROR_DEAL_DATA_FRAGMENT = -101;
	public static final int IS_GETTING_IMPORTANT = -106;
	public static final int DATA = -110;
	public static final int RUNTIME_ERROR = -111;

	/**
	 * The handler binds to the main Looper, whichever thread creates it, so its toasts are shown.
	 */
	private SurveyToastHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;

	}

	/**
	 * A second init keeps the first instance and only logs an error.
	 */
	public static void init(Context context) {
		if (mSurveyToastHandler == null) {
			mSurveyToastHandler = new SurveyToastHandler(context);
		} else {
			L.e("\u91cd\u590d\u521d\u59cb\u5316...");
		}
	}

	/**
	 * Returns null until init or get(Context) has run.
	 */
	public static SurveyToastHandler get() {
		return mSurveyToastHandler;
	}

	public static SurveyToastHandler get(Context context) {
		if (mSurveyToastHandler == null) {
			mSurveyToastHandler = new SurveyToastHandler(context);
		}

		return mSurveyToastHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case NO_INTERNET:
			ToastUtil.showLong(context, "\u7f51\u7edc\u6709\u9519\u8bef.....");
			break;
		case ERROR_DEAL_DATA_FRAGMENT:
			// This code's text includes msg.obj, so senders set obj; an empty message shows null
			// in its place.
			ToastUtil.showLong(context, "\u5904\u7406\u7b2c" + msg.obj
					+ "\u6bb5\u6570\u636e\u4ea7\u751f\u9519\u8bef\uff0c\u53ef\u80fd\u539f\u56e0\u662f\u52d8\u6d4b\u91cf\u592a\u5c0f.");
			break;
		case IS_LOADING_IMG:
			ToastUtil.showLong(context, "\u8bf7\u8010\u5fc3\u7b49\u5f85\u56fe\u7247\u52a0\u8f7d...");
			break;
		case IS_LOADING_PATH:
			ToastUtil.showLong(context, "\u8bf7\u8010\u5fc3\u7b49\u5f85\u8def\u5f84\u52a0\u8f7d...");
			break;
		case SERVICE_ERROR:
			ToastUtil.showLong(context, "\u540e\u53f0\u6709\u9519\uff01");
			break;
		case ERROR_DEAL_DATA:
			ToastUtil.showLong(context, "\u6b64\u8def\u7ebf\u52d8\u6d4b\u5931\u8d25.");
			break;
		case AUTO_TEXT_IS_NULL:
			ToastUtil.showLong(context, "\u4e0d\u80fd\u8f93\u5165\u4e3a\u7a7a...");
			break;
		case INTERNET_IS_OUT:
			ToastUtil.showLong(context, "\u672a\u8054\u7f51...");
			break;
		case AUTO_TEXT_IS_FAIL:
			ToastUtil.showLong(context, "\u67e5\u8be2\u6ca1\u6709\u7ed3\u679c...");
			break;
		case IS_GETTING_IMPORTANT:
			ToastUtil.showLong(context, "\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u4e0d\u80fd\u70b9\u51fb\u8fc7\u5feb...");
			break;

		case DATA:
			// Shows the value of arg1 after an RSSI label.
			ToastUtil.showLong(context, "RSSI:" + msg.arg1);

			break;
		case RUNTIME_ERROR:
			ToastUtil.showLong(context, "\u7a0b\u5e8f\u51fa\u73b0\u9519\u8bef\uff0c\u53ef\u80fd\u8054\u7f51\u51fa\u73b0\u95ee\u9898,\u4e0d\u80fd\u521d\u59cb\u5316.....");
			break;
		}

	}

}
