package com.velneren.roso.baidumap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Waits for background work (AsyncTasks, threads, the server stand-in) and reads list rows. */
final class HosTestSupport {

    private HosTestSupport() {
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps a view of the outdoor map (the app's main screen) and returns the screen it starts. */
    static Intent tapOnOutdoorMap(int id) {
        OutdoorMapActivity home = Robolectric.buildActivity(OutdoorMapActivity.class).setup().get();
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
