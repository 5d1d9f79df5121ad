/*
 * Toggles an item picked in the right bar's arrange mode between the added and pending lists. A
 * connected item goes back to pending and is marked disconnected. An unconnected one, within the
 * per-type limits, goes to added, is marked connected and is scrolled into view. Both paths remove
 * the item from the right bar, refresh the adapter and rewrite the overlay tip with the new added
 * count.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.support.ToastUtil;

public class RightBarSelectListener implements MainPageRightBar.ArrangeDisplayModeListener {
    public final MainActivity activity;
    public RightBarSelectListener(MainActivity d_) {
        activity = d_;
    }
    @Override
    public void onSmartObjectSelected(ItemWrapper item_) {
        // No change while the overlay is loading, because the connect task started from the
        // overlay holds these same lists.
        if (activity.loadingOverlay != null && activity.loadingOverlay.loading) {
            return;
        }
        // This branch does the same steps, in the same order, as MachineToggleListener.onSelect.
        if (item_.isConnected()) {
            activity.addedObjects.remove(item_);
            if (!activity.pendingObjects.contains(item_)) {
                activity.pendingObjects.add(item_);
            }
            item_.setConnected(false);
            activity.rightBar.removeSmartObject(item_);
            activity.machineCounter.notifyDataSetChanged();
            String tips = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
            activity.loadingOverlay.setWindowTips(tips);
        } else {
            // At most 4 SmartMonitor and 1 MessageClient objects are allowed. A fifth camera or
            // a second IO gets a toast and changes nothing.
            if (item_.target instanceof SmartMonitor && activity.machineCounter.countNormalObjects() >= 4) {
                // The limit is passed as a format argument, so the toast text shows the number.
                String out_message = activity.getString(R.string.tv_message_MAX_MONITOR_COUNT_info_ToastUtil, 4);
                ToastUtil.showToast(activity, out_message);
                return;
            }
            if (item_.target instanceof MessageClient && activity.machineCounter.countIoObjects() >= 1) {
                String out_message = activity.getString(R.string.tv_message_MAX_IO_COUNT_info_ToastUtil, 1);
                ToastUtil.showToast(activity, out_message);
                return;
            }
            // The contains check stops a second copy in addedObjects; remove on pendingObjects has
            // no effect when the item is not there.
            if (!activity.addedObjects.contains(item_)) {
                activity.addedObjects.add(item_);
            }
            activity.pendingObjects.remove(item_);
            item_.setConnected(true);
            activity.rightBar.removeSmartObject(item_);
            activity.machineCounter.notifyDataSetChanged();
            // Scrolls to the position equal to the new count, e.g. position 3 after a third item
            // is added.
            int newPos = activity.addedObjects.size();
            activity.recyclerView.smoothScrollToPosition(newPos);
            String tips = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
            activity.loadingOverlay.setWindowTips(tips);
        }
    }
}
