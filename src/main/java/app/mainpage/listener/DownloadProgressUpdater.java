/*
 * Shows a download percentage in the loading dialog's tips text. FirmwareDownloadTask posts one of
 * these through runOnUiThread each time the progress rises by a whole percent.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class DownloadProgressUpdater implements Runnable {
    public final MainActivity activity;
    public final int progress;

    public DownloadProgressUpdater(MainActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A dialog that has already been dismissed and set to null makes the update a no-op.
        if (activity.loadingDialog != null) {
            String tv_message_Download_package_UpdateApp_AlertDialog = activity.getString(R.string.tv_message_Download_package_UpdateApp_AlertDialog, progress);
            activity.loadingDialog.tipsView.setText(tv_message_Download_package_UpdateApp_AlertDialog);
        }
    }
}
