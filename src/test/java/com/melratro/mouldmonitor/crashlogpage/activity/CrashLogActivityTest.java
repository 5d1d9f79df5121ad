package com.melratro.mouldmonitor.crashlogpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.support.CrashHandler;
import crashlog.actions.RawLogServer;

import com.melratro.moldmonitor.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashLogActivityTest {
    static {
        System.setProperty("update.server", RawLogServer.HOST); // the log server: never the real one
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
        assertEquals(RawLogServer.HOST, activity.serverHost);
        try (RawLogServer server = new RawLogServer(0)) {
            assertEquals(100, upload(activity));
            assertEquals(activity.getString(R.string.tv_message_crash_logs_succeeds_info_ToastUtil), ShadowToast.getTextOfLatestToast());
            assertTrue(server.body.contains("exception.txt") && server.body.contains("boom"));
        }
        try (RawLogServer server = new RawLogServer(1)) {
            upload(activity);
            assertEquals(activity.getString(R.string.tv_message_crash_logs_failure_info_ToastUtil), ShadowToast.getTextOfLatestToast());
        }
    }
}
