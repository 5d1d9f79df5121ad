/*
 * Decides, for the left bar's adapter, whether a long press on a machine item is consumed. It
 * returns true only when the normal-mode long-click listener reports that it handled the press.
 */
package app.ui.dialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.camera.model.Machine;
import app.device.adapter.MachineAdapter;
import app.support.ToastUtil;

public class DeviceFilterHandler implements MachineAdapter.DeviceFilterCallback {
    public final MainPageLeftBar bar;

    public DeviceFilterHandler(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean filterDevice(Machine device) {
        boolean isHandled = false;
        // During a list refresh the press is refused with a toast and reported as not handled.
        // Update and edit modes likewise return false.
        if (bar.refreshing) {
            ToastUtil.showToast(bar.context, bar.context.getString(R.string.tv_message_List_refresh_info_ToastUtil));
            return isHandled;
        }

        if (bar.displayMode == 0) {   //正常模式下被长按时交给长按监听处理
            if (bar.normalLongClickListener != null) {
                isHandled = bar.normalLongClickListener.onInjectMachineLongClick(device);
            }
        }

        return isHandled;
    }
}
