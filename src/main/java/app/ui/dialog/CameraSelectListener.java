/*
 * Handles taps on right-bar smart objects, toggling the connected flag of SmartMonitor items and
 * telling the user when another kind of item is tapped.
 */
package app.ui.dialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.device.adapter.SmartObjectAdapter.OnSmartObjectClickListener;
import app.mainpage.listener.RightBarItemListener;
import app.support.ToastUtil;

/**
 * Toggles update selection for a right-bar item; only items whose device is a SmartMonitor can
 * be selected.
 */
public class CameraSelectListener implements OnSmartObjectClickListener {

    public final MainPageRightBar bar;

    public CameraSelectListener(MainPageRightBar bar)
    {
        this.bar = bar;
    }

    @Override
    public void onSmartObjectClick(ItemWrapper item) {
        if (bar.updateDisplayModeListener != null)
        {
            // The bar's display-mode listener must be a RightBarItemListener; its activity
            // supplies the toast context and the right bar that gets refreshed.
            MainActivity activity = ((RightBarItemListener) bar.updateDisplayModeListener).activity;
            if (!(item.target instanceof SmartMonitor))
            {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_select_camera_update_info_ToastUtil));
            }
            else
            {
                // The flag is flipped, so tapping the same item twice restores its first state,
                // and the right bar then removes and redraws its smart objects.
                item.setConnected(!item.isConnected());
                activity.rightBar.removeSmartObject(item);
                activity.rightBar.refreshSmartObjects();
            }
        }
    }

}
