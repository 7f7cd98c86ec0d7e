// Stand-in for the navigation SDK's POI search observer: type 3, event 258 = success, 259 = failure,
// arg = SearchArg.
package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNObserver;
import com.baidu.navisdk.model.datastruct.SearchPoi;

import java.util.ArrayList;

public interface BNPoiSearcherObserver extends BNObserver {

    class SearchArg {
        /** 0 = the offline try, 1 = online. */
        public int mNetMode;
        public ArrayList<SearchPoi> mPoiList = new ArrayList<SearchPoi>();
    }
}
