/*
 * Runs the app end to end under Robolectric with a last-known GPS location set and the launcher
 * activity resolved. It then steps through the guide, the outdoor map, search and a second launch.
 * Each step goes through start, which builds an activity and idles the main looper, and next,
 * which follows the intent the previous screen started. After each step, show prints the screen's
 * visible texts and saves a 480 by 800 PNG, so the run reports what each screen shows rather than
 * asserting on it.
 */
package com.velneren.roso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would (the launcher activity), with the server stand-in running and a
 * device location set; prints the visible texts of each screen it reaches and writes a PNG of it
 * under target/screens. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RosoTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        // Sets the location the app reads as last known before any activity is built, so screens
        // that ask for the position when they are created find one.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Falls back to GuideActivity when the package manager finds no activity in this package
        // for MAIN with the LAUNCHER category.
        String launcher = found.isEmpty() ? GuideActivity.class.getName() : found.get(0).activityInfo.name;
        Activity screen = start(new Intent().setClassName(app, launcher));
        show("1-guide", screen);

        screen.findViewById(R.id.guideStart).performClick();
        screen = next(screen);
        // Advances the main looper by six seconds of virtual time so work the map screen posted
        // with a delay runs before its texts and picture are taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        show("2-outdoor-map", screen);

        screen.findViewById(R.id.searchClick).performClick();
        screen = next(screen);
        show("3-search", screen);

        // Launches again after the guide was clicked through; next follows whatever that launch
        // started, or keeps the launched screen if it started nothing.
        screen = next(start(new Intent().setClassName(app, launcher)));
        show("4-second-start", screen);
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means the screen opened nothing, so the run stays on the current screen
        // instead of failing.
        return intent == null ? from : start(intent);
    }

    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        // Measures and lays out the decor view at a fixed 480 by 800 so drawing into the bitmap
        // has a size without a real window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree, since isShown is false for every
        // descendant of a hidden view; TextViews with empty text add nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
