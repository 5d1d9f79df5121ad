/*
 * Ties a MainActivity, a SystemUiPopupWindow and one Machine to
 * OperationButtonAdapter.OnOperationClickListener; the class body only stores the three and
 * declares no methods.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.device.adapter.OperationButtonAdapter;
import app.popup.SystemUiPopupWindow;

public class PendingDataHandler implements OperationButtonAdapter.OnOperationClickListener {
    public final SystemUiPopupWindow store;
    public final MainActivity activity;
    public final Machine item;

    public PendingDataHandler(MainActivity activity, SystemUiPopupWindow store, Machine item) {
        this.activity = activity;
        this.store = store;
        this.item = item;
    }

}
