/*
 * Cancel handler for a MachineDevicePopup. While the popup's loading flag is set, the click only
 * shows a loading toast; otherwise it calls onCancel on the popup's button listener, if one is
 * set.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.moldmonitor.R;

import app.support.ToastUtil;

public class NegativeClickListener implements View.OnClickListener {
    public final MachineDevicePopup popup;

    public NegativeClickListener(MachineDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.loading) {
            ToastUtil.showToast(popup.context, popup.context.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }
        if (popup.buttonListener != null) {
            popup.buttonListener.onCancel();
        }
    }
}
