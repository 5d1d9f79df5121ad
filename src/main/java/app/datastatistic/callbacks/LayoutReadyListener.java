/*
 * Starts the page's loading once the machine list lays out with at least one machine. It preloads
 * the visible rows, detaches itself, and starts a periodic ChartRefreshTask.
 */
package app.datastatistic.callbacks;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

import java.util.Timer;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DataStatisticActivity activity;

    public LayoutReadyListener(DataStatisticActivity act) {
        this.activity = act;
    }

    @Override
    public void onGlobalLayout() {
        // Returning before the listener is removed keeps it attached, so it fires again on later
        // layouts until machines exist.
        if (activity.machines.size() == 0) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) activity.machineList.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // The listener is removed before preloading, so this setup runs only once per
        // registration.
        activity.machineList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        for (int i = firstVisible; i <= lastVisible; i++) {
            activity.preloadMachine(i);
        }

        // Any earlier timer and task are cancelled first, so two refresh loops never run at the
        // same time.
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        if (activity.timerTask != null) {
            activity.timerTask.cancel();
            activity.timerTask = null;
        }
        activity.timer = new Timer();
        activity.timerTask = new ChartRefreshTask(activity);
        // The first refresh comes after 10 seconds, then one every 10 seconds.
        activity.timer.schedule(activity.timerTask, 10000, 10000);
    }
}
