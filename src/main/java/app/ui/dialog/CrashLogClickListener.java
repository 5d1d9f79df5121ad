/*
 * Opens CrashLogActivity for result when the top bar's button is tapped quickly several times in a
 * row, using a rolling array of click times kept on MainActivity.
 */
package app.ui.dialog;

import android.os.SystemClock;
import android.view.View;

import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.mainpage.listener.TopBarListener;
import app.ui.helper.ViewHelper;

// 这是用于监听点击事件的监听器。
// 它通过跟踪点击时间戳，实现了在连续点击时启动CrashLogActivity的功能。
public class CrashLogClickListener implements View.OnClickListener {

    public final MainPageTopBar topBar; // 持有MainPageTopBar的引用

    public CrashLogClickListener(MainPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    // 当按钮被点击时调用。
    public void onClick(View v) {
        if (topBar.buttonClickListener != null) {
            MainActivity activity = ((TopBarListener) topBar.buttonClickListener).activity;
            // Shifting left by one and writing the newest time last keeps the latest clicks in
            // order, oldest at index 0; with five slots and taps at 0, 400, 800, 1200 and 1600 ms
            // the oldest is within 3000 ms of now, so the page opens.
            System.arraycopy(activity.timestamps, 1, activity.timestamps, 0, activity.timestamps.length - 1);
            activity.timestamps[activity.timestamps.length - 1] = SystemClock.uptimeMillis();
            if (activity.timestamps[0] >= (SystemClock.uptimeMillis() - 3000)) {
                activity.timestamps = new long[5];
                ViewHelper.launchActivityForResult(activity, CrashLogActivity.class, 1);
                activity.isNavigating = true;
            }
        }
    }
}
