package app.ui.dialog;

import android.view.View;

/**
 * Closes the camera-log download dialog on any click, and stops its progress poller.
 */
public class DismissClickListener implements View.OnClickListener {
    public final DownloadCameraLogDialog dialog;

    public DismissClickListener(DownloadCameraLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.timerTask != null) {
            dialog.timerTask.cancel();
            dialog.timerTask = null;
        }
        if (dialog.timer != null) {
            dialog.timer.cancel();
            dialog.timer = null;
        }
        dialog.dismiss();
    }
}
