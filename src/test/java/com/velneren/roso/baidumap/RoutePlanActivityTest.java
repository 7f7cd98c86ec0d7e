/*
 * Tests the route planning screen under Robolectric. Each test seeds the search history database
 * or the starting intent, builds the activity, and then clicks its views or feeds back picker
 * results through receiveResult. It then checks labels, icons, toasts, the travel mode stored in
 * preferences and the intent that opens the route map. The route map is started only after a delay
 * behind a loading dialog, so tests call afterLoading before reading started screens. History rows
 * come from RouteTesting.history, and taps go through clickRow, which lays the list out first so
 * its child views exist.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.RouteTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.SharedPerferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RosoTestRunner.class)
public class RoutePlanActivityTest {

    /**
     * Advances the main looper's fake clock by 2100 ms so that tasks posted with a delay up to
     * that long run. This is how the tests get past the loading dialog to the started route map.
     */
    private static void afterLoading() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * Reads, through the Robolectric drawable shadow, which resource the ImageView's drawable was
     * created from. This lets a test tell a pressed mode icon from a normal one.
     */
    private static int iconOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void historyEntryOpensRouteMapInStoredMode() {
        // The first entry has type 1 and the other two type 2; only the type 2 entries are
        // expected as rows. The last one saved is expected at the top of the list.
        history(poi("北京协和医院", 1, 39.9125, 116.4172), poi("急诊科", 2, 39.9121, 116.4178),
                poi("门诊楼", 2, 39.9129, 116.4170));
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();

        // With nothing picked, the start field holds the my-location label, search stays disabled
        // because no end is set, and the car icon shows as pressed.
        assertEquals("我的位置", ((TextView) a.findViewById(R.id.rouStartLoc)).getText().toString());
        assertFalse(a.findViewById(R.id.rouSearch).isEnabled());
        assertEquals(R.drawable.common_topbar_route_car_pressed, iconOf(a, R.id.rouCar));
        ListView list = a.findViewById(R.id.myLocHisList);
        assertEquals(3, list.getCount()); // two places (no organ) and the clear footer
        assertEquals("门诊楼", rowText(list, 0, R.id.hisMyLocName));

        // Choosing foot writes foot under rouWay in preferences and swaps the pressed and normal
        // icons of the two modes.
        a.findViewById(R.id.rouFoot).performClick();
        assertEquals("foot", SharedPerferenceUtils.getPreferenceValues("rouWay"));
        assertEquals(R.drawable.common_topbar_route_foot_pressed, iconOf(a, R.id.rouFoot));
        assertEquals(R.drawable.common_topbar_route_car_normal, iconOf(a, R.id.rouCar));

        // Position 1 is the second visible row, the emergency entry. Tapping a history row makes
        // it the end and starts planning at once: the dialog shows, but no screen starts until the
        // delayed step runs.
        clickRow(list, 1);
        assertEquals("急诊科", ((TextView) a.findViewById(R.id.rouEndLoc)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        afterLoading();
        // Once the delay has passed, the route map gets only an endPoi extra, because the start is
        // still my location, and the dialog is dismissed.
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutePlanMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("急诊科", ((PoiBean) map.getSerializableExtra("endPoi")).getName());
        assertFalse(map.hasExtra("startPoi"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickedPointsTooCloseAreRefusedThenSwappedRouteOpens() {
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);

        // Tapping the start field opens the place picker for result with request code 11 and
        // passes the current start label as locName.
        a.findViewById(R.id.rlmyl).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(SEHLocSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(11, pick.requestCode);
        assertEquals("我的位置", pick.intent.getStringExtra("locName"));
        // receiveResult drives the activity's onActivityResult with the picked place under poi.
        // With a start but no end yet, the activity only prompts for an end.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("poi", poi("门诊楼", 2, 39.9129, 116.4170)));
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rlenl).performClick();
        pick = sa.getNextStartedActivityForResult();
        // The end picker is told apart from the start picker by a location extra of 12.
        assertEquals(12, pick.intent.getIntExtra("location", 0));
        // This end is about 12 m from the start: 0.0001 degrees of latitude is about 11 m, and
        // 0.00005 degrees of longitude is about 4 m at this latitude. It is refused as too close.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("poi", poi("门口", 2, 39.91300, 116.41705)));
        afterLoading();
        assertEquals("起点终点距离过近", ShadowToast.getTextOfLatestToast());
        // After the refusal the newest started screen is the picker again, so the user can choose
        // another end.
        assertEquals(SEHLocSearchActivity.class.getName(), lastStarted(a).getComponent().getClassName());

        a.findViewById(R.id.rlenl).performClick();
        pick = sa.getNextStartedActivityForResult();
        // This end is 0.0008 degrees away in both latitude and longitude, roughly 110 m, and it
        // passes the distance check.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("poi", poi("急诊科", 2, 39.9121, 116.4178)));
        afterLoading();
        assertEquals(RoutePlanMapActivity.class.getName(), lastStarted(a).getComponent().getClassName());

        // The swap exchanges start and end. Search is then enabled because both are set, and
        // planning sends both places as extras.
        a.findViewById(R.id.switchStEn).performClick();
        assertEquals("急诊科", ((TextView) a.findViewById(R.id.rouStartLoc)).getText().toString());
        assertEquals("门诊楼", ((TextView) a.findViewById(R.id.rouEndLoc)).getText().toString());
        assertTrue(a.findViewById(R.id.rouSearch).isEnabled());
        a.findViewById(R.id.rouSearch).performClick();
        afterLoading();
        Intent map = lastStarted(a);
        assertEquals("急诊科", ((PoiBean) map.getSerializableExtra("startPoi")).getName());
        assertEquals("门诊楼", ((PoiBean) map.getSerializableExtra("endPoi")).getName());
    }

    @Test
    public void myLocationAsEndRoutesFromPickedStart() {
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.rlmyl).performClick();
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", poi("门诊楼", 2, 39.9129, 116.4170)));
        a.findViewById(R.id.rlenl).performClick();
        // The activity treats result code 12 with no data as my location chosen for the end. The
        // route map then gets only startPoi.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, 12, null);
        assertEquals("我的位置", ((TextView) a.findViewById(R.id.rouEndLoc)).getText().toString());
        afterLoading();
        Intent map = lastStarted(a);
        assertEquals("门诊楼", ((PoiBean) map.getSerializableExtra("startPoi")).getName());
        assertFalse(map.hasExtra("endPoi"));
    }

    @Test
    public void historyEntryAfterPickedStartKeepsTheStart() {
        history(poi("急诊科", 2, 39.9121, 116.4178));
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.rlmyl).performClick();
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", poi("门诊楼", 2, 39.9129, 116.4170)));
        // A history tap replaces only the end; the start picked earlier is kept, and both go to
        // the route map.
        clickRow((ListView) a.findViewById(R.id.myLocHisList), 0);
        afterLoading();
        Intent map = lastStarted(a);
        assertEquals("门诊楼", ((PoiBean) map.getSerializableExtra("startPoi")).getName());
        assertEquals("急诊科", ((PoiBean) map.getSerializableExtra("endPoi")).getName());
    }

    @Test
    public void placeHandedInIsTheEndAndSearchOpensTheMap() {
        // A place handed in under the poi extra becomes the end, so search is enabled at once and
        // no startPoi is sent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("poi", poi("门诊楼", 2, 39.9129, 116.4170));
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class, i).setup().get();
        assertEquals("门诊楼", ((TextView) a.findViewById(R.id.rouEndLoc)).getText().toString());
        assertTrue(a.findViewById(R.id.rouSearch).isEnabled());
        a.findViewById(R.id.rouSearch).performClick();
        afterLoading();
        Intent map = lastStarted(a);
        assertEquals("门诊楼", ((PoiBean) map.getSerializableExtra("endPoi")).getName());
        assertFalse(map.hasExtra("startPoi"));
    }

    @Test
    public void clearFooterEmptiesHistory() {
        history(poi("门诊楼", 2, 39.9129, 116.4170));
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.myLocHisList);
        assertEquals(2, list.getCount());
        // With one place, position 1 is the clear footer. A new activity instance also shows no
        // rows, so the entries are removed from storage and not only from the adapter.
        clickRow(list, 1);
        assertEquals(0, list.getCount());
        RoutePlanActivity again = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        assertEquals(0, ((ListView) again.findViewById(R.id.myLocHisList)).getCount());
    }

    @Test
    public void historyPlannedAfterOpeningGetsTheClearRowOnReturn() {
        ActivityController<RoutePlanActivity> c = Robolectric.buildActivity(RoutePlanActivity.class).setup();
        ListView list = c.get().findViewById(R.id.myLocHisList);
        assertEquals(0, list.getCount());
        history(poi("门诊楼", 2, 39.9129, 116.4170));
        // History saved while the screen was open shows up after a stop and restart, together with
        // its footer, so the list is rebuilt on return.
        c.pause().stop().restart().start().resume();
        assertEquals(2, list.getCount()); // the place and the clear footer
        clickRow(list, 1);
        assertEquals(0, list.getCount());
    }

    @Test
    public void onlyTheBackKeyLeaves() {
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        // Volume up leaves the screen open, while back finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
