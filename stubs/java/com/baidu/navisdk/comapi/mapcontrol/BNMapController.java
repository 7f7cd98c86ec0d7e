// Stand-in for the navigation SDK's map controller: the guidance map, its style mode, screen to map
// conversion, and the subject that sends map events (type 2, event 514 = single tap).
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

public class BNMapController extends BNSubject {
    public static final int TYPE_GESTURE = 2;
    public static final int EVENT_SINGLE_TAP = 514;

    private static BNMapController sInstance;
    private final MapController mMapController = new MapController();

    public static synchronized BNMapController getInstance() {
        if (sInstance == null) {
            sInstance = new BNMapController();
        }
        return sInstance;
    }

    public MapController getMapController() {
        return mMapController;
    }

    public void setStyleMode(int mode) {
        mMapController.setStyleMode(mode);
    }

    public GeoPoint getGeoPosByScreenPos(int x, int y) {
        return mMapController.getGeoPosByScreenPos(x, y);
    }
}
