/*
 * Starts loading more records when a list comes to rest with its last item fully visible after a
 * downward scroll. It sets the record adapter's footer state, rebinds, and runs a record-loading
 * task for the current account on the application's shared executor.
 */
package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.operationrecordpage.activity.LoadDateRecordsTask;

import app.camera.model.UserAccount;
import app.operationrecord.adapter.RecordAdapter;
import app.operationrecord.listener.LoadRecordsTask;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rewritten on each scroll step from dy, so only a last movement downward allows a load.
     */
    public boolean scrolledDown = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastCompletelyVisibleItemPosition =
                    layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1 && scrolledDown) {
                // Subclasses must be LoadDateRecordsTask, whose adapter carries the footer state.
                LoadDateRecordsTask loadMoreDataTask = (LoadDateRecordsTask) this;
                RecordAdapter recordAdapter=loadMoreDataTask.adapter;
                // Footer state 2 blocks any further load; otherwise the footer is set to 0 and
                // rebound before the task is queued.
                if(recordAdapter.footerState!=2) {
                    recordAdapter.footerState = 0;
                    recordAdapter.notifyDataSetChanged();
                    UserAccount currentUser=MyApplication.instance.user;
                    // With no signed-in user the task gets an empty account name.
                    String user=currentUser!=null? currentUser.account:"";
                    LoadRecordsTask loadDateRecordsTask
                            = new LoadRecordsTask(loadMoreDataTask,user);
                    MyApplication.executor.execute(loadDateRecordsTask);
                }

            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledDown = dy > 0; // 向下滑动
    }
}
