/*
 * Handles the buttons of a confirm popup for deleting a machine. Positive marks the popup as
 * loading and shows its progress bar, closes the broadcast socket, stops the machine, rechecks
 * alarms, then runs a MachineDeleteTask on the shared executor. Negative allows dismissal and
 * closes the popup.
 */
package app.mainpage.listener;

import android.view.View;

import app.camera.model.Machine;
import app.popup.PromptPopupWindow;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class ProgressDialogListener implements PromptPopupWindow.PromptListener {
    public final MainActivity activity;
    public final Machine machine;
    public final PromptPopupWindow popup;
    public ProgressDialogListener(MainActivity a_,
                           Machine d_,
                           PromptPopupWindow d_1) {
        activity = a_;
        machine = d_;
        popup = d_1;
    }
    @Override
    public void onPositive() {
        popup.loading = true;
        popup.loadingBar.setVisibility(View.VISIBLE);
        // These steps run on the calling thread, so the machine is already stopped before the
        // delete task is queued.
        activity.closeBroadcastSocket();
        activity.stopMachine(machine);
        activity.checkAlarm();
        MachineDeleteTask task = new MachineDeleteTask(activity, machine, popup);
        MyApplication.executor.execute(task);
    }
    @Override
    public void onNegative() {
        popup.dismissAllowed = true;
        popup.dismiss();
    }
}
