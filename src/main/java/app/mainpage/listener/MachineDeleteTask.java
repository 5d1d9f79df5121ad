/*
 * Deletes a machine in two stages. First it rewrites the machine's file under broadcast_packet,
 * dropping each line whose fields include any of the machine's slot accounts; this runs on the
 * calling thread. Then, on the UI thread, it removes the machine from the activity's maps and
 * lists, refreshes both side bars, and strips its full path from every stored user and from the
 * application user. A missing file or a read failure skips all in-memory removal; instead the
 * dialog is dismissed and a delete-failure toast is shown. A write failure is only printed, and
 * removal still proceeds.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.camera.util.CameraUtils;
import app.popup.PromptPopupWindow;
import app.support.ToastUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineDeleteTask implements Runnable {
    public final Machine machineGroup;
    public final PromptPopupWindow dialog;

    public final MainActivity activity;

    public MachineDeleteTask(MainActivity activity, Machine machineGroup, PromptPopupWindow dialog) {
        this.activity = activity;
        this.machineGroup = machineGroup;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            String path = machineGroup.path;
            // The machine's path is resolved inside the app's broadcast_packet external directory.
            String machineFilePathname = activity.getExternalFilesDir("broadcast_packet").toString() +
                    File.separator + path;
            File file = new File(machineFilePathname);
            if (!file.exists()) {
                throw new Exception("文件不存在！");
            }
            // Collects the accounts of all slots; a line is dropped if any one of them matches a
            // field exactly.
            ArrayList<String> strings = new ArrayList<>();
            for (ItemWrapper deviceItems : machineGroup.slots) {
                strings.add(deviceItems.getAccount());
            }
            ArrayList<String> lines = new ArrayList<>();
            BufferedReader bufferedReader = null;
            BufferedWriter bufferedWriter = null;

            // 保留不属于该机器设备的行 (whole fields compared: SC24001 keeps the line of SC240010)
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    boolean flag = true;
                    // Splits on a run of five dashes or on any of ; ( ) < >. For example,
                    // "A-----B;C(X9)" gives the fields A, B, C and X9, and only a field equal to
                    // an account counts.
                    List<String> fields = Arrays.asList(line.split("-----|[;()<>]"));
                    for (String ss : strings) {
                        if (fields.contains(ss)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        lines.add(line);
                    }
                }
            } catch (IOException e) {
                // Rethrowing sends a read failure to the outer catch before the writer is opened,
                // so the file is never truncated with a partial line list.
                throw e;
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            try {
                // FileWriter truncates the file, and only the kept lines are written back, each
                // followed by a line separator.
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                for (String s : lines) {
                    bufferedWriter.write(s);
                    bufferedWriter.newLine();
                }
            } catch (IOException e) {
                // A write failure is only printed, so the UI removal below still runs.
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // dismissAllowed is set to true before every dismiss call, on the success path
                    // and the failure path alike.
                    dialog.dismissAllowed = true;
                    dialog.dismiss();
                    for (ItemWrapper deviceItems : machineGroup.slots) {
                        // objectsByIp is keyed by slot account, while machineMap below is keyed by
                        // the machine's full path.
                        activity.objectsByIp.remove(deviceItems.getAccount());
                    }
                    activity.machineMap.remove(machineGroup.getFullPath());
                    activity.selectedMachines.remove(machineGroup);
                    activity.machines.remove(machineGroup);
                    activity.leftBar.refreshAdapter();
                    activity.leftBar.updateTitle();
                    activity.rightBar.setDisplayMode(0);
                    activity.rightBar.setSmartObjectList(activity.connectedObjects);
                    activity.rightBar.refreshSmartObjects();
                    activity.rightBar.updateTitle();
                    // The selection index is reset to -1 after the machine list has changed.
                    activity.selectedIndex = -1;

                    // The full path is the value kept in users' machine lists, so it is removed
                    // from each stored user.
                    String account = machineGroup.getFullPath();
                    List<UserAccount> users = activity.userDatabase.queryAll();
                    for (UserAccount user : users) {
                        List<String> myMachines = user.machines;
                        myMachines.remove(account);
                        try {
                            // Rebuilds the remaining list as {"my_machine":[...]} JSON and passes
                            // it to parseMachines before update persists the user.
                            JSONArray array = new JSONArray();
                            for (String s : myMachines) {
                                array.put(s);
                            }
                            JSONObject object = new JSONObject();
                            object.put("my_machine", array);
                            user.parseMachines(object.toString());
                            activity.userDatabase.update(user);
                        } catch (JSONException e) {
                            // A JSON error skips only this user's database update; the loop
                            // continues with the next user.
                            e.printStackTrace();
                        }
                    }
                    // The application-wide user object is updated separately from the database
                    // rows.
                    MyApplication.instance.user.machines.remove(account);
                    activity.refreshMachines();
                }
            });
        } catch (Exception e) {
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
            // Failure path: only the dialog and a toast are touched, and no in-memory state is
            // changed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissAllowed = true;
                    dialog.dismiss();
                    String tv_message_Delete_failure_info_ToastUtil = activity.getString(R.string.tv_message_Delete_failure_info_ToastUtil);
                    ToastUtil.showToast(activity, tv_message_Delete_failure_info_ToastUtil);
                }
            });
        }
    }
}
