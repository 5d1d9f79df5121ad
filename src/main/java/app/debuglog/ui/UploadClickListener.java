/*
 * Click handler for the upload button that asks for confirmation first. Cancel goes to
 * CancelUploadListener, which only closes the dialog. Confirm goes to ConfirmUploadListener, which
 * shows progress and starts LogUploadTask.
 */
package app.debuglog.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;

public class UploadClickListener implements View.OnClickListener {
    public final DebugLogActivity activity;

    public UploadClickListener(DebugLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.tv_message_UploadLogDialog));
        builder.setNegativeButton(activity.getString(R.string.btn_cancel), new CancelUploadListener(activity));
        builder.setPositiveButton(activity.getString(R.string.btn_confirm), new ConfirmUploadListener(activity));
        // Nothing is sent until the positive button is pressed.
        builder.create().show();
    }

}
