// Stand-in for the navigation SDK's navigator: builds the guidance view for the route in the launch
// Bundle (map, route info and control bar, space search, pick-point view), follows the day/night
// subject, and ends guidance on quit.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNStyleManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.L;
import com.baidu.navisdk.ui.routeguide.subview.i;
import com.baidu.navisdk.ui.routeguide.subview.u;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class BNavigator {

    public interface OnNavigatorListener {
        /** Guidance is over; the host screen should close. */
        void onNaviGuideEnd();
    }

    private static BNavigator sInstance;
    private Activity mActivity;
    private OnNavigatorListener mListener;
    private i mPanel;
    private L mSearchView;
    private u mPickView;
    private NavigatorDayNightObserver mDayNightObserver;
    private boolean mGuiding;

    /** A tap on the map outside pick-point mode brings the control bar back. */
    private final BNMapObserver mMapObserver = new BNMapObserver() {
        @Override
        public void update(BNSubject o, int type, int event, Object arg) {
            if (type == BNMapController.TYPE_GESTURE && event == BNMapController.EVENT_SINGLE_TAP
                    && com.baidu.navisdk.ui.routeguide.a.a.b().getMode() != com.baidu.navisdk.ui.routeguide.a.a.MODE_PICK_POINT) {
                com.baidu.navisdk.ui.routeguide.a.c.a().m();
            }
        }
    };

    public static synchronized BNavigator getInstance() {
        if (sInstance == null) {
            sInstance = new BNavigator();
        }
        return sInstance;
    }

    /** Builds the guidance view for the route in config (the Bundle from launchNavigator). */
    public View init(Activity activity, Bundle config, OnNavigatorListener listener) {
        if (mActivity != null) {
            onDestroy(mActivity);
        }
        JarUtils.init(activity);
        mActivity = activity;
        mListener = listener;
        model().setNodes(
                node(config, BNavConfig.KEY_START_X, BNavConfig.KEY_START_Y, BNavConfig.KEY_START_NAME),
                node(config, BNavConfig.KEY_END_X, BNavConfig.KEY_END_Y, BNavConfig.KEY_END_NAME));
        BNavConfig.pRGLocateMode = config.getBoolean(BNavConfig.KEY_REAL_GPS, true)
                ? BNavConfig.LOCATE_MODE_GPS : BNavConfig.LOCATE_MODE_SIMULATED;
        RGCacheStatus.sPickPointType = 0;
        RouteGuideFSM.getInstance().reset();

        ViewGroup root = (ViewGroup) JarUtils.inflate(activity, com.baidu.navisdk.R.layout.nsdk_layout_rg_guide_view, null);
        ViewGroup mapContainer = root.findViewById(com.baidu.navisdk.R.id.rg_map_container);
        mapContainer.addView(BNMapController.getInstance().getMapController().createMapView(activity));
        com.baidu.navisdk.ui.routeguide.subview.b subViewListener = new com.baidu.navisdk.ui.routeguide.subview.b() {
            @Override
            public void onQuitNavi() {
                quitNav();
            }
        };
        mSearchView = new L(activity, root);
        mPanel = new i(activity, root, subViewListener, mSearchView);
        mPickView = new u(activity, root, subViewListener);
        mPickView.hide();
        com.baidu.navisdk.ui.routeguide.a.c.a().attach(root.findViewById(com.baidu.navisdk.R.id.rg_control_bar),
                root.findViewById(com.baidu.navisdk.R.id.rg_searching), mSearchView, mPickView);
        BNMapController.getInstance().addObserver(mMapObserver);
        mDayNightObserver = new NavigatorDayNightObserver(this);
        BNStyleManager.getInstance().addObserver(mDayNightObserver);
        BNStyleManager.getInstance().setNightMode(false);
        onRouteChanged();
        return root;
    }

    public void startNav() {
        mGuiding = true;
        com.baidu.navisdk.ui.routeguide.a.a.b().b(com.baidu.navisdk.ui.routeguide.a.a.MODE_FOLLOW_CAR);
        com.baidu.navisdk.ui.routeguide.a.c.a().m();
    }

    /** Ends guidance and tells the host. */
    public void quitNav() {
        if (mGuiding) {
            mGuiding = false;
            mListener.onNaviGuideEnd();
        }
    }

    /** Releases what init set up, if activity is the screen it was set up for. */
    public void onDestroy(Activity activity) {
        if (activity != mActivity) {
            return;
        }
        mGuiding = false;
        BNMapController.getInstance().deleteObserver(mMapObserver);
        BNStyleManager.getInstance().deleteObserver(mDayNightObserver);
        mPickView.c();
        mSearchView.c();
        com.baidu.navisdk.ui.routeguide.a.c.a().detach();
        mActivity = null;
    }

    /** Restyles the guidance view; night is what the day/night subject asked for. */
    public void setDayNightMode(boolean night) {
        mPanel.a(!night);
        mSearchView.a(!night);
        mPickView.a(!night);
    }

    /** Shows the route and its info again after a change of points. */
    public void onRouteChanged() {
        RoutePlanModel model = model();
        BNMapController.getInstance().getMapController().setRoute(model.getRoutePoints());
        String destination = model.getEndNode().getName();
        if (TextUtils.isEmpty(destination)) {
            destination = JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_pick_end_point);
        }
        mPanel.setRouteInfo(destination, formatDistance(model.getRouteDistance()), model.getViaNodes().size());
    }

    public GeoPoint getStartPoint() {
        return model().getStartNode().getGeoPoint();
    }

    /** The last GPS fix, or null. */
    public GeoPoint getGpsPoint(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix == null ? null : GeoPoint.fromDegrees(fix.getLongitude(), fix.getLatitude());
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return (int) Math.round(meters) + "米";
        }
        return String.format(Locale.US, "%.1f公里", meters / 1000);
    }

    private static RoutePlanModel model() {
        return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
    }

    private static RoutePlanNode node(Bundle config, String keyX, String keyY, String keyName) {
        return new RoutePlanNode(GeoPoint.fromDegrees(config.getDouble(keyX), config.getDouble(keyY)),
                config.getString(keyName));
    }
}
