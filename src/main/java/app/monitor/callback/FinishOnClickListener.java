/*
 * Closes the camera status screen whenever the view this listener is attached to is clicked; the
 * clicked view itself is not inspected.
 */
package app.monitor.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;

    public final class FinishOnClickListener implements View.OnClickListener {
        @NonNull
        public final CameraStatusActivity activity;

        public FinishOnClickListener(@NonNull final CameraStatusActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(@NonNull final View view) {
            activity.finish();
        }
    }
