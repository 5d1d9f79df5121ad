/*
 * Dialog button handler that dismisses the dialog, then passes the builder's selectedPath to
 * MainActivity.updateApp. The path is read at click time, so a choice made after construction is
 * used.
 */
package app.mainpage.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.dialog.PromptDialog;

public class OpenCameraConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final PromptDialog.Builder item;
    public OpenCameraConfirmListener(MainActivity d_,
                                        PromptDialog.Builder a1_) {
        activity = d_;
        item = a1_;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.updateApp(activity, item.selectedPath);
    }
}
