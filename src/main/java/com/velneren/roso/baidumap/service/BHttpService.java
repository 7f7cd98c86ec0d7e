/*
 * Fetches POI, organ and release data over HTTP from the server root in BuildConfig plus "v2/".
 * Each request method first checks connectivity. When online it calls BHttpHelper.executeToString
 * on the built URL and either returns the raw JSON or parses it with JsonHelper into a
 * List<PoiBean>. When offline it posts a toast through show and returns null. The methods keep no
 * state, so they can be called in any order, and each one blocks for the length of its network
 * call.
 */
package com.velneren.roso.baidumap.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.http.BHttpHelper;
import com.velneren.roso.utils.JsonHelper;

import java.util.List;

public class BHttpService {
    /**
     * Ends in "v2/", so every path below is appended without a leading slash.
     */
    public final static String URL_ROOT = com.velneren.roso.BuildConfig.SERVER_ROOT + "v2/";
    public final static String URL_ROOT1 = "http://192.168.1.37:8080/rosoService/v2/";

    // web服务根地址
    private static String url(){
        return URL_ROOT;
    }

    // 判断网络是否可用
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which is treated as
            // offline, as is a null context.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static List<PoiBean> searchOrganAndPois(Context context,String keyWord) {
        // The keyword is one path segment, percent-encoded as UTF-8 (a blank as %20).
        String url = url() + "outDoorpoi/searchOrganAndPois/" + Uri.encode(keyWord);
        List<PoiBean> poiBeans = null;
        if(isNetworkConnected(context)){
            String json = BHttpHelper.executeToString(url);
            // The anonymous TypeToken subclass keeps the generic List<PoiBean> type available to
            // Gson at run time.
            poiBeans = JsonHelper.fromJson(json, new TypeToken<List<PoiBean>>(){}.getType());
        }else{
            show(context);
        }
        return poiBeans;
    }

    // 查询分组下POI
    public static List<PoiBean> searchPoisByOrganId(Context context,String organId){
        // organId is appended exactly as given, without the encoding that the keyword above gets.
        String url = url() + "outDoorpoi/queryPoisByOrganId/" + organId;
        List<PoiBean> poiBeans = null;
        if(isNetworkConnected(context)){
            String json = BHttpHelper.executeToString(url);
            poiBeans = JsonHelper.fromJson(json,new TypeToken<List<PoiBean>>(){}.getType());
        }else{
            show(context);
        }
        return poiBeans;
    }

    public static String queryAll(Context context){
        // Returns the organ endpoint's JSON unparsed, so callers do their own parsing.
        String url = url() + "organ";
        String json = null;
        if(isNetworkConnected(context)){
            json = BHttpHelper.executeToString(url);
        }else{
            show(context);
        }
        return json;
    }

    public static String findRelease(Context context, String mAppCode){
        // appTypeId is inserted as given, unencoded, and supportPlatformId is always 0.
        String url = url() + "release/findRelease?appTypeId=" + mAppCode
                + "&supportPlatformId=0";
        String json = null;
        if(isNetworkConnected(context)){
            json = BHttpHelper.executeToString(url);
        }else{
            show(context);
        }
        return json;
    }

    private static void show(final Context context){
        // The request methods run on worker threads, so the toast is posted to the main thread
        // and the caller gets its null result at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "网络似乎不通哦！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
