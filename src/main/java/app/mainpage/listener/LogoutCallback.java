/*
 * Resets the main page when the application reports a logout. It relabels the account button and
 * closes the top bar popup. It marks every selected machine disconnected and empties the
 * selection, then refreshes the left bar only when it shows category 0. Finally it dismisses each
 * dialog that is open and sets its field to null.
 */
package app.mainpage.listener;

import android.widget.PopupWindow;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.camera.model.Machine;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public class LogoutCallback implements MyApplication.LogoutListener {
    public final MainActivity activity;

    public LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onLogout() {
        MainActivity activity = this.activity;
        activity.topBar.setAccountButtonName(activity.getString(R.string.tv_un_logged_login_user));
        MainPageTopBar topBar = activity.topBar;
        PopupWindow popup = topBar.styleNormal;
        // The popup is dismissed and its field cleared only when present, so a second logout does
        // nothing here.
        if (popup != null) {
            popup.dismiss();
            topBar.styleNormal = null;
        }
        // Each machine is marked disconnected before the list is cleared. After the clear they can
        // no longer be reached through selectedMachines.
        for (Machine machine : activity.selectedMachines) {
            machine.connected = false;
        }

        activity.selectedMachines.clear();
        // Only category 0 is refreshed here; other categories keep their current content until
        // refreshed elsewhere.
        if (activity.leftBar.getDisplayMachineCategory() == 0) {
            activity.leftBar.refreshAdapter();
            activity.leftBar.updateTitle();
        }
        MainActivity activity2 = activity;
        AlertDialog updateDialog = activity2.updateDialog;
        if (updateDialog != null) {
            // For the two AlertDialog dialogs the keyboard is hidden before dismiss. The AppCompatDialog ones are
            // just dismissed.
            MainActivity.hideKeyboard(activity2, updateDialog);
            activity.updateDialog.dismiss();
            activity.updateDialog = null;
        }
        // Each dialog field is set to null after dismiss, so later code that tests these fields
        // sees no open dialog.
        AppCompatDialog optionsDialog = activity.connectionDialog;
        if (optionsDialog != null) {
            optionsDialog.dismiss();
            activity.connectionDialog = null;
        }
        MainActivity activity3 = activity;
        AlertDialog warningDialog = activity3.warningDialog;
        if (warningDialog != null) {
            MainActivity.hideKeyboard(activity3, warningDialog);
            activity.warningDialog.dismiss();
            activity.warningDialog = null;
        }
        AppCompatDialog promptDialog = activity.promptDialog;
        if (promptDialog != null) {
            promptDialog.dismiss();
            activity.promptDialog = null;
        }
    }
}
