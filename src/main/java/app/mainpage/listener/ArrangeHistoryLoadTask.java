/*
 * Reads the arrange history stored for one machine id from the activity's database on the thread
 * that calls run. It then passes the list to the loading overlay through runOnUiThread, because
 * the overlay is a view.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.List;

public class ArrangeHistoryLoadTask implements Runnable {
    public final MainActivity activity;
    public final String machineId;
    public ArrangeHistoryLoadTask(MainActivity a_, String s_) {
        activity = a_;
        machineId = s_;
    }
    @Override
    public void run() {
        List history
                = activity.appDatabase.queryByMachine(machineId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingOverlay.setArrangeHistoryList(history);
            }
        });
    }
}
