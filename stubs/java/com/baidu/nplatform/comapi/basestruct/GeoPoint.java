// Stand-in for the navigation SDK's platform point type: a position in millionths of a degree.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    private final int mLongitudeE6;
    private final int mLatitudeE6;

    public GeoPoint(int longitudeE6, int latitudeE6) {
        mLongitudeE6 = longitudeE6;
        mLatitudeE6 = latitudeE6;
    }

    public static GeoPoint fromDegrees(double longitude, double latitude) {
        return new GeoPoint((int) Math.round(longitude * 1e6), (int) Math.round(latitude * 1e6));
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    /** Great-circle distance in metres. */
    public static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.mLatitudeE6 / 1e6), lat2 = Math.toRadians(b.mLatitudeE6 / 1e6);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((b.mLongitudeE6 - a.mLongitudeE6) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
