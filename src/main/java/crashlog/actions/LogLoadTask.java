/*
 * Reads the crash log file on a background thread and shows it under a fixed heading in the crash
 * log page's text view, then scrolls to the end.
 */
package crashlog.actions;

import android.util.Log;
import android.widget.ScrollView;

import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

import app.camera.util.CameraUtils;
import app.ui.helper.ViewHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LogLoadTask implements Runnable {
    public final CrashLogActivity activity;

    public LogLoadTask(CrashLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StringBuilder info = ViewHelper.newBuilder("=== Exception Logs ===\n");

        CrashLogActivity activity = this.activity;
        // Stays empty when the file is missing or reading fails, so only the heading is shown.
        String content = "";
        try {
            // 追加闪退日志
            String logPath = CameraUtils.getExceptionLogPath(activity);
            File logFile = new File(logPath);
            if (logFile.exists()) {
                StringBuilder sb = new StringBuilder();
                // Each line gets its newline back, since readLine strips it.
                BufferedReader reader = new BufferedReader(new FileReader(logFile));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                content = sb.toString();
            }
        } catch (IOException ioe) {
            // A read error is only logged; the page is still updated below.
            Log.e("ExceptionLogger", "Failed to read exception logs", ioe);
        }

        final String text = ViewHelper.appendTwoStrings(info, content, "\n\n");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.logText.setText(text);
                // Posting the scroll lets it run after the new text has been laid out, so
                // FOCUS_DOWN reaches the real bottom.
                activity.logScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.logScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }
}
