/*
 * Ignores popup dismissal: onDismiss does nothing, and the host passed to the constructor is not
 * stored.
 */
package app.systemset.listener;

import android.widget.PopupWindow;

/**
 * 弹窗消失监听器，不做任何处理
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public PopupDismissListener(AdvanceFunctionFragment host) {

    }

    @Override
    public void onDismiss() {
        //NOP
    }
}
