/*
 * Tests the guidance screen as it is reached through the destination search. Each test builds its
 * own BNavigatorActivity with open. That helper hands a chosen point back to the search screen as
 * a picker result and then launches the guidance intent that search starts. click idles the main
 * looper after each press so posted work has run before the asserts. tapMap sends a down and up
 * pair straight to the map view. The tests cover the destination and remaining-distance labels,
 * closing, day and night colours, nearby search with and without a network, and picking via or end
 * points.
 */
package com.velneren.roso.baidumap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RosoTestRunner.class)
public class BNavigatorActivityTest {

    /** Opens guidance as the destination search does, from the position passed in to a place picked. */
    private static BNavigatorActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NaviDestSearchActivity.class)
                .putExtra("lat", 39.9087).putExtra("lng", 116.3975);
        NaviDestSearchActivity search = Robolectric.buildActivity(NaviDestSearchActivity.class, i).setup().get();
        search.findViewById(R.id.hosSelPoi).performClick();
        // Answers the picker that the search screen started for a result with RESULT_OK and a poi
        // extra from RouteTesting.poi. The search screen then starts guidance, which the next line
        // reads.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", RouteTesting.poi("门诊楼", 2, 39.9129, 116.4170)));
        Intent guide = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(BNavigatorActivity.class, guide).setup().get();
    }

    private static String text(BNavigatorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(BNavigatorActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapMap(BNavigatorActivity a, float x, float y) {
        // The map is taken as the first child of rg_map_container, so touches are dispatched to
        // that view directly rather than through the activity.
        View map = ((ViewGroup) a.findViewById(R.id.rg_map_container)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, form a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void guidanceShowsTheChosenPointsAndClosesOnBackOrQuit() {
        BNavigatorActivity a = open();
        assertEquals("前往门诊楼", text(a, R.id.rg_dest_text));
        // The distance follows from the start coordinates passed in open and the point returned
        // there; changing either changes this text.
        assertEquals("剩余1.7公里", text(a, R.id.rg_remain_text));
        // A back key down event alone is enough to finish the screen; no up event is sent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());

        BNavigatorActivity b = open();
        click(b, R.id.rg_btn_quit);
        assertTrue(b.isFinishing());
    }

    @Test
    public void dayNightSwitchRestylesMapPanelAndPickBar() {
        BNavigatorActivity a = open();
        View map = ((ViewGroup) a.findViewById(R.id.rg_map_container)).getChildAt(0);
        click(a, R.id.rg_btn_day_night);
        // The first press switches the map, the pick bar title and the button label to night
        // styling; the second press below restores the day colours.
        assertEquals(0xFF1D2733, ((ColorDrawable) map.getBackground()).getColor());
        assertEquals(0xFFB2BDC1, ((TextView) a.findViewById(R.id.pickpoint_title_tv)).getCurrentTextColor());
        assertEquals("白天", text(a, R.id.rg_btn_day_night));
        click(a, R.id.rg_btn_day_night);
        assertEquals(0xFFF2EFE9, ((ColorDrawable) map.getBackground()).getColor());
        assertEquals(0xFF333333, ((TextView) a.findViewById(R.id.pickpoint_title_tv)).getCurrentTextColor());
    }

    @Test
    public void nearbySearchListsPlacesNearestFirstOrTellsTheNetworkIsDown() {
        BNavigatorActivity a = open();
        click(a, R.id.rg_btn_space_search);
        LinearLayout list = a.findViewById(R.id.rg_poi_list);
        // Five places come back from the search served by StubServer, which RosoTestRunner starts,
        // with the nearest first and its distance appended to the name.
        assertEquals(5, list.getChildCount());
        assertEquals("天安门东停车场  455米", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rg_searching).getVisibility());
        assertTrue(a.findViewById(R.id.rg_search_refresh).isClickable());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh shows a toast, empties the list and leaves the
        // refresh button unclickable.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.rg_search_refresh);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
        assertFalse(a.findViewById(R.id.rg_search_refresh).isClickable());
    }

    @Test
    public void pickedPointBecomesViaOrNewEndAndBackLeavesPickMode() {
        BNavigatorActivity a = open();
        click(a, R.id.rg_btn_pick_via);
        assertTrue(a.findViewById(R.id.pickpoint_title_layout).isShown());
        assertFalse(a.findViewById(R.id.rg_control_bar).isShown());
        tapMap(a, 100, 200);
        assertTrue(a.findViewById(R.id.rg_pick_marker).isShown());
        assertEquals("途经点", text(a, R.id.rg_pick_marker));
        click(a, R.id.btn_confirm_pickpoint);
        assertTrue(text(a, R.id.rg_remain_text).endsWith("途经1处"));
        assertFalse(a.findViewById(R.id.rg_pick_marker).isShown());
        assertFalse(a.findViewById(R.id.pickpoint_title_layout).isShown());
        assertTrue(a.findViewById(R.id.rg_control_bar).isShown());

        tapMap(a, 100, 200); // outside pick mode no marker is dropped
        assertFalse(a.findViewById(R.id.rg_pick_marker).isShown());

        // Pick mode for the end point reuses the same marker view with the end label, and
        // confirming it replaces the destination label with the map-point one.
        click(a, R.id.rg_btn_pick_end);
        tapMap(a, 150, 120);
        assertEquals("终点", text(a, R.id.rg_pick_marker));
        click(a, R.id.btn_confirm_pickpoint);
        assertEquals("前往地图上的点", text(a, R.id.rg_dest_text));

        click(a, R.id.rg_btn_pick_via);
        // Leaving pick mode with the back button restores the control bar and keeps the via point
        // confirmed earlier.
        click(a, R.id.btn_pickpoint_back);
        assertFalse(a.findViewById(R.id.pickpoint_title_layout).isShown());
        assertTrue(a.findViewById(R.id.rg_control_bar).isShown());
        assertTrue(text(a, R.id.rg_remain_text).endsWith("途经1处"));
    }
}
