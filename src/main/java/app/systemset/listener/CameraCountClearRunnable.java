/*
 * Clears a camera count for one camera by calling its server API's countClearRetry with the key,
 * and reports into state shared with the other workers of its batch. A failure sets the shared
 * error flag, and every run counts down the shared latch so a waiting coordinator can go on.
 */
package app.systemset.listener;

import java.util.concurrent.CountDownLatch;

import app.camera.model.SmartMonitor;
import app.common.util.BoolHolder;

public class CameraCountClearRunnable implements Runnable {

    public final SmartMonitor camera;
    public final String key;
    public final Object lock;
    public final BoolHolder hasError;
    public final CountDownLatch latch;

    public CameraCountClearRunnable(SystemFunctionFragment presenter, SmartMonitor camera, String key, Object oFalg, BoolHolder hasError, CountDownLatch countDownLatch) {
        this.camera=camera;
        this.key=key;
        this.lock=oFalg;
        this.hasError=hasError;
        this.latch=countDownLatch;
    }

    @Override
    public void run() {
        try {
            camera.serverApi.countClearRetry(3,key);
        } catch (Exception e) {
            e.printStackTrace();
            // The lock is shared by every worker in the batch, so workers that fail at the same
            // time write the flag under one monitor.
            synchronized (lock){
                hasError.value=true;
            }
        }finally {
            // This is in finally so the waiter is released even when the call throws; skipping it
            // would leave the waiter blocked for good.
            latch.countDown();
        }
    }
}
