/*
 * When the overlay popup closes, clears the left-half mask and detaches the loading overlay. It
 * also removes the right bar's arrange-selection listener.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class OverlayDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public OverlayDismissListener(MainActivity d_) {
        activity = d_;
    }
    @Override
    public void onDismiss() {
        activity.leftHalfMask.setForeground(null);
        activity.leftHalfMask.setClickable(false);
        activity.rootView.removeView(activity.loadingOverlay);
        // Other listeners test loadingOverlay for null, so clearing the field here marks the
        // overlay as gone.
        activity.loadingOverlay = null;
        activity.rightBar.setOnArrangeDisplayModeClickSmartObjectListener(null);
    }
}
