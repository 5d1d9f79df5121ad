/*
 * Pings a list of targets in parallel and reports on the dialog's UI once they have all finished.
 * The list is expected to hold only Summary objects, one PingTask per entry, and every task runs
 * on the application's shared executor. A latch sized to the list lets this runnable wait until
 * every task has counted down. It then clears the dialog's running flag and hides the progress bar
 * on the UI thread.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.arrange.data.Summary;
import app.support.ToastUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class PingAllTask implements Runnable {
    private final PingToolDialog dialog;
    private final List targets;

    PingAllTask(PingToolDialog dialog, List targets) {
        this.dialog = dialog;
        this.targets = targets;
    }

    @Override
    public void run() {
        try {
            // With an empty list the latch starts at zero, so await returns at once and the
            // completion toast follows straight away.
            CountDownLatch latch = new CountDownLatch(targets.size());
            for (Object _target : targets) {
                PingTask task = new PingTask(dialog, (Summary) _target, latch);
                MyApplication.instance.executor.execute(task);
            }
            // This blocks until every task finishes, so the runnable must be started off the main
            // thread or it would freeze the UI.
            latch.await();
            // Posting through pingTable moves the UI work onto the main thread. Each PingTask
            // posts its result row before counting down, so every row is queued ahead of this
            // completion message.
            dialog.pingTable.post(new Runnable() {
                @Override
                public void run() {
                    // If the dialog has been closed while pinging, the flag and progress bar are
                    // left as they are and no toast is shown.
                    if (!dialog.isShowing()) {
                        return;
                    }
                    dialog.pingRunning = false;
                    dialog.progressBar.setVisibility(View.GONE);
                    ToastUtil.showToast(dialog.context, dialog.context.getString(R.string.tv_message_PING_operation_complete_info_ToastUtil));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
