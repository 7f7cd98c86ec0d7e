// Stand-in for the navigation SDK's route change controller: a point picked on the map becomes a
// via point or the new end point, the route is planned again and guidance goes on.
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
    private static b sInstance;

    public static synchronized b a() {
        if (sInstance == null) {
            sInstance = new b();
        }
        return sInstance;
    }

    /** Adds pt as a via point before the end point. */
    public void a(GeoPoint pt) {
        RoutePlanModel model = model();
        model.addViaNode(model.takePointSelectNode(pt,
                JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_pick_via_point)));
        reroute();
    }

    /** Makes pt the new end point. */
    public void b(GeoPoint pt) {
        RoutePlanModel model = model();
        RoutePlanNode end = model.takePointSelectNode(pt,
                JarUtils.getResources().getString(com.baidu.navisdk.R.string.nsdk_string_rg_map_point));
        model.setEndNode(end);
        reroute();
    }

    private static RoutePlanModel model() {
        return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
    }

    private static void reroute() {
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_REROUTE);
        c.a().l();
        c.a().m();
        BNavigator.getInstance().onRouteChanged();
    }
}
