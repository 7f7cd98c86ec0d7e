/*
 * Runs a blocking HTTP GET and returns the body as UTF-8 text. It returns null on a non-200 status
 * or on any thrown exception.
 */
package com.velneren.roso.baidumap.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class BHttpHelper {

	/**
	 * In milliseconds, so 10000 is ten seconds. It sets both the connection timeout and the socket
	 * read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * GET请求(空格转为%20)，返回UTF-8文本；失败返回null
	 */
	public static String executeToString(String url) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		try {
			// Only spaces are encoded, e.g. "a b" becomes "a%20b", and other characters pass
			// unchanged. A fresh client is built on every call.
			HttpResponse response = new DefaultHttpClient(params).execute(new HttpGet(url.replace(" ", "%20")));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
