// Stand-in for the navigation SDK's route point handed to launchNavigator: longitude first.
package com.baidu.navisdk;

public class BNaviPoint {

    /** BD09_MC: Baidu Mercator metres; BD09LL: Baidu latitude/longitude degrees (the map's LatLng). */
    public enum CoordinateType {
        BD09_MC, BD09LL
    }

    private final double mLongitude;
    private final double mLatitude;
    private final String mName;
    private final CoordinateType mCoordinateType;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
        mLongitude = longitude;
        mLatitude = latitude;
        mName = name;
        mCoordinateType = coordinateType;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getName() {
        return mName;
    }

    public CoordinateType getCoordinateType() {
        return mCoordinateType;
    }
}
