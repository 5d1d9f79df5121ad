/*
 * When the popup is dismissed, removes loadingOverlay from rootView and sets it to null, clears
 * the left-half mask's foreground and click capture, and detaches the right bar's arrange click
 * listener. Later readers of loadingOverlay must handle null.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class SettingsDismissListener implements PopupWindow.OnDismissListener {

    public final MainActivity activity;

    public SettingsDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rootView.removeView(activity.loadingOverlay);
        activity.loadingOverlay = null;
        activity.leftHalfMask.setForeground(null);
        activity.leftHalfMask.setClickable(false);
        activity.rightBar.setOnArrangeDisplayModeClickSmartObjectListener(null);
    }
}
