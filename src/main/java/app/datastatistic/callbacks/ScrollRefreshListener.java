/*
 * On each scroll callback, asks the activity to preload every machine row that is visible in the
 * list at that point.
 */
package app.datastatistic.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

public class ScrollRefreshListener extends RecyclerView.OnScrollListener {
    public final DataStatisticActivity activity;

    public ScrollRefreshListener(DataStatisticActivity act) {
        this.activity = act;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Posting defers the visibility query until after the current callback, so the first and
        // last positions reflect the scrolled layout. preloadMachine is called again for rows
        // already seen on earlier scroll steps.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) activity.machineList.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                for (int i = firstVisible; i <= lastVisible; i++) {
                    activity.preloadMachine(i);
                }
            }
        });
    }
}
