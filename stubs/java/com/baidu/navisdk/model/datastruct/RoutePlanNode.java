// Stand-in for the navigation SDK's route node: a point, its name and where it came from
// (4 = picked on the map).
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanNode {
    private GeoPoint mGeoPoint;
    private String mName;
    private int mFrom;

    public RoutePlanNode() {
    }

    public RoutePlanNode(GeoPoint point, String name) {
        mGeoPoint = point;
        mName = name;
    }

    public GeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    public void setGeoPoint(GeoPoint point) {
        mGeoPoint = point;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setFrom(int from) {
        mFrom = from;
    }
}
