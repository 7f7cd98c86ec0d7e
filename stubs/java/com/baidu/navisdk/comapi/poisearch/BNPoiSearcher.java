// Stand-in for the navigation SDK's POI searcher: the space (nearby) search by catalog around a
// point. It carries no offline data, so an offline try (net mode 0) always fails; an online search
// (net mode 1) needs the network and looks in the stand-in's own place table. Results are posted to
// the observers on the main thread (type 3, event 258 success / 259 failure, arg SearchArg).
package com.baidu.navisdk.comapi.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BNPoiSearcher extends BNSubject {
    public static final int TYPE_SPACE_SEARCH = 3;
    public static final int EVENT_SUCCESS = 258;
    public static final int EVENT_FAILED = 259;
    public static final int CATALOG_PARKING = 1;
    public static final int CATALOG_GAS_STATION = 2;
    /** Search radius in metres. */
    public static final int RADIUS = 3000;

    /** catalog, name, latitude, longitude */
    private static final Object[][] PLACES = {
            {CATALOG_PARKING, "天安门东停车场", 39.9065, 116.4020},
            {CATALOG_PARKING, "王府井停车场", 39.9140, 116.4110},
            {CATALOG_PARKING, "协和医院东门停车场", 39.9130, 116.4185},
            {CATALOG_PARKING, "东单停车场", 39.9080, 116.4180},
            {CATALOG_PARKING, "西单停车场", 39.9100, 116.3740},
            {CATALOG_PARKING, "朝阳医院停车场", 39.9272, 116.4592},
            {CATALOG_GAS_STATION, "前门加油站", 39.8990, 116.3980},
            {CATALOG_GAS_STATION, "东四加油站", 39.9290, 116.4170},
            {CATALOG_GAS_STATION, "复兴门加油站", 39.9070, 116.3560},
    };

    private static BNPoiSearcher sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized BNPoiSearcher getInstance() {
        if (sInstance == null) {
            sInstance = new BNPoiSearcher();
        }
        return sInstance;
    }

    /** Returns false when the search can't be started; otherwise the result comes later. */
    public boolean asynSpaceSearchByCatalog(int catalogId, GeoPoint center, int maxCount, int netMode) {
        if (center == null || maxCount <= 0) {
            return false;
        }
        final BNPoiSearcherObserver.SearchArg arg = new BNPoiSearcherObserver.SearchArg();
        arg.mNetMode = netMode;
        Context context = JarUtils.getContext();
        final boolean found = netMode != 0 && NetworkUtils.isNetworkAvailable(context);
        if (found) {
            arg.mPoiList = search(catalogId, center, maxCount);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyObservers(TYPE_SPACE_SEARCH, found ? EVENT_SUCCESS : EVENT_FAILED, arg);
            }
        });
        return true;
    }

    private static ArrayList<SearchPoi> search(int catalogId, GeoPoint center, int maxCount) {
        ArrayList<SearchPoi> list = new ArrayList<SearchPoi>();
        for (Object[] place : PLACES) {
            if ((Integer) place[0] != catalogId) {
                continue;
            }
            GeoPoint pt = GeoPoint.fromDegrees((Double) place[3], (Double) place[2]);
            int distance = (int) Math.round(GeoPoint.distance(center, pt));
            if (distance <= RADIUS) {
                list.add(new SearchPoi((String) place[1], pt, distance));
            }
        }
        Collections.sort(list, new Comparator<SearchPoi>() {
            @Override
            public int compare(SearchPoi a, SearchPoi b) {
                return a.mDistance - b.mDistance;
            }
        });
        while (list.size() > maxCount) {
            list.remove(list.size() - 1);
        }
        return list;
    }
}
