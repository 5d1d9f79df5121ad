/*
 * Flips the right bar's smart object list between display states 0 and 1 on each item click,
 * keeping the current state in rightBar.count and redrawing the adapter after each change.
 */
package app.ui.dialog;

import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.camera.model.ItemWrapper;
import app.device.adapter.SmartObjectAdapter;

public class RightBarDisplayToggleListener implements SmartObjectAdapter.OnSmartObjectClickListener {
    public final MainPageRightBar rightBar;

    public RightBarDisplayToggleListener(MainPageRightBar rightBar) {
        this.rightBar = rightBar;
    }

    @Override
    public void onSmartObjectClick(ItemWrapper wrapper) {
        // count must be 0 or 1; any other value throws, so code that writes count has to keep it
        // in that range.
        if (rightBar.count == 0) {
            rightBar.smartObjectAdapter.setDisplayState(1);
            rightBar.smartObjectAdapter.notifyDataSetChanged();
            rightBar.count = 1;
        } else if (rightBar.count == 1) {
            rightBar.smartObjectAdapter.setDisplayState(0);
            rightBar.smartObjectAdapter.notifyDataSetChanged();
            rightBar.count = 0;
        } else {
            throw new RuntimeException("显示状态非法！");
        }
    }
}
