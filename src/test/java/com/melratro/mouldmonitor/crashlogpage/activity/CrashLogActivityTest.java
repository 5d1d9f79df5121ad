package com.melratro.mouldmonitor.crashlogpage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogActivityTest {
    @Test
    public void showsTheExceptionLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter w = new FileWriter(new File(app.getExternalFilesDir("exception_log"), "exception.txt"))) {
            w.write("java.lang.IllegalStateException: boom\n");
        }
        CrashLogActivity activity = Robolectric.buildActivity(CrashLogActivity.class).setup().get();
        String expected = "=== Exception Logs ===\njava.lang.IllegalStateException: boom\n\n\n";
        for (int i = 0; i < 100 && !expected.equals(activity.logText.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, activity.logText.getText().toString());
    }
}
