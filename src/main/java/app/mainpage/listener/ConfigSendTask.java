/*
 * Sends one debug setting to a single monitor's server API, as one of several tasks that share a
 * CountDownLatch. Whatever the outcome, the task counts the latch down once, so a thread awaiting
 * the whole batch is released after each task has finished. A failure is logged, then shown as a
 * toast on the UI thread that names the monitor's base URL and its priority.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;
import app.support.ToastUtil;

/**
 * The type Config send task.
 */
public class ConfigSendTask implements Runnable {
    private final MainActivity activity;
    private final String configKey;
    private final SmartMonitor smartObject;
    private final String configValue;
    private final CountDownLatch latch;

    /**
     * Instantiates a new Config send task.
     *
     * @param activity the activity
     * @param configKey the config key
     * @param smartObject the machine session
     * @param configValue the config value
     * @param latch the latch
     */
    public ConfigSendTask(MainActivity activity, String configKey, SmartMonitor smartObject, String configValue, CountDownLatch latch) {
        this.activity = activity;
        this.configKey = configKey;
        this.smartObject = smartObject;
        this.configValue = configValue;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            JSONObject args = new JSONObject();
            args.put("key", this.configKey);
            // The value is passed beside the JSON object, not inside it. Any exception thrown
            // here, from put or from the server call, reaches the catch below.
            this.smartObject.serverApi.postWorkingDebugRetry(args, 3, this.configValue);
        } catch (Exception e) {
            CameraUtils.logException(this.activity, e, "MainActivity");
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String channel = ConfigSendTask.this.smartObject.frameListener.baseUrl;
                    // Priority is shown one-based: a priority of 0 appears as 1 in the message.
                    int priority = ConfigSendTask.this.smartObject.priority + 1;
                    String message = ConfigSendTask.this.activity.getString(R.string.tv_message_debug_information_configured_Failed_info_ToastUtil, channel, priority);
                    ToastUtil.showToastImmediate(ConfigSendTask.this.activity, message);
                }
            });
        } finally {
            // Counts down on success and on failure alike, so a failed send cannot leave the
            // awaiting DebugConfigWorker blocked.
            this.latch.countDown();
        }
    }
}
