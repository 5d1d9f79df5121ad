/*
 * Runnable that calls onClose on the listener it was built with; the activity argument is unused.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class ReloadTask implements Runnable {
    public final SystemSetActivity.OnCloseListener task;

    public ReloadTask(SystemSetActivity systemSetActivity, SystemSetActivity.OnCloseListener onCloseListener) {
        task = onCloseListener;
    }

    @Override
    public void run() {
        task.onClose();
    }
}
