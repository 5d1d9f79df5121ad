/*
 * Handles the rename dialog's two buttons. Cancel closes the dialog, then reconnects the machine
 * and restarts the broadcast. Confirm rejects an unchanged name or one already used as another
 * machine's baseUrl, and shows a toast in either case. Otherwise it shows the dialog's progress
 * bar and hands the name, the endpoint pairs and the old name to a RenameDeviceTask on the shared
 * executor.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.List;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.support.ToastUtil;
import app.ui.dialog.MachineNameDialog;

public class DeviceRenameListener implements MachineNameDialog.MachineNameCallback {
    public final Machine machine;
    /**
     * The name the dialog was opened with. A confirm with the same text counts as no change and
     * only shows a toast.
     */
    public final String newName;
    public final MainActivity activity;

    public DeviceRenameListener(MainActivity mainActivity, Machine machine, String name) {
        this.activity = mainActivity;
        this.machine = machine;
        this.newName = name;
    }

    @Override
    public void onCancel() {
        MainActivity activity = this.activity;
        MachineNameDialog dialog = activity.editPopup;
        dialog.keyboardShown = true;
        dialog.dismiss();
        // After the dialog is dismissed, connectMachine runs for this machine and then
        // startBroadcast runs.
        activity.connectMachine(this.machine);
        activity.startBroadcast();
    }

    @Override
    public void onConfirm(String name) {
        MainActivity activity = this.activity;
        Machine machine = this.machine;
        if (!this.newName.equals(name)) {
            boolean duplicate = false;
            for (Machine other : activity.machines) {
                // This is an exact, case-sensitive match against the baseUrl of every machine in
                // the list. On a match the dialog stays open so the user can enter another name.
                if (name.equals(other.baseUrl)) {
                    duplicate = true;
                    break;
                }
            }
            if (duplicate) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Machine_duplicate_re_enter_info_ToastUtil));
                return;
            }
            // The name is captured before the task runs, because if any send fails the task sends
            // this old name back to every session.
            String oldName = machine.baseUrl;
            MachineNameDialog dialog = activity.editPopup;
            dialog.loading = true;
            // 0 is View.VISIBLE.
            dialog.progressBar.setVisibility(0);
            SmartMonitor session = machine.getMainCamera();
            SmartMonitor sessionForPair = machine.getMainCamera();
            ItemWrapper.StringPair sessionPair = new ItemWrapper.StringPair(sessionForPair.machineId, sessionForPair.serverHost);
            MessageClient client = machine.getController();
            // This is null when the machine has no controller.
            ItemWrapper.StringPair clientPair = client != null ? new ItemWrapper.StringPair(client.account, client.host) : null;
            List<ItemWrapper.StringPair> endpoints = machine.getOtherCameraEntries(session);
            // clientPair is passed as the task's primary pair and sessionPair as its secondary
            // pair.
            RenameDeviceTask task = new RenameDeviceTask(activity, machine, name, clientPair, sessionPair, endpoints, oldName);
            MyApplication.instance.executor.execute(task);
            return;
        }
        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Machine_name_not_changed_info_ToastUtil));
    }
}
