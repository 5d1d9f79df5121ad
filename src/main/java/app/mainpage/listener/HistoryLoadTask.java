/*
 * Loads the arrange records stored under a machine's baseUrl from appDatabase on the calling
 * thread, then posts the resulting list to loadingOverlay on the UI thread.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.arrange.model.ArrangeRecord;
import app.camera.model.Machine;

import java.util.List;

public class HistoryLoadTask implements Runnable {

    public final MainActivity activity;
    public final Machine machineGroup;

    public HistoryLoadTask(MainActivity activity, Machine machineGroup) {
        this.activity = activity;
        this.machineGroup = machineGroup;
    }

    @Override
    public void run() {
        List<ArrangeRecord> history = activity.appDatabase.queryByMachine(machineGroup.baseUrl);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadingOverlay is read when the posted runnable executes.
                // SettingsDismissListener sets it to null when the popup is dismissed.
                activity.loadingOverlay.setArrangeHistoryList(history);
            }
        });
    }
}
