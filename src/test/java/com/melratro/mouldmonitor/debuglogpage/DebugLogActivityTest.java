package com.melratro.mouldmonitor.debuglogpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.debuglog.ui.LogListAdapter;
import app.mainpage.listener.UpdateAndLogJobsTest;

import com.melratro.moldmonitor.R;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import updateserver.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DebugLogActivityTest {
    static {
        System.setProperty("update.server", UpdateAndLogJobsTest.SERVER); // the log server: never the real one
    }

    private static final String TODAY = "app_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";

    private DebugLogActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("log");
        for (String name : new String[]{"app_20240101.log", TODAY}) {
            try (FileWriter w = new FileWriter(new File(dir, name))) {
                w.write("line one of " + name + "\nline two\n");
            }
        }
        new File(dir, "sub").mkdir();
        DebugLogActivity activity = Robolectric.buildActivity(DebugLogActivity.class).setup().get();
        RecyclerView list = activity.logSelector;
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        return activity;
    }

    private static View row(DebugLogActivity activity, String name) {
        LogListAdapter adapter = (LogListAdapter) activity.logSelector.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.items.get(i).name.equals(name)) return activity.logSelector.findViewHolderForAdapterPosition(i).itemView;
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheLogFolderAndShowsAPickedFile() throws Exception {
        DebugLogActivity activity = open();
        assertEquals(2, activity.logSelector.getAdapter().getItemCount());
        row(activity, "app_20240101.log").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("line one of app_20240101.log\nline two\n", activity.logInfoView.getText().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFile() throws Exception {
        DebugLogActivity activity = open();
        row(activity, "app_20240101.log").findViewById(R.id.btn_delete).performClick();
        assertTrue(new File(activity.logDir, "app_20240101.log").exists());
        confirm();
        assertFalse(new File(activity.logDir, "app_20240101.log").exists());
        assertEquals(1, activity.logSelector.getAdapter().getItemCount());
    }

    @Test
    public void uploadSendsTodaysFilesToTheLogServer() throws Exception {
        DebugLogActivity activity = open();
        assertEquals(UpdateAndLogJobsTest.SERVER, activity.serverHost);
        UpdateServerStandIn server = UpdateServerStandIn.start(activity.serverHost, UpdateServerStandIn.APP_VERSION);
        try {
            activity.findViewById(R.id.ly_upload_log).performClick();
            confirm();
            for (int i = 0; i < 250 && activity.progressDialog != null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.tv_message_Log_upload_succeeds_info_ToastUtil), ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.uploads.size());
            assertEquals(TODAY, server.uploads.get(0).filename);
        } finally {
            server.stop();
        }
    }
}
