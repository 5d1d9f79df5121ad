package com.melratro.mouldmonitor.debuglogpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.debuglog.ui.LogListAdapter;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugLogActivityTest {
    @Test
    public void listsTheLogFolderAndShowsAPickedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("log");
        try (FileWriter w = new FileWriter(new File(dir, "app_20240101.log"))) {
            w.write("line one\nline two\n");
        }
        new File(dir, "sub").mkdir();

        DebugLogActivity activity = Robolectric.buildActivity(DebugLogActivity.class).setup().get();
        LogListAdapter adapter = (LogListAdapter) activity.logSelector.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("app_20240101.log", adapter.items.get(0).name);

        RecyclerView list = activity.logSelector;
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("line one\nline two\n", activity.logInfoView.getText().toString());
    }
}
