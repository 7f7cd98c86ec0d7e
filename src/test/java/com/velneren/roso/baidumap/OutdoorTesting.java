package com.velneren.roso.baidumap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Shared steps of the outdoor tests: a device fix, the started map, touches, waiting for workers, list rows. */
final class OutdoorTesting {
    private OutdoorTesting() {
    }

    /**
     * Only the GPS provider's last known fix is set. Call this before building an activity,
     * because the activity reads the fix during setup.
     */
    static void setDeviceLocation(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The outdoor map started with the shared device location and its first fix reported. */
    static OutdoorMapActivity startMap() {
        // The fix has to exist before setup so the activity sees it at start. The idle that
        // follows delivers the first location report.
        setDeviceLocation(39.9087, 116.3975);
        OutdoorMapActivity map = Robolectric.buildActivity(OutdoorMapActivity.class).setup().get();
        idle();
        return map;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (workers and timers run meanwhile). */
    static void waitFor(BooleanSupplier done) {
        // The 15 s deadline is measured on the wall clock, not looper time, because background
        // workers run on real threads and only advance in real time.
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // Sleeping gives worker threads time to post their results. Each idle then runs
                // whatever they posted to the main looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Taps a view of the outdoor map (the app's main screen) and returns the screen it starts. */
    static Intent tapOnOutdoorMap(int id) {
        // Each call builds a fresh map screen. The result is null if the tap starts nothing.
        OutdoorMapActivity home = Robolectric.buildActivity(OutdoorMapActivity.class).setup().get();
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Types each key into a search screen while the map answers no suggestions, until its server list shows. */
    static void searchWithoutSuggestions(Activity a, EditText box, ListView list, String... keys) {
        SuggestionSearch sug = ReflectionHelpers.getField(a, "mSuggestionSearch");
        // With no listener, suggestion answers cannot replace the server list while waiting. The
        // listener is put back after the last key.
        sug.setOnGetSuggestionResultListener(null);
        for (String key : keys) {
            box.setText(key);
            // Requiring the first row to start with the current key keeps rows left over from the
            // previous key from ending the wait.
            waitFor(() -> list.getCount() > 0 && text(row(list, 0), R.id.poi_hosName).startsWith(key)
                    && !(Boolean) ReflectionHelpers.getField(a, "executeResult"));
        }
        sug.setOnGetSuggestionResultListener((OnGetSuggestionResultListener) a);
    }

    static int rows(ListView list) {
        // Footer rows are not counted. A list with no adapter counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        // This builds a new view with no recycled view, so it is not the row shown on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger down and up at (x, y), held for the given milliseconds. */
    static void touch(View v, float x, float y, long heldMs) {
        // Both events share down time t. The up event's time is t + heldMs, so the hold length
        // comes from event times, not the real clock.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + heldMs, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static PoiBean poi(String name, double lat, double lng, String sceneId) {
        PoiBean p = new PoiBean();
        p.setName(name);
        p.setLatitude(lat);
        p.setLongitude(lng);
        p.setType(2);
        p.setSceneId(sceneId);
        return p;
    }
}
