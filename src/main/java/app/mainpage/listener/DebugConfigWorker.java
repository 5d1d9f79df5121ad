/*
 * Pushes the debug setting to every camera of each busy machine in parallel, then tells the user
 * when all pushes have finished. It counts the target cameras first and sizes a CountDownLatch to
 * that count. It then submits one ConfigSendTask per camera to the shared executor and blocks
 * until each task has counted down. Only after that does it dismiss the loading dialog on the UI
 * thread and show the completion toast.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.concurrent.CountDownLatch;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;
import app.support.ToastUtil;

/**
 * The type Debug config worker.
 */
public class DebugConfigWorker implements Runnable {
    private final MainActivity activity;
    private final String debugInfo;
    private final String account;

    /**
     * Instantiates a new Debug config worker.
     *
     * @param activity the activity
     * @param debugInfo the debug info
     * @param account the account
     */
    public DebugConfigWorker(MainActivity activity, String debugInfo, String account) {
        this.activity = activity;
        this.debugInfo = debugInfo;
        this.account = account;
    }

    @Override
    public void run() {
        // Example: busy machines with 2 and 3 cameras plus an idle one with 4 give cnt 5, so five
        // tasks run and the latch starts at 5.
        int cnt = 0;
        try {
            for (Object obj : this.activity.machines) {
                Machine so = (Machine) obj;
                if (so.busy) {
                    cnt += so.getCameras().size();
                }
            }

            CountDownLatch latch = new CountDownLatch(cnt);
            // This pass must pick exactly the cameras counted above; with any other filter the
            // latch would not reach zero and await would not return.
            for (Object obj : this.activity.machines) {
                Machine so = (Machine) obj;
                if (so.busy) {
                    for (Object camera : so.getCameras()) {
                        SmartMonitor ms = (SmartMonitor) camera;
                        ConfigSendTask task = new ConfigSendTask(this.activity, this.debugInfo, ms, this.account, latch);
                        MyApplication.executor.execute(task);
                    }
                }
            }

            // With cnt 0 the latch is already open and this returns at once; an interrupt here
            // ends in the catch below.
            latch.await();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DebugConfigWorker.this.activity.loadingDialog != null) {
                        DebugConfigWorker.this.activity.loadingDialog.dismiss();
                        DebugConfigWorker.this.activity.loadingDialog = null;
                    }

                    ToastUtil.showToastImmediate(DebugConfigWorker.this.activity, DebugConfigWorker.this.activity.getString(R.string.tv_message_debug_information_configured_info_ToastUtil));
                }
            });
        } catch (Exception e) {
            CameraUtils.logException(this.activity, e, "MainActivity");
            e.printStackTrace();
        }
    }
}
