/*
 * Initialises one monitor connection off the UI thread. When the monitor is running, it fetches
 * the detection parameters and a shrunken preview image through the server API's Retry methods
 * with the argument 3, and writes both onto the shared Machine only from the UI thread. Afterwards
 * it clears the stop-requested flag, unless the monitor's state code is -6 or -5. A failure
 * getting or parsing the parameters is logged and, under the same state check, reported as state
 * -3 through a StateNotifier.
 */
package app.mainpage.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.StateNotifier;
import app.camera.util.CameraUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraInitTask implements Runnable {
    public final MainActivity activity;
    public final SmartMonitor camera;
    public final String address;
    public final Machine cameraInfo;
    public CameraInitTask(MainActivity a_, SmartMonitor g_,
                   String s, Machine d_) {
        activity = a_;
        camera = g_;
        address = s;
        cameraInfo = d_;
    }
    @Override
    public void run() {
        try {
            // When the monitor is not running, nothing is fetched and only the flag reset below
            // runs.
            if (camera.running) {
                JSONObject params = camera.serverApi.getSystemParamsRetry(
                        3, address);
                // The reply is parsed here on the worker thread; only the assignment to the shared
                // Machine is moved to the UI thread.
                Machine.DetectParams param0 = new Machine.DetectParams(params);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraInfo.params = param0;
                    }
                });
                // The image fetch has its own try, so a failure here is logged and swallowed; the
                // parameters already posted stay, and the flag reset below still runs.
                try {
                    byte[] data = camera.serverApi.postGetImgRetry(
                            3, address);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    // The decoder rounds 10 down to a power of two, 8, so a 1920x1080 image
                    // decodes at about 240x135.
                    opts.inSampleSize = 10;
                    // If the bytes do not form a decodable image, decodeByteArray returns null,
                    // and that null becomes the preview.
                    Bitmap previewImage = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cameraInfo.preview = previewImage;
                            activity.leftBar.selectMachine(cameraInfo);
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                }
            }
            // Runs on both the running and not-running paths. In states -6 and -5 the flag is left
            // as it is, so a stop requested there stays requested.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (camera.stateCode != -6 && camera.stateCode != -5) {
                        camera.stopRequested = false;
                    }
                }
            });
        } catch (Exception ex) {
            // Reached when getting or parsing the system parameters fails; the image fetch catches
            // its own errors. The exception is logged, then classified for the log.
            CameraUtils.logException(activity, ex, "MainActivity");
            ex.printStackTrace();
            Log.e("MONITOR_INIT", "初始化失败: " + ex.getMessage());
            // JSONException marks a reply that could not be parsed and SocketTimeoutException a
            // timed-out request; any other type gets only the generic line.
            if (ex instanceof JSONException) {
                Log.e("MONITOR_INIT", "系统参数JSON解析失败");
            } else if (ex instanceof SocketTimeoutException) {
                Log.e("MONITOR_INIT", "网络请求超时");
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (camera.stateCode != -6 && camera.stateCode != -5) {
                        camera.stopRequested = false;
                        // The failure is reported as state -3 with the localised init-failure
                        // text, by posting a StateNotifier on the monitor's main handler, under
                        // the same -6/-5 check.
                        SmartMonitor.MonitorState r_ = new SmartMonitor.MonitorState();
                        r_.state = -3;
                        r_.stateDescribe = activity.getString(
                                R.string.tv_init_fail_machine_state_describe);
                        camera.mainHandler.post(new StateNotifier(camera, r_));
                    }
                }
            });
        }
    }
}
