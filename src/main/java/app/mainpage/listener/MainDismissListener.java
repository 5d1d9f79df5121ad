/*
 * When a popup it is registered on is dismissed, sets the main page's window alpha back to 1.0,
 * fully opaque.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * 主页弹出框dismiss时事件监听器
 */
public class MainDismissListener implements PopupWindow.OnDismissListener {
    private final MainActivity activity;

    public MainDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        //页面背景色透明度恢复
        activity.setWindowAlpha(1.0f);
    }
}
