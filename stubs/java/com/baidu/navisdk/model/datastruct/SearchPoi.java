// Stand-in for the navigation SDK's search result place.
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class SearchPoi {
    public final String mName;
    public final GeoPoint mGeoPoint;
    /** Metres from the search centre. */
    public final int mDistance;

    public SearchPoi(String name, GeoPoint point, int distance) {
        mName = name;
        mGeoPoint = point;
        mDistance = distance;
    }
}
