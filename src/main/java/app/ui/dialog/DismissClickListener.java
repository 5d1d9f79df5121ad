package app.ui.dialog;

import android.view.View;

/**
 * Closes the camera-log download dialog on any click.
 */
public class DismissClickListener implements View.OnClickListener {
    public final DownloadCameraLogDialog dialog;

    public DismissClickListener(DownloadCameraLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
