package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.HosTestSupport.row;
import static com.velneren.roso.baidumap.HosTestSupport.tapOnOutdoorMap;
import static com.velneren.roso.baidumap.HosTestSupport.text;
import static com.velneren.roso.baidumap.HosTestSupport.waitFor;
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

        list.performItemClick(null, 0, 0);
        Activity about = startNext(more);
        assertTrue(about instanceof AboutUsActivity);
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());

        list.performItemClick(null, 1, 1);
        Activity help = startNext(more);
        assertTrue(help instanceof HelpActivity);
        assertEquals("功能介绍", text(help.getWindow().getDecorView(), R.id.mTitle));
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
        assertTrue(!more.isFinishing());
    }

    @Test
    public void versionRowOffersTheNewerReleaseOfTheServer() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = more.findViewById(R.id.mListViewMore);
        list.performItemClick(null, 2, 2);
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && ((ContextWrapper) d.getContext()).getBaseContext() == more;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.0.6", shadowOf(dialog).getTitle().toString());
    }

    private static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) loadClass(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
