/*
 * Tests the route map screen under Robolectric, with start and end places passed as intent extras.
 * The tests check the time and distance labels, the start and end markers and the single route
 * line, and replanning on foot. They also check the extras of the guidance intent, the indoor
 * button and the location and zoom buttons. A missing start is taken from the device's last known
 * GPS fix set through OutdoorTesting. Without a fix, no route is shown and guidance is refused
 * with a toast.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.idle;
import static com.velneren.roso.baidumap.OutdoorTesting.setDeviceLocation;
import static com.velneren.roso.baidumap.RouteTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.velneren.indoor.activity.IndoorMainActivity;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.SharedPerferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RosoTestRunner.class)
public class RoutePlanMapActivityTest {

    /**
     * Extras are added only for non-null places, so passing null stands for a caller that sends
     * none. idle runs the posted tasks so the route labels are filled before the test reads them.
     */
    private static RoutePlanMapActivity open(PoiBean start, PoiBean end) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoutePlanMapActivity.class);
        if (start != null) i.putExtra("startPoi", start);
        if (end != null) i.putExtra("endPoi", end);
        RoutePlanMapActivity a = Robolectric.buildActivity(RoutePlanMapActivity.class, i).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the places in the first test, this one has a scene id. With it the indoor button is
     * expected to be visible, and the id is passed on to the indoor screen.
     */
    private static PoiBean clinic() {
        PoiBean p = poi("门诊楼", 2, 39.9129, 116.4170);
        p.setSceneId("1");
        return p;
    }

    @Test
    public void drivesBetweenGivenPointsThenReplansOnFoot() {
        RoutePlanMapActivity a = open(poi("北京协和医院", 1, 39.9125, 116.4172),
                poi("门诊大厅", 2, 39.9268, 116.4579));
        // Car is the starting mode; switching to foot keeps 3.8km but raises the time from 8 to 46
        // minutes.
        assertEquals("8分钟", text(a, R.id.naviTime));
        assertEquals("3.8km", text(a, R.id.naviDis));
        assertEquals(View.GONE, a.findViewById(R.id.goToIndoor).getVisibility());
        Map<Integer, Marker> markers = new HashMap<>();
        int lines = 0;
        for (Overlay o : ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            // Markers are keyed by their icon resource so the start and end icons can be told
            // apart. Exactly one polyline is expected for the route.
            if (o instanceof Marker) markers.put(((Marker) o).getIcon().getResourceId(), (Marker) o);
            if (o instanceof Polyline) lines++;
        }
        assertEquals(1, lines);
        assertEquals(39.9125, markers.get(R.drawable.icon_st).getPosition().latitude, 1e-9);
        assertEquals(39.9268, markers.get(R.drawable.icon_en).getPosition().latitude, 1e-9);

        a.findViewById(R.id.rouFoot).performClick();
        idle();
        assertEquals("foot", SharedPerferenceUtils.getPreferenceValues("rouWay"));
        assertEquals("46分钟", text(a, R.id.naviTime));
        assertEquals("3.8km", text(a, R.id.naviDis));
    }

    @Test
    public void missingStartIsTheDeviceAndNaviPanelStartsGuidance() {
        // The fix is set before the screen starts, so the missing start is taken from it. The
        // guidance intent carries longitude as X and latitude as Y.
        setDeviceLocation(39.9087, 116.3975);
        RoutePlanMapActivity a = open(null, clinic());
        assertEquals("3分钟", text(a, R.id.naviTime));
        assertEquals("1.7km", text(a, R.id.naviDis));
        assertEquals(View.VISIBLE, a.findViewById(R.id.goToIndoor).getVisibility());

        a.findViewById(R.id.navi).performClick();
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(BNavigatorActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(116.3975, guide.getDoubleExtra(BNavConfig.KEY_START_X, 0), 1e-9);
        assertEquals(39.9087, guide.getDoubleExtra(BNavConfig.KEY_START_Y, 0), 1e-9);
        assertEquals(116.4170, guide.getDoubleExtra(BNavConfig.KEY_END_X, 0), 1e-9);
        assertEquals(39.9129, guide.getDoubleExtra(BNavConfig.KEY_END_Y, 0), 1e-9);
        assertEquals("BD09LL", guide.getStringExtra(BNavConfig.KEY_COORDINATE_TYPE)); // degrees, not Mercator
    }

    @Test
    public void withoutAFixNoPlanAndNoGuidance() {
        // No device location is set here, so with no start the navi panel refuses to start
        // guidance, and replanning on foot shows the not-found toast and leaves the time empty.
        RoutePlanMapActivity a = open(null, clinic());
        a.findViewById(R.id.navi).performClick();
        assertEquals("无起点或终点地址，无法进行导航", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.rouFoot).performClick();
        idle();
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.naviTime));
    }

    @Test
    public void goIndoorOpensTheScene() {
        RoutePlanMapActivity a = open(poi("急诊科", 2, 39.9121, 116.4178), clinic());
        a.findViewById(R.id.goToIndoor).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(IndoorMainActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("1", ((PoiBean) in.getSerializableExtra("poi")).getSceneId());
        // Opening the indoor scene also finishes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void myLocationAndZoomButtons() {
        setDeviceLocation(39.9087, 116.3975);
        RoutePlanMapActivity a = open(null, clinic());
        ImageView myLoc = a.findViewById(R.id.myLoc);
        // After the click the button keeps the location icon and the camera centres on the device
        // fix.
        a.findViewById(R.id.myLoc).performClick();
        assertEquals(R.drawable.main_icon_location, shadowOf(myLoc.getDrawable()).getCreatedFromResId());
        MapView map = a.findViewById(R.id.bmapView);
        assertEquals(39.9087, map.getMap().getMapStatus().target.latitude, 1e-9);
        // Thirty zoom-in clicks are used to reach the map's maximum level. Past it the zoom stays
        // at the maximum and a toast reports it.
        for (int i = 0; i < 30; i++) a.findViewById(R.id.zoomIn).performClick();
        assertEquals(map.getMap().getMaxZoomLevel(), map.getMap().getMapStatus().zoom, 0);
        assertEquals("已缩放至最大级别", ShadowToast.getTextOfLatestToast());
    }
}
