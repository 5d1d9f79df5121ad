/*
 * Checks whether one target's host answers within one second, and adds the target to the dialog's
 * result list on the UI thread. The target's title is used as the host name or address. The shared
 * latch is counted down whatever the outcome.
 */
package app.ui.dialog;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

import app.arrange.data.Summary;

class PingTask implements Runnable {
    private final PingToolDialog dialog;
    private final Summary target;
    private final CountDownLatch latch;

    PingTask(PingToolDialog dialog, Summary target, CountDownLatch latch) {
        this.dialog = dialog;
        this.target = target;
        this.latch = latch;
    }

    @Override
    public void run() {
        boolean isCorrect = false;
        String address = target.title;
        try {
            InetAddress _addr = InetAddress.getByName(address);
            // isReachable waits up to 1000 ms, so a target that does not answer costs about a
            // second of time on one executor thread.
            isCorrect = _addr.isReachable(1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The result is copied into a final local so the posted runnable can read it.
            final boolean _correct = isCorrect;
            dialog.pingTable.post(new Runnable() {
                @Override
                public void run() {
                    // count is reused as the status, 1 for reachable and 2 for not reachable. A
                    // target that cannot be reached and whose content is "-" is left out of the
                    // results completely.
                    if (_correct) {
                        target.count = 1;
                        dialog.pingResults.add(target);
                        dialog.pingAdapter.notifyItemInserted(dialog.pingResults.size() - 1);
                    } else if (!"-".equals(target.content)) {
                        target.count = 2;
                        dialog.pingResults.add(target);
                        dialog.pingAdapter.notifyItemInserted(dialog.pingResults.size() - 1);
                    }
                }
            });
            // Counting down in finally ensures the waiting PingAllTask is released even when the
            // lookup throws, for example for an unknown host.
            latch.countDown();
        }
    }
}
