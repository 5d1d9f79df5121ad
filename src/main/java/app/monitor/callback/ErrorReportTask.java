/*
 * Carries a failure from the background status fetch to the UI thread, where the exception's
 * message is shown as a connection error on the given view.
 */
package app.monitor.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;

    public final class ErrorReportTask implements Runnable {
        @NonNull
        public final CameraStatusActivity activity;
        @NonNull
        public final View view;
        @NonNull
        public final Exception error;

        public ErrorReportTask(@NonNull final CameraStatusActivity activity, @NonNull final View view, @NonNull final Exception error) {
            this.activity = activity;
            this.view = view;
            this.error = error;
        }

        @Override
        public final void run() {
            // getMessage can return null for some exceptions, and that null is passed on
            // unchanged.
            activity.showConnectionError(view, error.getMessage());
        }
    }
