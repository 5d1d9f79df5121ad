/*
 * When the edit popup closes, clears the activity's editPopup reference and restores full window
 * opacity; clearing the reference lets the right bar's refresh button act again.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final MainActivity activity;

    public PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.editPopup = null;
        activity.setWindowAlpha(1.0f);
    }
}
