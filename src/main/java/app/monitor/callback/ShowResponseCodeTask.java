/*
 * Shows a non-200 HTTP status from the status fetch as a connection error on the UI thread, with
 * the code appended after a fixed label.
 */
package app.monitor.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;

    public final class ShowResponseCodeTask implements Runnable {
        @NonNull
        public final CameraStatusActivity activity;
        @NonNull
        public final View view;
        public final int responseCode;

        public ShowResponseCodeTask(@NonNull final CameraStatusActivity activity, @NonNull final View view, final int responseCode) {
            this.activity = activity;
            this.view = view;
            this.responseCode = responseCode;
        }

        @Override
        public final void run() {
            // For example, a 404 response shows that label followed by 404.
            activity.showConnectionError(view, "响应码: " + responseCode);
        }
    }
