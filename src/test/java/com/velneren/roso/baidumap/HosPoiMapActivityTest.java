/*
 * Runs HosPoiMapActivity with the device placed at ME and a PoiBean for 门诊楼 at CLINIC in the "poi"
 * extra. Setup keeps the decor view in panel for reading labels and waits for a computed distance.
 * The tests then check the info panel, the route and search launches, presses on the map, the zoom
 * limit, location updates after destroy, and the my-location button without a fix.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.text;
import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RosoTestRunner.class)
public class HosPoiMapActivityTest {

    /**
     * ME is both the device location set before each test and the start of the expected distance;
     * CLINIC is the place the screen opens on.
     */
    private static final LatLng ME = new LatLng(39.9087, 116.3975);
    private static final LatLng CLINIC = new LatLng(39.9129, 116.4170);
    private HosPoiMapActivity a;
    private View panel;

    @Before
    public void openClinicMap() {
        OutdoorTesting.setDeviceLocation(ME.latitude, ME.longitude);
        PoiBean poi = OutdoorTesting.poi("门诊楼", CLINIC.latitude, CLINIC.longitude, "1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HosPoiMapActivity.class).putExtra("poi", poi);
        a = Robolectric.buildActivity(HosPoiMapActivity.class, open).setup().get();
        panel = a.getWindow().getDecorView();
        // Waits for the distance label to change from "0m", so the assertions see a computed
        // distance rather than that starting text.
        waitFor(() -> !text(panel, R.id.distance).equals("0m"));
    }

    @Test
    public void showsThePlaceAndGoesThereOrSearches() {
        assertEquals("门诊楼", text(panel, R.id.hosName));
        assertEquals("门诊楼", text(panel, R.id.hosNameTop));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mapListTop).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goIndoor).getVisibility());
        // The expected label comes from DistanceUtil.getDistance(ME, CLINIC) formatted by
        // StringUtil.distance, so the check follows the formatter's rounding instead of a fixed
        // string.
        assertEquals(StringUtil.distance(DistanceUtil.getDistance(ME, CLINIC)), text(panel, R.id.distance));
        assertEquals("北京市东城区帅府园1号", text(panel, R.id.address));

        a.findViewById(R.id.myLocalGo).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("门诊楼", ((PoiBean) route.getSerializableExtra("poi")).getName());

        a.findViewById(R.id.mapListSeaLay).performClick();
        // The search is started for a result with request code 101 and the shown name in
        // "hosName", so a pick can come back to this screen.
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HosSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(101, search.requestCode);
        assertEquals("门诊楼", search.intent.getCharSequenceExtra("hosName").toString());
    }

    @Test
    public void longPressBasePoiMarkerZoomAndMyLocation() {
        MapView map = a.findViewById(R.id.bmapView);
        // The projection turns the coordinate into pixels for the current camera, so the press
        // lands on that point wherever the map is centred.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.9140, 116.4108));
        // Held for 1000 ms, this press inspects the bare point; the 10 ms presses below are plain
        // taps on the places under them.
        press(map, p, 1000);
        assertEquals("地图上的点:", text(panel, R.id.hosName));
        // The address shows up after the press, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> text(panel, R.id.address).equals("北京市东城区王府井大街"));

        Point hospital = map.getMap().getProjection().toScreenLocation(new LatLng(39.9125, 116.4172));
        press(map, hospital, 10);
        assertEquals("北京协和医院", text(panel, R.id.hosName));

        press(map, map.getMap().getProjection().toScreenLocation(CLINIC), 10);
        assertEquals("门诊楼", text(panel, R.id.hosName));
        assertEquals(View.VISIBLE, a.findViewById(R.id.goIndoor).getVisibility());

        ImageView myLoc = a.findViewById(R.id.myLoc);
        myLoc.performClick();
        assertEquals(R.drawable.main_icon_location, shadowOf(myLoc.getDrawable()).getCreatedFromResId());
        assertEquals(ME.latitude, map.getMap().getMapStatus().target.latitude, 1e-9);

        // Clicks zoomIn until the map reports its maximum zoom, capped at 30 clicks so the loop
        // cannot run forever.
        for (int i = 0; i < 30 && map.getMap().getMapStatus().zoom < map.getMap().getMaxZoomLevel(); i++) {
            a.findViewById(R.id.zoomIn).performClick();
        }
        assertEquals("已缩放至最大级别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenStopsItsLocationUpdates() {
        // A second screen from the same intent lets this test drive its whole lifecycle; idling
        // once lets it take the ME fix before teardown.
        ActivityController<HosPoiMapActivity> c = Robolectric.buildActivity(HosPoiMapActivity.class, a.getIntent()).setup();
        OutdoorTesting.idle();
        MapView map = c.get().findViewById(R.id.bmapView);
        c.pause().stop().destroy();
        // After destroy the device moves and six seconds of main looper time pass; the map must
        // still hold ME, so no update reached it.
        OutdoorTesting.setDeviceLocation(31.2304, 121.4737);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(ME.latitude, map.getMap().getMyLocationData().latitude, 1e-9);
    }

    @Test
    public void myLocationBeforeAnyFixDoesNothing() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS location the new screen has no fix, so clicking myLoc keeps
        // icon_back_myloc instead of main_icon_location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        HosPoiMapActivity b = Robolectric.buildActivity(HosPoiMapActivity.class, a.getIntent()).setup().get();
        OutdoorTesting.idle();
        ImageView myLoc = b.findViewById(R.id.myLoc);
        myLoc.performClick();
        assertEquals(R.drawable.icon_back_myloc, shadowOf(myLoc.getDrawable()).getCreatedFromResId());
    }

    /**
     * The duration ms is what separates a tap from a long press.
     */
    private static void press(View v, Point p, long ms) {
        OutdoorTesting.touch(v, p.x, p.y, ms);
    }
}
