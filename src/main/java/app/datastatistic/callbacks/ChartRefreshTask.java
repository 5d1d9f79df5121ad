/*
 * Runs on a Timer thread and moves its work to the UI thread, where it walks the rows currently
 * visible in the machine list. Each eligible row gets its status text refreshed and a
 * ChartDataLoader queued on the application executor.
 */
package app.datastatistic.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.datastatistic.model.DeviceRecord;

import java.util.TimerTask;

public class ChartRefreshTask extends TimerTask {
    public final DataStatisticActivity activity;

    public ChartRefreshTask(DataStatisticActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null timerTask means the task was cleared after this run was posted, so the
                // stale run does nothing.
                if (activity.timerTask == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) activity.machineList.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                for (int i = firstVisible; i <= lastVisible; i++) {
                    // Skips positions outside the machine list, including -1, which the layout
                    // manager returns when no row is visible.
                    if (i < 0 || i >= activity.machines.size()) continue;

                    DeviceRecord item = activity.items.get(i);
                    int originalStatus = item.state;
                    // Rows in states 5, 2 or 1 are skipped, so a row already marked 2 gets no
                    // second loader from this pass.
                    if (originalStatus == 5 || originalStatus == 2 || originalStatus == 1) {
                        continue;
                    }
                    // Rows at 0 or 3 are marked 2 before loading. The original state is passed to
                    // the loader so a failure can restore it.
                    if (originalStatus == 0 || originalStatus == 3) {
                        item.state = 2;
                        activity.adapter.notifyItemRangeChanged(i, 1);
                    }

                    final Machine client = activity.machines.get(i);
                    final SmartMonitor session = client.getMainCamera();
                    item.runState = client.getStatusText();
                    activity.adapter.notifyItemRangeChanged(i, 1);

                    UserAccount user = MyApplication.instance.user;
                    // With no logged-in user, the request is made with an empty account code.
                    String code = user != null ? user.account : "";
                    ChartDataLoader loader = new ChartDataLoader(activity, session, code, item, i, originalStatus);
                    MyApplication.executor.execute(loader);
                }
            }
        });
    }
}
