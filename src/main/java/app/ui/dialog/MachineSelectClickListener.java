/*
 * Saves the machines ticked in the left bar to the logged-in user's own machine list, and updates
 * the activity's selected list to match. Category 1, the full machine list, adds ticked machines
 * and drops unticked ones. Category 0, the selected list, removes the ticked ones. In both cases
 * the list is written as a JSON object with a "my_machine" array, loaded back into the user with
 * parseMachines and stored through the activity's user database. Any failure rolls the user back
 * to a JSON snapshot taken before the list was changed.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.mainpage.listener.LeftBarListener;
import app.mainpage.listener.MachineNameComparator;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineSelectClickListener implements View.OnClickListener {
    private final MainPageLeftBar bar;

    public MachineSelectClickListener(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.displayMachineCategory == 1) {
            if (bar.buttonClickListener == null) {
                return;
            }
            MainActivity activity = ((LeftBarListener) bar.buttonClickListener).activity;
            // Counts the ticks first, so pressing the button with nothing ticked only shows a
            // toast and changes nothing.
            int sCount = 0;
            for (Machine machine : activity.machines) {
                if (machine.connected) {
                    sCount++;
                }
            }
            if (sCount == 0) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_select_machine_info_ToastUtil));
                return;
            }
            // The user is checked after the tick count, so someone who is not logged in is asked
            // to log in only after actually ticking something.
            UserAccount user = MyApplication.instance.user;
            if (user == null) {
                ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                return;
            }
            // This snapshot is taken before user.machines is edited in place below, and it is what
            // the catch block restores.
            String machinesOriginalJson = user.getMachinesJson();
            List<String> userMyMachines = user.machines;
            // The user's list is brought in line with the ticks by full path. With A and C ticked
            // and B not, the paths of A and C are added if missing and B's path is removed. The
            // contains check keeps a path from being added twice.
            for (Machine machine : activity.machines) {
                String code = machine.getFullPath();
                if (machine.connected) {
                    if (!userMyMachines.contains(code)) {
                        userMyMachines.add(code);
                    }
                } else {
                    if (userMyMachines.contains(code)) {
                        userMyMachines.remove(code);
                    }
                }
            }
            try {
                JSONObject root = new JSONObject();
                JSONArray arr = new JSONArray();
                for (String mch : userMyMachines) {
                    arr.put(mch);
                }
                root.put("my_machine", arr);
                user.parseMachines(root.toString());
                // A database update that changes no rows is turned into a JSONException, so both a
                // JSON error and a failed write go through the same rollback and failure toast.
                if (activity.userDatabase.update(user) <= 0) {
                    throw new JSONException("数据库更新失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                user.parseMachines(machinesOriginalJson);
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Add_failure_info_ToastUtil));
                return;
            }

            // The selected list is rebuilt from the ticked machines rather than merged, so it ends
            // up holding exactly what the user's list now contains from this view. It is then
            // sorted by the name comparator.
            activity.selectedMachines.clear();
            for (Machine machine : activity.machines) {
                if (machine.connected) {
                    activity.selectedMachines.add(machine);
                }
            }
            Collections.sort(activity.selectedMachines, new MachineNameComparator(activity));
            // Ticks are cleared only after the save has succeeded, so after a failure the user's
            // choices are still shown for another try.
            for (Machine machine : activity.selectedMachines) {
                machine.connected = false;
            }
            activity.leftBar.setDisplayMode(0);
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Add_successfully_info_ToastUtil));
            return;
        }
        if (bar.displayMachineCategory == 0) {
            if (bar.buttonClickListener == null) {
                return;
            }
            MainActivity activity = ((LeftBarListener) bar.buttonClickListener).activity;
            int sCount = 0;
            for (Machine machine : activity.selectedMachines) {
                if (machine.connected) {
                    sCount++;
                }
            }
            if (sCount == 0) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_select_machine_info_ToastUtil));
                return;
            }
            UserAccount user = MyApplication.instance.user;
            if (user == null) {
                ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                return;
            }
            String machinesOriginalJson = user.getMachinesJson();
            List<String> userMyMachines = user.machines;
            // Only ticked entries are removed from the user's list, and unticked selected machines
            // keep their paths.
            for (Machine machine : activity.selectedMachines) {
                if (machine.connected) {
                    userMyMachines.remove(machine.getFullPath());
                }
            }
            try {
                JSONObject root = new JSONObject();
                JSONArray arr = new JSONArray();
                for (String mch : userMyMachines) {
                    arr.put(mch);
                }
                root.put("my_machine", arr);
                user.parseMachines(root.toString());
                if (activity.userDatabase.update(user) <= 0) {
                    throw new JSONException("数据库更新失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                user.parseMachines(machinesOriginalJson);
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Removal_failure_info_ToastUtil));
                return;
            }

            // The machines to remove are gathered first and removed in a second loop. Removing
            // from selectedMachines while iterating over it with a for-each would throw
            // ConcurrentModificationException.
            List<Machine> removeList = new ArrayList<>();
            for (Machine machine : activity.selectedMachines) {
                if (machine.connected) {
                    removeList.add(machine);
                }
            }
            for (Machine machine : removeList) {
                activity.selectedMachines.remove(machine);
            }
            for (Machine machine : removeList) {
                machine.connected = false;
            }
            removeList.clear();
            activity.leftBar.setDisplayMode(0);
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Removal_successfully_info_ToastUtil));
        }
    }
}
