/*
 * Runnable that LogListAdapter posts on the main looper; it loads the end of one log file into the
 * activity's text view, then queues a scroll to the bottom on the same handler.
 */
package app.debuglog.ui;

import android.os.Handler;
import android.view.View;

import app.camera.util.CameraUtils;

import com.melratro.mouldmonitor.debuglogpage.LogSelectListener;

import java.io.File;

public class LogFileLoader implements Runnable {

    public final LogSelectListener owner;
    public final String fileName;
    public final Handler handler;

    public LogFileLoader(LogSelectListener owner, String fileName, Handler handler) {
        this.owner = owner;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        String filePath = owner.activity.logDir + File.separator + fileName;
        // Only the tail of the file is read, limited by the 0x00080000 argument.
        String logContent = CameraUtils.readFileTail(new File(filePath), 0x00080000);
        owner.activity.logInfoView.setText(logContent);
        // The scroll is posted again, so it runs after the current message, once the new text has
        // been set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                owner.activity.logScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
