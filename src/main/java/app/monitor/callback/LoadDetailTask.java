/*
 * Reloads a camera's detection setup in the background. For the machine's main camera it reads the
 * system parameters and a downsampled preview image, each with three tries, and hands both to the
 * machine on the UI thread. Other cameras skip the fetch. Either way it ends by clearing the
 * session's stop flag on the UI thread unless the state is -6 or -5. If the parameter read fails,
 * it also queues a -3 state with the init-failure text through the session's main handler.
 */
package app.monitor.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.camera.model.Machine;
import app.camera.model.PendingAddTask;
import app.camera.model.SmartMonitor;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

import org.json.JSONObject;

    public class LoadDetailTask implements Runnable {
        public final MonitorActivity activity;
        public final SmartMonitor session;
        public final Machine deviceInfo;
        public final String token;

        public LoadDetailTask(final MonitorActivity activity, final SmartMonitor session, final Machine deviceInfo, final String token) {
            this.activity = activity;
            this.session = session;
            this.deviceInfo = deviceInfo;
            this.token = token;
        }

        @Override
        public void run() {
            try {
                // Only the session equal to the machine's main camera fetches; for any other
                // session, control goes straight to the flag reset.
                if (this.session.equals(this.deviceInfo.getMainCamera())) {
                    SmartMonitor.ServerApi server = this.session.serverApi;
                    JSONObject json = server.getSystemParamsRetry(3, token);
                    // A failure to parse the parameters counts as a failure too, and it takes the
                    // outer catch.
                    Machine.DetectParams info = new Machine.DetectParams(json);
                    this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            LoadDetailTask.this.deviceInfo.params = info;
                        }
                    });
                    // The image fetch has its own catch, so a failed preview leaves the old
                    // preview in place and still lets the loaded parameters stand.
                    try {
                        server = this.session.serverApi;
                        byte[] imageBytes = server.postGetImgRetry(3, token);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // BitmapFactory rounds a sample size down to a power of two, so 10 acts as
                        // 8: a 1920x1080 image decodes to 240x135.
                        options.inSampleSize = 10;
                        // decodeByteArray returns null for bytes it cannot decode, and that null
                        // would then be set as the preview.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                        this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                LoadDetailTask.this.deviceInfo.preview = bitmap;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        int stateCode = LoadDetailTask.this.session.stateCode;
                        // States -6 and -5 leave stopRequested as it is; any other state releases
                        // it.
                        if (stateCode != -6 && stateCode != -5) {
                            LoadDetailTask.this.session.stopRequested = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the parameter read or parse fails; the same -6/-5 guard applies,
                // and in other states a -3 state is also queued.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        int stateCode = LoadDetailTask.this.session.stateCode;
                        if (stateCode != -6 && stateCode != -5) {
                            LoadDetailTask.this.session.stopRequested = false;
                            SmartMonitor.MonitorState newState = new SmartMonitor.MonitorState();
                            newState.state = -3;
                            newState.stateDescribe = LoadDetailTask.this.activity.getString(R.string.tv_init_fail_machine_state_describe);
                            SmartMonitor session = LoadDetailTask.this.session;
                            session.mainHandler.post(new PendingAddTask(session, newState));
                        }
                    }
                });
            }
        }
    }
