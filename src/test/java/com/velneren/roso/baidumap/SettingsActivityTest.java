/*
 * Checks the settings screen reached from the outdoor map's settings button. Both switches start
 * off. The "guanxin" switch flips its icon and keeps its state in the app's package-named shared
 * preferences, and the wifi switch shows a maintenance toast.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.tapOnOutdoorMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.velneren.indoor.activity.SettingsActivity;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RosoTestRunner.class)
public class SettingsActivityTest {

    private static int icon(SettingsActivity a, int id) {
        // Reads the drawable resource the ImageView was created from, so switch state is compared
        // by resource id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void inertialSwitchTogglesAndIsKept() {
        Intent button = tapOnOutdoorMap(R.id.mapSettings);
        assertEquals(SettingsActivity.class.getName(), button.getComponent().getClassName());
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, button).setup().get();
        assertEquals(R.drawable.icon_switch_off, icon(a, R.id.wifi));
        assertEquals(R.drawable.icon_switch_off, icon(a, R.id.guanxin));

        a.findViewById(R.id.guanxin).performClick();
        assertEquals(R.drawable.icon_switch_on, icon(a, R.id.guanxin));
        Context app = RuntimeEnvironment.getApplication();
        // The default of false means this passes only if true was actually stored.
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("guanxin", false));

        // A second instance, built without the map's intent, must read the stored flag back.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.icon_switch_on, icon(again, R.id.guanxin));
        again.findViewById(R.id.guanxin).performClick();
        assertEquals(R.drawable.icon_switch_off, icon(again, R.id.guanxin));
        // The default of true means this passes only if false was actually stored, not if the key
        // is missing.
        assertFalse(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("guanxin", true));

        again.findViewById(R.id.wifi).performClick();
        assertEquals("该功能正在维护！", ShadowToast.getTextOfLatestToast());
    }
}
