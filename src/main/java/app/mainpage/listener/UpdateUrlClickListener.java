/*
 * Dialog click listener that asks the prompt-dialog builder to show its version popup for an
 * update address built from CameraUtils.REACH_HOST; which button was clicked is ignored.
 */
package app.mainpage.listener;

import app.camera.util.CameraUtils;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class UpdateUrlClickListener implements android.content.DialogInterface.OnClickListener {
    public final app.dialog.PromptDialog.Builder updater;

    public UpdateUrlClickListener(MainActivity activity_ref_in, app.dialog.PromptDialog.Builder update_dialog) {
        this.updater = update_dialog;
    }

    @Override
    public void onClick(DialogInterface dialog_interface, int clicked_index) {
        // The address is rebuilt on each click, so it uses the value of REACH_HOST at click time.
        this.updater.showVersionPopup("http://" + CameraUtils.REACH_HOST + ":10440/smart_update/SC/tag/app/");
    }
}
