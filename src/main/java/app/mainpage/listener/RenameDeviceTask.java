package app.mainpage.listener;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.arrange.model.ArrangeRecord;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.model.UserAccount;
import app.camera.util.CameraUtils;
import app.support.ToastUtil;
import app.ui.dialog.MachineNameDialog;

/**
 * Background task that sends the new name to every SmartMonitor slot. If every send succeeds it
 * commits the rename locally; if any send fails it sends the old name back. Run it off the UI
 * thread: send() is called directly here, and every model or view change is posted with
 * runOnUiThread.
 */
public class RenameDeviceTask implements Runnable {
    public final List endpointList;
    public final String newName;
    public final ItemWrapper.StringPair primaryEndpoint;
    public final ItemWrapper.StringPair secondaryEndpoint;
    public final String oldName;
    public final MainActivity activity;
    public final Machine machine;

    public RenameDeviceTask(MainActivity mainActivity, Machine machine, String name, ItemWrapper.StringPair primaryPair, ItemWrapper.StringPair secondaryPair, List list, String oldName) {
        this.activity = mainActivity;
        this.machine = machine;
        this.newName = name;
        this.primaryEndpoint = primaryPair;
        this.secondaryEndpoint = secondaryPair;
        this.endpointList = list;
        this.oldName = oldName;
    }

    public void run() {
        boolean errorOccurred = false;
        // MessageClient slots are skipped. Every other slot target is cast to SmartMonitor, so
        // any other target type throws ClassCastException.
        for (ItemWrapper slot : this.machine.slots) {
            Object target = slot.target;
            if (target instanceof MessageClient) {
                continue;
            }
            SmartMonitor machineSession = (SmartMonitor) target;
            SmartMonitor.ChannelSpec channelSpec = new SmartMonitor.ChannelSpec();
            channelSpec.colorChannel = "A";
            channelSpec.depthChannel = "22";
            channelSpec.thermalChannel = machineSession.machineId;
            // leftCamera carries the name being applied. The rollback pass below builds the same
            // spec with oldName instead.
            channelSpec.leftCamera = this.newName;
            channelSpec.mainCamera = this.primaryEndpoint;
            channelSpec.subCamera = this.secondaryEndpoint;
            channelSpec.extraCameras = this.endpointList;
            String msg = channelSpec.toString();
            try {
                // The spec is stored on the session only after its send returned, and that store
                // is posted to the UI thread.
                machineSession.messageSender.sendMessageRetry(msg, 3);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        machineSession.channelSpec = channelSpec;
                    }
                });
            } catch (Exception e) {
                CameraUtils.logException(this.activity, e, "MainActivity");
                e.printStackTrace();

                // Later slots are still sent after a failure. The flag only decides between commit
                // and rollback once the loop ends.
                errorOccurred = true;
            }
        }
        if (!errorOccurred) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MachineNameDialog dialog = activity.editPopup;
                    // The flag is raised before dismiss() in both branches, so it is already true
                    // while the dismissal runs.
                    dialog.keyboardShown = true;
                    dialog.dismiss();
                    // Each stored account swaps the machine's old path for its new one, as accounts
                    // keep full paths. remove() drops one occurrence and add() appends, so the path
                    // moves to the end of the list. The new path is added only when the old one was
                    // present.
                    String oldUrl = machine.getFullPath();
                    String newUrl = newName + machine.path.replace("\"", "");
                    Iterator it = activity.userDatabase.queryAll().iterator();
                    while (it.hasNext()) {
                        UserAccount account = (UserAccount) it.next();
                        List<String> machines = account.machines;
                        if (machines.remove(oldUrl)) {
                            machines.add(newUrl);
                        }
                        try {
                            JSONArray array = new JSONArray();
                            for (String item : machines) {
                                array.put(item);
                            }
                            JSONObject json = new JSONObject();
                            json.put("my_machine", array);
                            // The list is re-serialised under "my_machine" and fed back through
                            // parseMachines before the row is written. A JSONException skips only
                            // that account's update.
                            account.parseMachines(json.toString());
                            activity.userDatabase.update(account);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The in-memory user gets the same swap as the stored accounts.
                    List<String> machines = MyApplication.instance.user.machines;
                    if (machines.remove(oldUrl)) {
                        machines.add(newUrl);
                    }
                    // machine.baseUrl holds the name itself. The swaps above used oldUrl, which was
                    // read before this assignment.
                    machine.baseUrl = newName;
                    activity.leftBar.selectMachine(machine);
                    // The record insert and trims run on the shared executor, off the UI thread.
                    // They use limits of 50 per machine and 10000 in all.
                    Runnable recordTask = new Runnable() {
                        @Override
                        public void run() {
                            // This reads machine.baseUrl after it was set to newName, so the record is
                            // filed under the new name.
                            ArrangeRecord record = CameraUtils.buildCameraReport(machine, "重命名");
                            activity.appDatabase.insert(record);
                            activity.appDatabase.trimMachineHistory(machine.baseUrl, 50);
                            activity.appDatabase.trimAllHistory(10000);
                        }
                    };
                    MyApplication.instance.executor.execute(recordTask);
                    activity.refreshMachines();
                }
            });
        } else {
            // Send the old name again to every session
            for (ItemWrapper slot : this.machine.slots) {
                Object target = slot.target;
                if (target instanceof MessageClient) {
                    continue;
                }
                SmartMonitor machineSession = (SmartMonitor) target;
                SmartMonitor.ChannelSpec channelSpec = new SmartMonitor.ChannelSpec();
                channelSpec.colorChannel = "A";
                channelSpec.depthChannel = "22";
                channelSpec.thermalChannel = machineSession.machineId;
                channelSpec.leftCamera = this.oldName;
                channelSpec.mainCamera = this.primaryEndpoint;
                channelSpec.subCamera = this.secondaryEndpoint;
                channelSpec.extraCameras = this.endpointList;
                String msg = channelSpec.toString();
                try {
                    // Rollback failures are only logged. The dialog still closes and the failure
                    // toast is shown.
                    machineSession.messageSender.sendMessageRetry(msg, 3);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            machineSession.channelSpec = channelSpec;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(this.activity, e, "MainActivity");
                    e.printStackTrace();
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MachineNameDialog dialog = RenameDeviceTask.this.activity.editPopup;
                    dialog.keyboardShown = true;
                    dialog.dismiss();
                    Activity activity = RenameDeviceTask.this.activity;
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Machine_renaming_failed_try_info_ToastUtil));
                    RenameDeviceTask.this.activity.refreshMachines();
                }
            });
        }
    }
}
