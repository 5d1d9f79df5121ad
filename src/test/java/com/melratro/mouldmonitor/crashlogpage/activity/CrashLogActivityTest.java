package com.melratro.mouldmonitor.crashlogpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.mainpage.listener.UpdateAndLogJobsTest;
import app.support.CrashHandler;

import com.melratro.moldmonitor.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import updateserver.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CrashLogActivityTest {
    static {
        System.setProperty("update.server", UpdateAndLogJobsTest.SERVER); // the log server: never the real one
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A thread dies of an uncaught exception; the app's crash handler (set up by MyApplication) logs it. */
    private static CrashLogActivity crashThenOpen() throws Exception {
        CrashHandler.instance.defaultHandler = (t, e) -> { }; // the platform handler would end the process
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        t.start();
        t.join();
        CrashLogActivity activity = Robolectric.buildActivity(CrashLogActivity.class).setup().get();
        await(() -> activity.logText.getText().toString().contains("boom"));
        return activity;
    }

    /** Upload, confirm, wait for the end; returns the progress the dialog reached. */
    private static int upload(CrashLogActivity activity) throws Exception {
        activity.findViewById(R.id.ly_upload_log).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && activity.progressDialog == null);
        return ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress();
    }

    @Test
    public void showsTheExceptionLogAnUncaughtExceptionWrote() throws Exception {
        CrashLogActivity activity = crashThenOpen();
        String text = activity.logText.getText().toString();
        assertTrue(text, text.startsWith("=== Exception Logs ===\n"));
        assertTrue(text, text.contains("Exception: java.lang.IllegalStateException\nMessage: boom"));
    }

    @Test
    public void uploadsAfterConfirmWithProgressAndAFailedUploadShowsItsError() throws Exception {
        CrashLogActivity activity = crashThenOpen();
        assertEquals(UpdateAndLogJobsTest.SERVER, activity.serverHost);
        UpdateServerStandIn server = UpdateServerStandIn.start(activity.serverHost, UpdateServerStandIn.APP_VERSION);
        try {
            assertEquals(100, upload(activity));
            assertEquals(activity.getString(R.string.tv_message_crash_logs_succeeds_info_ToastUtil), ShadowToast.getTextOfLatestToast());
            assertEquals("exception.txt", server.uploads.get(0).filename);
            assertTrue(server.uploads.get(0).size > 0);
        } finally {
            server.stop();
        }
        // no log server to take it
        upload(activity);
        assertEquals(activity.getString(R.string.tv_message_crash_logs_failure_info_ToastUtil), ShadowToast.getTextOfLatestToast());
    }
}
