package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.idle;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.DBUtil;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the route tests: places, history rows, list taps (waiting is in OutdoorTesting). */
final class RouteTesting {
    private RouteTesting() {
    }

    /**
     * No scene id is set. In the history tests, type-1 places are not listed.
     */
    static PoiBean poi(String name, int type, double lat, double lng) {
        PoiBean p = new PoiBean();
        p.setName(name);
        p.setType(type);
        p.setLatitude(lat);
        p.setLongitude(lng);
        return p;
    }

    /** Saves rows into the search history, the last one newest. */
    static void history(PoiBean... pois) {
        BaiduMapDBManagerImpl db = new BaiduMapDBManagerImpl(RuntimeEnvironment.getApplication());
        // Places are saved in argument order, so the last one becomes the newest.
        for (PoiBean p : pois) DBUtil.savePoi(db, p);
    }

    /** Clicks a row (or footer) of a list the way a tap does, with its laid-out view. */
    static void clickRow(ListView list, int position) {
        // Without a layout the list has no child views. A plain 1080 is an UNSPECIFIED measure
        // spec, since its mode bits are zero.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Only visible rows have views, so the child index is offset by the first visible
        // position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    /** The screen opened last (Robolectric hands out the newest first; older ones are dropped), or null. */
    static android.content.Intent lastStarted(android.app.Activity a) {
        android.content.Intent last = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return last;
    }

    static String rowText(ListView list, int position, int textId) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The position is used directly as the child index, so the list must not be scrolled.
        return ((android.widget.TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }
}
