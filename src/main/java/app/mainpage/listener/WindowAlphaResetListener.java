/*
 * Popup dismiss listener that restores the activity window's alpha to 1.0, undoing the dimming
 * applied before a popup is shown.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;

    public WindowAlphaResetListener(MainActivity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onDismiss() {
        this.activity.setWindowAlpha(1.0f);
    }
}
