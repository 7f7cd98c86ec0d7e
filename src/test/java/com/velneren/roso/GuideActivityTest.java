/*
 * Checks the first-run flow of GuideActivity over two launches in one test. A first launch stays
 * open with its start button shown. Clicking it opens OutdoorMapActivity, finishes the guide and
 * clears the first-run flag. A second launch then skips the guide.
 */
package com.velneren.roso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velneren.roso.baidumap.OutdoorMapActivity;
import com.velneren.roso.utils.SharedPerferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(RosoTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstRunShowsGuideThenMapAndLaterRunsGoStraightToMap() {
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(first.isFinishing());
        assertTrue(first.findViewById(R.id.guideStart).isShown());

        first.findViewById(R.id.guideStart).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(OutdoorMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertFalse(SharedPerferenceUtils.isFirstIn());

        // This relies on the flag cleared by the click above. Built without any click, this launch
        // must start the map and finish at once.
        GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(OutdoorMapActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
