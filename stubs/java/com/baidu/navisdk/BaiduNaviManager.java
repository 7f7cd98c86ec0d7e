// Stand-in for the navigation SDK's entry point: engine start-up and the launch of guidance, which
// hands the app a configuration Bundle (both points and the options) to open its guidance screen.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.util.jar.JarUtils;

public class BaiduNaviManager {

    public interface OnStartNavigationListener {
        /** Guidance is ready: open the guidance screen with this configuration. */
        void onJumpToNavigator(Bundle configParams);

        /** Offline data must be downloaded first. */
        void onJumpToDownloader();
    }

    private static BaiduNaviManager sInstance;

    public static synchronized BaiduNaviManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduNaviManager();
        }
        return sInstance;
    }

    /**
     * The stand-in keeps no offline data, so the data path is not used; the two callbacks, when
     * given, run once the engine is ready / could not start.
     */
    public void initEngine(Activity activity, String sdcardRootPath, Runnable onInitSuccess, Runnable onInitFail) {
        JarUtils.init(activity);
        // This stub always runs onInitSuccess at once and never onInitFail, while the SDK reports
        // the outcome once its engine start-up ends.
        if (onInitSuccess != null) {
            onInitSuccess.run();
        }
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int routePreference,
            boolean realGps, int naviMode, OnStartNavigationListener listener) {
        Bundle config = new Bundle();
        config.putDouble(BNavConfig.KEY_START_X, start.getLongitude());
        config.putDouble(BNavConfig.KEY_START_Y, start.getLatitude());
        config.putString(BNavConfig.KEY_START_NAME, start.getName());
        config.putDouble(BNavConfig.KEY_END_X, end.getLongitude());
        config.putDouble(BNavConfig.KEY_END_Y, end.getLatitude());
        config.putString(BNavConfig.KEY_END_NAME, end.getName());
        config.putString(BNavConfig.KEY_COORDINATE_TYPE, end.getCoordinateType().name());
        config.putInt(BNavConfig.KEY_ROUTE_PREFERENCE, routePreference);
        config.putBoolean(BNavConfig.KEY_REAL_GPS, realGps);
        config.putInt(BNavConfig.KEY_NAVI_MODE, naviMode);
        listener.onJumpToNavigator(config);
    }
}
