/*
 * Pushes detection parameters to a camera from the background: it serializes them to JSON and
 * saves them through the session's server API, passing a retry count of 3 and 10000 to the call.
 * On any failure it goes to the UI thread and queues a -3 state with the init-failure text through
 * the session's main handler.
 */
package app.monitor.callback;

import app.camera.model.Machine;
import app.camera.model.PendingAddTask;
import app.camera.model.SmartMonitor;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

import org.json.JSONObject;

    public class ReportStateTask implements Runnable {
        public final MonitorActivity activity;

        public final String token;
        public final Machine.DetectParams info;
        public final SmartMonitor session;

        public ReportStateTask(final MonitorActivity activity, final Machine.DetectParams info, final SmartMonitor session, final String token) {
            this.activity = activity;
            this.info = info;
            this.session = session;
            this.token = token;
        }

        @Override
        public void run() {
            try {
                JSONObject jsonObject = this.info.toJson();
                SmartMonitor.ServerApi server = this.session.serverApi;
                // Unlike the load path, this failure path has no -6/-5 guard and leaves
                // stopRequested untouched.
                server.setSystemParamsRetry(jsonObject, 3, 10000, token);
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        SmartMonitor.MonitorState newState = new SmartMonitor.MonitorState();
                        newState.state = -3;
                        newState.stateDescribe = ReportStateTask.this.activity.getString(R.string.tv_init_fail_machine_state_describe);
                        SmartMonitor session = ReportStateTask.this.session;
                        // The state goes through the main handler's queue, so it is added after
                        // the current UI work finishes instead of inline.
                        session.mainHandler.post(new PendingAddTask(session, newState));
                    }
                });
            }
        }
    }
