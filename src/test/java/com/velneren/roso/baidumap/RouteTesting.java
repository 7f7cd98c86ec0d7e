package com.velneren.roso.baidumap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.DBUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared steps of the route tests: device fix, history rows, waiting for workers and timers. */
final class RouteTesting {
    private RouteTesting() {
    }

    static void setDeviceLocation(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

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
        for (PoiBean p : pois) DBUtil.savePoi(db, p);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (workers and timers run meanwhile). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
            idle();
        }
    }

    /** Clicks a row (or footer) of a list the way a tap does, with its laid-out view. */
    static void clickRow(ListView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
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
        return ((android.widget.TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }
}
