package com.velneren.roso.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.velneren.roso.RosoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RosoTestRunner.class)
public class UpdateManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), and runs posted main-looper tasks between
     * polls so background results get delivered.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) fail("timed out");
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With "5" as the last argument the check finds release 1.0.6 to offer.
        UpdateManager.getUpdateManager().checkAppUpdate(activity, false, "5");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.6", shadowOf(offer).getTitle().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The installer starts only after the background download ends, so wait for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // An empty file would mean the download wrote nothing.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void skippedReleaseIsOfferedAgainOnlyWhenTheUserChecks() throws Exception {
        UpdateManager.getUpdateManager().checkAppUpdate(activity, false, "5");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Forget the dialog shown so far, so the null check below sees only new ones.
        ShadowAlertDialog.reset();

        UpdateManager.getUpdateManager().checkAppUpdate(activity, false, "5");
        // No dialog should appear, so there is nothing to wait for; a fixed pause lets the check
        // finish first.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Asking with true offers the skipped release again.
        UpdateManager.getUpdateManager().checkAppUpdate(activity, true, "5");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.0.6", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void failedCheckIsToldOnlyWhenFeedbackIsAsked() throws Exception {
        // Here "0" makes the check fail; without feedback that failure stays silent.
        UpdateManager.getUpdateManager().checkAppUpdate(activity, false, "0");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        UpdateManager.getUpdateManager().checkAppUpdate(activity, true, "0");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("检测更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
