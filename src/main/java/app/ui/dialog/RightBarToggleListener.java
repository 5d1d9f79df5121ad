/*
 * Switches the right bar's smart object list between display states 0 and 1 on each click. The
 * right bar's count field remembers which state is current. While the bar is refreshing, a toast
 * is shown and the click is ignored.
 */
package app.ui.dialog;

import android.content.Context;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.camera.model.ItemWrapper;
import app.device.adapter.SmartObjectAdapter;
import app.support.ToastUtil;

public class RightBarToggleListener implements SmartObjectAdapter.OnSmartObjectClickListener {
    public final MainPageRightBar onStatusChanged;

    public RightBarToggleListener(MainPageRightBar onStatusChanged) {
        this.onStatusChanged = onStatusChanged;
    }

    @Override
    public void onSmartObjectClick(ItemWrapper clickedItem) {
        if (onStatusChanged.refreshing) {
            Context context = onStatusChanged.context;
            ToastUtil.showToast(context, context.getString(R.string.tv_message_List_refresh_info_ToastUtil));
            return;
        }

        // count must be kept in step with the adapter's display state. Each branch updates both,
        // then calls notifyDataSetChanged so the list redraws.
        int count = onStatusChanged.count;
        if (count == 0) {
            onStatusChanged.smartObjectAdapter.setDisplayState(1);
            onStatusChanged.smartObjectAdapter.notifyDataSetChanged();
            onStatusChanged.count = 1;
        } else if (count == 1) {
            onStatusChanged.smartObjectAdapter.setDisplayState(0);
            onStatusChanged.smartObjectAdapter.notifyDataSetChanged();
            onStatusChanged.count = 0;
        } else {
            // Any count other than 0 or 1 throws a RuntimeException instead of choosing a mode.
            throw new RuntimeException("显示状态非法！");
        }
    }
}
