/*
 * Tests OutdoorMapActivity, the main map screen, through its BaiduMap, its marker overlays, its
 * panels and the results it receives. The helpers read the map, the Marker overlays, labels,
 * visibility and the resource ids of icons. tapMarker touches a marker where it is drawn, and
 * mapWithOrganResult answers search request 101 with a type 1 result holding two places. The tests
 * cover the first fix, result markers and their highlight, long presses and base POI taps, the
 * back key, the my-location panel, the zoom limits, the result list with the route planner, and
 * PoiListAdapter.refresh.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.idle;
import static com.velneren.roso.baidumap.OutdoorTesting.poi;
import static com.velneren.roso.baidumap.OutdoorTesting.setDeviceLocation;
import static com.velneren.roso.baidumap.OutdoorTesting.startMap;
import static com.velneren.roso.baidumap.OutdoorTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.velneren.roso.R;
import com.velneren.roso.ROSOApplication;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.adapter.PoiListAdapter;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;
import com.velneren.roso.utils.SharedPerferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RosoTestRunner.class)
public class OutdoorMapActivityTest {

    /**
     * Each helper reads the view fresh from the activity, so it reflects the state after the last
     * action.
     */
    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    private static List<Marker> markers(Activity a) {
        List<Marker> out = new ArrayList<>();
        // Only Marker overlays are kept; other overlay types do not count.
        for (Overlay o : map(a).getOverlays()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int iconOf(ImageView v) {
        // Gives the resource id the shown drawable was created from, so icon changes can be
        // compared with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps the marker where the map shows it (just above its point, where the icon stands). */
    private static void tapMarker(Activity a, Marker m) {
        // Projects the marker position to pixels for the current camera before touching for 50 ms.
        Point s = map(a).getProjection().toScreenLocation(m.getPosition());
        touch(a.findViewById(R.id.bmapView), s.x, s.y - 5, 50);
    }

    /** The map in result mode after the search returned the places of 北京协和医院 (门诊楼 has a scene). */
    private static OutdoorMapActivity mapWithOrganResult() {
        // startMap supplies a running map screen, and the result below is handed back as if
        // HosSearchActivity had finished.
        OutdoorMapActivity a = startMap();
        a.findViewById(R.id.searchClick).performClick();
        IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HosSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(101, search.requestCode);
        ArrayList<PoiBean> pois = new ArrayList<>();
        pois.add(poi("门诊楼", 39.9129, 116.4170, "1"));
        pois.add(poi("急诊科", 39.9121, 116.4178, null));
        // Type 1 carries the organ name for the top bar and the places to mark; 门诊楼 comes first
        // and has scene id "1".
        Intent data = new Intent().putExtra("type", 1).putExtra("name", "北京协和医院").putExtra("pois", pois);
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, data);
        // Idling lets the screen draw the markers and panels for the result before the test reads
        // them.
        idle();
        return a;
    }

    @Test
    public void startsOnPlainMapAndFirstFixCentresOnMeAtZoom17AndStoresCity() {
        setDeviceLocation(31.2304, 121.4737);
        // Before idling, only the search bar and roaNalLay are shown; the first fix is applied
        // during idle.
        OutdoorMapActivity a = Robolectric.buildActivity(OutdoorMapActivity.class).setup().get();
        assertTrue(shown(a, R.id.mapPoiSearchTop) && shown(a, R.id.roaNalLay));
        assertFalse(shown(a, R.id.mapListTop) || shown(a, R.id.myInfoLay) || shown(a, R.id.hosInfoLay));
        idle();
        BaiduMap m = map(a);
        assertEquals(31.2304, m.getMyLocationData().latitude, 1e-9);
        assertEquals(121.4737, m.getMyLocationData().longitude, 1e-9);
        assertEquals(31.2304, m.getMapStatus().target.latitude, 1e-9);
        assertEquals(121.4737, m.getMapStatus().target.longitude, 1e-9);
        // The first fix puts the camera on the device position at zoom 17 and stores "上海" under
        // "city".
        assertEquals(17f, m.getMapStatus().zoom, 0f);
        assertEquals("上海", SharedPerferenceUtils.getPreferenceValues("city"));
    }

    @Test
    public void searchResultsShowAsMarkersAndTappingOneMovesTheHighlight() {
        OutdoorMapActivity a = mapWithOrganResult();
        List<Marker> ms = markers(a);
        assertEquals(2, ms.size());
        // The selected place carries icon_openmap_mark and the other icon_openmap_focuse_mark, as
        // the swap after tapping marker 1 confirms.
        assertEquals(R.drawable.icon_openmap_mark, ms.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.icon_openmap_focuse_mark, ms.get(1).getIcon().getResourceId());
        assertTrue(shown(a, R.id.mapListTop) && shown(a, R.id.hosInfoLay));
        assertFalse(shown(a, R.id.roaNalLay));
        assertEquals("北京协和医院", text(a, R.id.hosNameTop));
        assertEquals("门诊楼", text(a, R.id.hosName));
        // The camera centres on the first place, and its name, address and distance fill the info
        // panel.
        assertEquals(39.9129, map(a).getMapStatus().target.latitude, 1e-9);
        assertEquals("北京市东城区帅府园1号", text(a, R.id.address));
        assertEquals("1.7km", text(a, R.id.distance));
        assertTrue(shown(a, R.id.goIndoor));

        // Tapping the other marker swaps the two icons and shows 急诊科, which has no scene, so
        // goIndoor becomes INVISIBLE.
        tapMarker(a, ms.get(1));
        assertEquals(R.drawable.icon_openmap_focuse_mark, ms.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.icon_openmap_mark, ms.get(1).getIcon().getResourceId());
        assertEquals("急诊科", text(a, R.id.hosName));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.goIndoor).getVisibility());

        // the result bar reopens the search with the shown name; cancelling returns to the plain map
        a.findViewById(R.id.mapListSeaLay).performClick();
        IntentForResult again = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("急诊科", again.intent.getCharSequenceExtra("hosName").toString());
        // In result mode the back key does not exit; it reopens the search with request code 101.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HosSearchActivity.class.getName(), again.intent.getComponent().getClassName());
        assertEquals(101, again.requestCode);
        // A cancelled search returns the screen to the plain map with no markers.
        shadowOf(a).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shown(a, R.id.roaNalLay) && shown(a, R.id.mapPoiSearchTop));
        assertFalse(shown(a, R.id.hosInfoLay) || shown(a, R.id.mapListTop));
        assertTrue(markers(a).isEmpty());

        // a single place comes back as type 2: one highlighted marker, its name in the result bar
        a.findViewById(R.id.searchClick).performClick();
        IntentForResult one = shadowOf(a).getNextStartedActivityForResult();
        // A type 2 result shows one marker with the selected icon and puts the place name in the
        // top bar.
        shadowOf(a).receiveResult(one.intent, Activity.RESULT_OK,
                new Intent().putExtra("type", 2).putExtra("poi", poi("急诊科", 39.9121, 116.4178, null)));
        idle();
        assertEquals(1, markers(a).size());
        assertEquals(R.drawable.icon_openmap_mark, markers(a).get(0).getIcon().getResourceId());
        assertEquals("急诊科", text(a, R.id.hosNameTop));
        assertTrue(shown(a, R.id.hosInfoLay));
    }

    @Test
    public void longPressAndBasePoiTapInspectAPointAndBackClearsThenAsksToExit() {
        OutdoorMapActivity a = startMap();
        View mv = a.findViewById(R.id.bmapView);
        float cx = mv.getWidth() / 2f, cy = mv.getHeight() / 2f;
        // A 1000 ms touch 100 px right of centre is a long press on a bare point; it shows the
        // point panel, a resolved address and one marker.
        touch(mv, cx + 100, cy, 1000);
        assertTrue(shown(a, R.id.hosInfoLay));
        assertFalse(shown(a, R.id.roaNalLay));
        assertEquals("地图上的点:", text(a, R.id.hosName));
        assertEquals("北京市东城区东长安街", text(a, R.id.address));
        // The distance must be metres with one decimal, for example 123.4m.
        assertTrue(text(a, R.id.distance).matches("\\d+\\.\\dm"));
        assertEquals(1, markers(a).size());

        // the camera followed the press, so 天安门 (the device location) now shows 100 px left of centre
        Point poiAt = map(a).getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(39.9087, 116.3975));
        // Tapping the base POI at the device location replaces the pressed point: there is still
        // one marker, now at 39.9087.
        touch(mv, poiAt.x, poiAt.y, 50);
        assertEquals("天安门", text(a, R.id.hosName));
        assertEquals(1, markers(a).size());
        assertEquals(39.9087, markers(a).get(0).getPosition().latitude, 1e-9);

        // The first back clears the inspected point and restores roaNalLay; the second, with
        // nothing left to clear, asks whether to exit.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(markers(a).isEmpty());
        assertTrue(shown(a, R.id.roaNalLay));
        assertFalse(shown(a, R.id.hosInfoLay));

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("确定要退出吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myLocationShowsMyAddressAndZoomButtonsToastOnceAtEachLimit() {
        OutdoorMapActivity a = startMap();
        ImageView myLoc = a.findViewById(R.id.myLoc);
        View mv = a.findViewById(R.id.bmapView);
        // The click moves the camera to the fix and opens myInfoLay; idling lets the address
        // arrive.
        myLoc.performClick();
        idle();
        assertEquals(39.9087, map(a).getMapStatus().target.latitude, 1e-9);
        assertEquals(116.3975, map(a).getMapStatus().target.longitude, 1e-9);
        assertEquals(R.drawable.main_icon_location, iconOf(myLoc));
        assertTrue(shown(a, R.id.myInfoLay));
        assertFalse(shown(a, R.id.roaNalLay));
        assertEquals("北京市东城区东长安街", text(a, R.id.myLocAddress));

        long t = SystemClock.uptimeMillis(); // a drag closes the panel
        // The three events share down time t and move 110 px right and 150 px down, which makes a
        // drag rather than a tap; afterwards the icon reverts to icon_back_myloc.
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 160, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 160, 0));
        idle();
        assertEquals(R.drawable.icon_back_myloc, iconOf(myLoc));
        assertFalse(shown(a, R.id.myInfoLay));

        myLoc.performClick();
        assertTrue(shown(a, R.id.myInfoLay));
        touch(mv, 20, 20, 50); // a plain tap on the map closes the panel
        assertFalse(shown(a, R.id.myInfoLay));
        assertTrue(shown(a, R.id.roaNalLay));

        // Four clicks from the starting zoom reach the maximum and show the maximum toast.
        for (int i = 0; i < 4; i++) a.findViewById(R.id.zoomIn).performClick();
        assertEquals(map(a).getMaxZoomLevel(), map(a).getMapStatus().zoom, 0f);
        assertEquals("已缩放至最大级别", ShadowToast.getTextOfLatestToast());
        // The count is taken at the maximum, so the next check shows that another click there adds
        // no second toast.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.zoomIn).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Zooming all the way out adds exactly one toast, the one at the minimum.
        for (int i = 0; i < 19; i++) a.findViewById(R.id.zoomOut).performClick();
        assertEquals(map(a).getMinZoomLevel(), map(a).getMapStatus().zoom, 0f);
        assertEquals("已缩放至最小级别", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void resultListNumbersTheResultsWithDistancesAndAPickOpensTheRoutePlanner() {
        OutdoorMapActivity a = mapWithOrganResult();
        // Opening the list clears the markers and starts PoiListActivity for a result.
        a.findViewById(R.id.mapListPoiTop).performClick();
        assertTrue(markers(a).isEmpty());
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PoiListActivity.class.getName(), open.intent.getComponent().getClassName());

        // The recorded intent is fed to PoiListActivity, so it shows the same places under the
        // organ name.
        PoiListActivity list = Robolectric.buildActivity(PoiListActivity.class, open.intent).setup().get();
        assertEquals("北京协和医院", text(list, R.id.poiSearch));
        ListView lv = list.findViewById(R.id.hosPoiList);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        // Rows are numbered from 1, so position 1 shows "2.".
        assertEquals("2.", ((TextView) row.findViewById(R.id.index)).getText().toString());
        assertEquals("急诊科", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1.8km", ((TextView) row.findViewById(R.id.distance)).getText().toString());

        // Picking a row starts RoutePlanActivity for a result with that place and saves the place
        // to the history.
        lv.performItemClick(row, 1, 1);
        IntentForResult route = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RoutePlanActivity.class.getName(), route.intent.getComponent().getClassName());
        assertEquals("急诊科", ((PoiBean) route.intent.getSerializableExtra("poi")).getName());
        List<PoiBean> his = BaiduMapDBService.getInstance().queryHisPoi(new BaiduMapDBManagerImpl(list));
        assertEquals("急诊科", his.get(0).getName());

        // back from the list: the results are drawn again
        list.findViewById(R.id.backMapLay).performClick();
        // An OK result with no data is enough for the map to draw the same two markers again.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, markers(a).size());
        assertTrue(shown(a, R.id.hosInfoLay));
    }

    @Test
    public void theApplicationInstanceIsTheRunningApp() {
        // ROSOApplication.getInstance must return the application that Robolectric created for
        // this test.
        assertSame(RuntimeEnvironment.getApplication(), ROSOApplication.getInstance());
    }

    @Test
    public void myLocationBeforeAnyFixLeavesTheMapAsItIs() {
        // No device location is set in this test, so clicking myLoc keeps icon_back_myloc and the
        // plain map.
        OutdoorMapActivity a = Robolectric.buildActivity(OutdoorMapActivity.class).setup().get();
        idle();
        ImageView myLoc = a.findViewById(R.id.myLoc);
        myLoc.performClick();
        assertEquals(R.drawable.icon_back_myloc, iconOf(myLoc));
        assertFalse(shown(a, R.id.myInfoLay));
        assertTrue(shown(a, R.id.roaNalLay));
    }

    @Test
    public void aVolumeKeyOnSearchResultsKeepsThem() {
        OutdoorMapActivity a = mapWithOrganResult();
        // Unlike the back key, a volume key starts no search and leaves the markers and panel as
        // they are.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(2, markers(a).size());
        assertTrue(shown(a, R.id.hosInfoLay));
    }

    @Test
    public void refreshingTheResultListByNameDropsThatPlace() {
        PoiListAdapter list = new PoiListAdapter(RuntimeEnvironment.getApplication());
        // The places are wrapped in an ArrayList because List.of returns an unmodifiable list.
        list.setHosInfo(new ArrayList<>(List.of(poi("门诊楼", 39.9129, 116.4170, "1"), poi("急诊科", 39.9121, 116.4178, null))));
        // refresh with a name removes that place, which leaves 急诊科 at position 0.
        list.refresh("门诊楼");
        assertEquals(1, list.getCount());
        assertEquals("急诊科", ((PoiBean) list.getItem(0)).getName());
    }
}
