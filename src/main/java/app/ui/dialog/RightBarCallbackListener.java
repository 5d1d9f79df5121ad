/*
 * Passes a clicked smart object item to the right bar's arrangeDisplayModeListener as
 * onSmartObjectSelected. When no listener is set, the click is dropped.
 */
package app.ui.dialog;

import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.camera.model.ItemWrapper;
import app.device.adapter.SmartObjectAdapter;

public class RightBarCallbackListener implements SmartObjectAdapter.OnSmartObjectClickListener {
    public final MainPageRightBar rightBar;

    public RightBarCallbackListener(MainPageRightBar rightBar) {
        this.rightBar = rightBar;
    }

    @Override
    public void onSmartObjectClick(ItemWrapper item) {
        if (rightBar.arrangeDisplayModeListener != null) {
            rightBar.arrangeDisplayModeListener.onSmartObjectSelected(item);
        }
    }
}
