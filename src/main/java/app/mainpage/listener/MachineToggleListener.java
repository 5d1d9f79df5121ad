/*
 * Handles a pick in the drag adapter by taking the item out of the added list. The item is queued
 * in pendingObjects, marked disconnected and removed from the right bar, and the overlay's count
 * tip is refreshed.
 */
package app.mainpage.listener;

import app.camera.model.ItemWrapper;
import app.device.adapter.DragSmartObjectAdapter;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class MachineToggleListener implements DragSmartObjectAdapter.OnSmartObjectSelectListener {
    public final MainActivity activity;
    public MachineToggleListener(MainActivity d_) {
        activity = d_;
    }
    @Override
    public void onSelect(ItemWrapper item) {
        // Does nothing while the overlay is loading, so the lists stay fixed.
        if (activity.loadingOverlay != null && activity.loadingOverlay.loading) {
            return;
        }
        activity.addedObjects.remove(item);
        // The contains check stops a second copy of the same item in pendingObjects.
        if (!activity.pendingObjects.contains(item)) {
            activity.pendingObjects.add(item);
        }
        item.setConnected(false);
        activity.rightBar.removeSmartObject(item);
        activity.machineCounter.notifyDataSetChanged();
        String tips = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
        activity.loadingOverlay.setWindowTips(tips);
    }
}
