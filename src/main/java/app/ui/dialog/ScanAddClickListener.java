/*
 * Forwards a click on the scan-add button to the popup's button listener as onScanAdd, and ignores
 * the click while no listener is set.
 */
package app.ui.dialog;

import android.view.View;

/**
 * 扫描添加按钮点击
 */
public class ScanAddClickListener implements View.OnClickListener {

    public final MachineDevicePopup machineDevicePopup;

    public ScanAddClickListener(MachineDevicePopup popup) {
        machineDevicePopup = popup;
    }

    @Override
    public void onClick(View view) {
        MachineDevicePopup.ArrangePopupButtonListener listener = machineDevicePopup.buttonListener;
        if (listener != null) {
            listener.onScanAdd();
        }
    }
}
