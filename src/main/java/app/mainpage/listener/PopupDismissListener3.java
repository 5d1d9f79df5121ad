/*
 * Restores full window opacity, alpha 1.0, when the watched popup is dismissed.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public PopupDismissListener3(MainActivity a_) {
        activity = a_;
    }
    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0F);
    }
}
