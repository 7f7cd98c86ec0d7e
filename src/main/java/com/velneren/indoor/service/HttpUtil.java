/*
 * Offers two ways to make HTTP calls. The asynchronous methods share one AsyncHttpClient with an
 * 11 s timeout, take paths relative to the server root plus "v2/", and deliver results through the
 * given response handler. The blocking methods take full URLs and build a new Apache
 * DefaultHttpClient or HttpURLConnection per call. They return a body, a status check, bytes or a
 * stream, and on Android they must not run on the main thread, which rejects network access. The
 * two groups share no state.
 */
package com.velneren.indoor.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velneren.indoor.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP工具类
 */
public class HttpUtil {

	public static final String IMAGE_URL = "http://images.example/";
	private static final String HTTP = com.velneren.roso.BuildConfig.SERVER_ROOT;
	private static final String VERSION = "v2";
	private static final String SLASH = "/";
	public static final String PROGRAM_FLOOR = "floor/";
	public static final String PROGRAM_SCENE = "scene/";
	public static final String PROGRAM_NAV = "navigation/";
	public static final String PROGRAM_PATH = "path/";
	public static final String PROGRAM_USER = "user/";
	public static final String PROGRAM_SURVEY = "survey/";
	public static final String PROGRAM_ROLE = "role/";
	public static final String PROGRAM_RELEASE = "release/";
	public static final String POI = "poi/";
	/**
	 * For example, getAbsoluteUrl("floor/") yields SERVER_ROOT + "v2/floor/", so SERVER_ROOT must
	 * end with a slash for the parts to join into a valid path.
	 */
	private static final String BASE_URL = HTTP + VERSION + SLASH;
	/**
	 * In milliseconds, so 100 s. Through params(), it is used as both connect and read timeout,
	 * and only by executeGet and executeToByte.
	 */
	public static final int CONNECTION_TIMEOUT = 100000;

