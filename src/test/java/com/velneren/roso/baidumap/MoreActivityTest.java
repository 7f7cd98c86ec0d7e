/*
 * Checks MoreActivity, the list behind the outdoor map's mMore button. The first test reaches it
 * through the intent that tapOnOutdoorMap returns. It checks three titled rows and the version
 * label, then follows the first two rows into AboutUsActivity and HelpActivity, whose back buttons
 * finish them while the list stays open. The second test taps the version row and waits for this
 * screen's dialog offering the server's newer release.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.row;
import static com.velneren.roso.baidumap.OutdoorTesting.tapOnOutdoorMap;
import static com.velneren.roso.baidumap.OutdoorTesting.text;
import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import com.velneren.indoor.activity.AboutUsActivity;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RosoTestRunner.class)
public class MoreActivityTest {

    @Test
    public void listsAboutIntroAndVersionAndOpensAboutAndIntro() {
        Intent tab = tapOnOutdoorMap(R.id.mMore);
        assertEquals(MoreActivity.class.getName(), tab.getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, tab).setup().get();
        ListView list = more.findViewById(R.id.mListViewMore);
        assertEquals("更多", text(more.getWindow().getDecorView(), R.id.mTitle));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("关于我们", text(row(list, 0), R.id.title));
        assertEquals("功能介绍", text(row(list, 1), R.id.title));
        assertEquals("版本检测更新", text(row(list, 2), R.id.title));
        assertEquals("当前版本：1.0.5", text(row(list, 2), R.id.version));

        // A null view is enough; the position alone decides which screen is started.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());

        list.performItemClick(null, 1, 1);
        next = shadowOf(more).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals("功能介绍", text(help.getWindow().getDecorView(), R.id.mTitle));
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
        // Only the opened screens finish; the list stays open.
        assertTrue(!more.isFinishing());
    }

    @Test
    public void versionRowOffersTheNewerReleaseOfTheServer() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = more.findViewById(R.id.mListViewMore);
        list.performItemClick(null, 2, 2);
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog's context wraps the activity, so comparing its base context picks only a
            // dialog owned by this screen and not one left over from elsewhere.
            return d != null && ((ContextWrapper) d.getContext()).getBaseContext() == more;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The offered 1.0.6 is newer than the 1.0.5 that the version row shows in the first test.
        assertEquals("发现新版本 1.0.6", shadowOf(dialog).getTitle().toString());
    }
}
