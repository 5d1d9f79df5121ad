/*
 * Sends the alarm-silencing request for one session with a token, taking a single stamp id up
 * front.
 */
package app.monitor.callback;

import app.camera.model.SmartMonitor;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

import java.io.IOException;

    /**
     * Silences the camera's alarm from the background, trying up to three times with no pause between attempts.
     */
    public class LoginRetryTask implements Runnable {
        public final SmartMonitor session;
        public final String token;

        /**
         * The activity argument is accepted but not stored.
         */
        public LoginRetryTask(final MonitorActivity activity, final SmartMonitor session, final String token) {
            this.session = session;
            this.token = token;
        }

        @Override
        public void run() {
            try {
                SmartMonitor server = this.session;
                SmartMonitor.ServerApi api = server.serverApi;
                String token = this.token;
                // The stamp id is taken once, so every retry resends the same id instead of
                // drawing a new one.
                String stampId = server.nextStampId();
                // Up to three attempts before giving up
                for (int i = 0; i < 3; i = i + 1) {
                    try {
                        api.shutupAlarm(stampId, token);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after three failures; the outer catch logs it, so the caller never
                // sees an exception.
                throw new IOException("请求失败！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