	/**
	 * A single client for the whole process. Every asynchronous method below sends through it, so
	 * the timeout set in the static block applies to all of them.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(11000); // 设置链接超时，如果不设置，默认为10s
	}

	public static void get(String urlString, AsyncHttpResponseHandler res) // 用于用的是text,file,image
	{
		client.get(getAbsoluteUrl(urlString), res);
	}

	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) // 用于传的是text,file,image
	{
		client.get(getAbsoluteUrl(urlString), params, res);
	}

	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) // 用于传的是text,file,image
	{
		client.post(getAbsoluteUrl(urlString), params, res);
	}

	public static void post(Context context, String urlString, HttpEntity entity, String contentType, AsyncHttpResponseHandler res) // 用于传的是text,file,image
	{
		client.post(context, getAbsoluteUrl(urlString), entity, contentType, res);
	}

	public static void getJSon(String urlString, JsonHttpResponseHandler res) // json
	{
		client.get(getAbsoluteUrl(urlString), res);
	}

	/**
	 * Overload resolution picks this form over the AsyncHttpResponseHandler one when the handler's
	 * static type is JsonHttpResponseHandler. Both send the same request.
	 */
	public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) // json
	{
		client.get(getAbsoluteUrl(urlString), params, res);
	}

	public static void postJSon(String urlString, RequestParams params, JsonHttpResponseHandler res) // json
	{
		client.post(getAbsoluteUrl(urlString), params, res);
	}

	/**
	 * 使用BinaryHttpResponseHandler将会得到string或者byte[]
     */
	public static void get(String urlString, BinaryHttpResponseHandler bHandler) {
		client.get(getAbsoluteUrl(urlString), bHandler);
	}

	/**
	 * 删除
     */
	public static void delete(String urlString, AsyncHttpResponseHandler bHandler) {
		client.delete(getAbsoluteUrl(urlString), bHandler);
	}

	/**
	 * Exposes the shared client, so headers or timeouts changed through it affect every later
	 * asynchronous call made here.
	 */
	public static AsyncHttpClient getClient()
	{
		return client;
	}

	public static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	public static void logFail(String s) {
		L.e("/n tester  " + s + "/n");
	}


	public static String executePost(String url) throws ClientProtocolException, IOException {
		// A new DefaultHttpClient per call, with default timeouts. The body is decoded as UTF-8
		// whatever the status code, so an error page comes back as an ordinary string.
		HttpClient client = new DefaultHttpClient();
		HttpPost http = new HttpPost(url);
		return EntityUtils.toString(client.execute(http).getEntity(), "utf-8");
	}

	/**
	 * Same as the one-argument form, but sends the given entity as the request body.
	 */
	public static String executePost(String url, HttpEntity entity) throws ClientProtocolException, IOException {
		HttpClient client = new DefaultHttpClient();
		HttpPost http = new HttpPost(url);
		http.setEntity(entity);
		return EntityUtils.toString(client.execute(http).getEntity(), "utf-8");
	}

	public static String executePost(String url, String data) throws ClientProtocolException, IOException {
		HttpPost request = new HttpPost(url);
		// Sent as UTF-8, as httpPost does; the server reads the body as UTF-8.
		StringEntity entity = new StringEntity(data.toString(), "UTF-8");
		request.addHeader("Content-Type", "application/json");
		request.setEntity(entity);
		HttpResponse httpResponse = new DefaultHttpClient().execute(request);
		return EntityUtils.toString(httpResponse.getEntity(), "utf-8");// 返回json格式： --for -json-
	}

	/**
	 * 判断post请求是否成功
     */
	public static boolean executePostBoolean(String url, String data) throws ClientProtocolException,
			IOException {
		HttpPost request = new HttpPost(url);
		StringEntity entity = new StringEntity(data.toString(), "UTF-8");
		request.addHeader("Content-Type", "application/json");
		request.setEntity(entity);
		HttpResponse httpResponse = new DefaultHttpClient().execute(request);
		// This reads the body only to log it. The result comes from the status code.
		L.i("httpResponse.getEntity().getContent():" + EntityUtils.toString(httpResponse.getEntity()));
		// 结果取自响应状态码：200为成功
		return httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	/**
	 * Here the status decides the result. On 200 the response body is returned; otherwise the code
	 * itself comes back as text, so a 404 gives "404".
	 */
	public static String httpPost(String url, String json) throws Exception {

		String returnValue;
		// 超时设置
		int timeoutConnection = 3000;
		// 请求超时
		int timeoutSocket = 5000;
		// The connection must open within 3 s, and each read may wait at most 5 s. Exceeding
		// either throws out of this method.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
		HttpPost httpPost = new HttpPost(url);
		
		// 设置请求头
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");

		httpPost.setEntity(new StringEntity(json, "UTF-8"));
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {// 请求成功
			returnValue = EntityUtils.toString(httpResponse.getEntity());
		} else {
			returnValue = String.valueOf(statusCode);
		}
		
		return returnValue;
	}

	/**
	 * Uses params(), so both connect and read waits are 100 s. The body is returned as UTF-8
	 * regardless of status.
	 */
	public static String executeGet(String url) throws ClientProtocolException, IOException {
		HttpClient client = new DefaultHttpClient(params());
		HttpGet http = new HttpGet(url);
		HttpResponse response = client.execute(http);
		return EntityUtils.toString(response.getEntity(), "utf-8");
	}
	
	/**
	 * Returns the body bytes only on status 200. A non-200 status, or any protocol, state or I/O
	 * exception, yields null. The finally block shuts down this call's connection manager after
	 * the bytes are read, so the returned array is already complete.
	 */
	public static byte[] executeToByte(String url) {
		HttpClient client = new DefaultHttpClient(params());
		HttpGet request = new HttpGet(url);
		
		try {
			HttpResponse response = client.execute(request);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{ // 成功
				return EntityUtils.toByteArray(response.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IllegalStateException | IOException e) {
		} finally {
			// 释放连接
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	private static HttpParams params() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);
		return params;
	}

	/**
	 * 根据URL获取到资源的网络输入流
	 *
	 * @param path url
	 * @return Input Stream
     */
	public static InputStream getInputStream(String path) {
		// Null on a non-200 reply or an IOException, which includes a malformed URL and a connect
		// timeout. On success the open stream is returned without disconnecting, and the caller
		// must close it.
		InputStream inStream = null;
		try {
			URL url = new URL(path); //根据地址创建URL对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //根据URL打开HttpURLConnection连接
			conn.setConnectTimeout(5000);//设置网络连接超时5秒
			conn.setRequestMethod("GET");//设置请求方式
			// getResponseCode sends the request and blocks until the status line arrives.
			if (conn.getResponseCode() == 200) //判断请求是否成功
			{ //获取返回的文内容
				inStream = conn.getInputStream();
			} else {
				conn.disconnect();
			}
		} catch (IOException e) {
		}
		return inStream;
	}

}
