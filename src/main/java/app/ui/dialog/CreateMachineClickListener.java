/*
 * Handles the top bar's create-machine button. It first checks that the list isn't refreshing,
 * that a user is logged in and that this user may edit machines; each refusal shows a message and
 * returns without changing state. It then puts the activity's side bars back into their default
 * modes and clears the current machine selection. Only if no edit popup exists yet does it build
 * the machine-name popup and show it over the left mask.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.camera.model.Machine;
import app.mainpage.listener.AddMachineListener;
import app.mainpage.listener.MachineNameInputWatcher;
import app.mainpage.listener.PopupDismissListener2;
import app.mainpage.listener.TopBarListener;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

public class CreateMachineClickListener implements View.OnClickListener {
    public final MainPageTopBar topBar;

    public CreateMachineClickListener(MainPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.topBar.buttonClickListener != null) {
            // Assumes the top bar's listener is a TopBarListener, since that object is how this
            // handler reaches the activity.
            MainActivity activity = ((TopBarListener) this.topBar.buttonClickListener).activity;

            if (activity.refreshing) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
                return;
            } else if (MyApplication.instance.user == null) {
                // Not being logged in opens a login prompt through the view helper instead of a
                // plain toast.
                ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                return;
            } else if (!MyApplication.instance.user.canEditMachine()) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            } else {
                // The right bar is switched back to mode 0 and refilled from the connected objects
                // only when it shows another mode.
                if (activity.rightBar.getDisplayMode() != 0) {
                    activity.rightBar.setDisplayMode(0);
                    activity.rightBar.setSmartObjectList(activity.connectedObjects);
                    activity.rightBar.refreshSmartObjects();
                    activity.rightBar.updateTitle();
                }
                // -1 means no machine is selected; the size check also skips an index left past
                // the end of the list.
                if (activity.selectedIndex != -1 && activity.selectedIndex < activity.machines.size()) {
                    Machine machine = activity.machines.get(activity.selectedIndex);
                    machine.connected = false;
                    activity.leftBar.selectMachine(machine);
                    activity.selectedIndex = -1;
                }
                // Leaving left-bar mode 2 first marks every machine disconnected.
                if (activity.leftBar.getDisplayMode() == 2) {
                    for (Machine machine2 : activity.machines) {
                        machine2.connected = false;
                    }
                    activity.leftBar.setDisplayMode(0);
                }
                // A non-null editPopup makes this click a no-op, so popups are not stacked.
                if (activity.editPopup == null) {
                    activity.editPopup = new MachineNameDialog(activity);
                    activity.editPopup.titleView.setText(activity.getString(R.string.tv_title_create_machine_window));
                    activity.editPopup.tipsView.setText(activity.getString(R.string.tv_tip_create_machine_window));
                    String okText = activity.getString(R.string.btn_next);
                    TextView okView = activity.editPopup.okView;
                    if (okView != null) {
                        okView.setText(okText);
                    }
                    String cancelText = activity.getString(R.string.btn_cancel);
                    TextView cancelView = activity.editPopup.cancelView;
                    if (cancelView != null) {
                        cancelView.setText(cancelText);
                    }
                    String hintText = activity.getString(R.string.tv_hint_text_create_machine_window);
                    EditText nameInput = activity.editPopup.nameInput;
                    if (nameInput != null) {
                        nameInput.setHint(hintText);
                    }
                    activity.editPopup.nameInput.addTextChangedListener(new MachineNameInputWatcher(activity));
                    activity.editPopup.listener = new AddMachineListener(activity);
                    // The mask gets a dimmed foreground and becomes clickable, so it consumes
                    // touches while the popup is up.
                    activity.leftHalfMask.setForeground(activity.getDrawable(R.drawable.fg_popupwindow_mask));
                    activity.leftHalfMask.setClickable(true);
                    // The x offset -((screenWidth - maskWidth) / 2) moves the popup left. For
                    // example, a 1920 px screen and a 1200 px mask give -360, putting the centre
                    // at x 600, which is the mask's centre if the mask starts at the left edge.
                    activity.editPopup.showAtLocation(activity.getWindow().getDecorView(), 17, -((ScreenUtils.getScreenWidth() - activity.leftHalfMask.getWidth()) / 2), 0);
                    activity.editPopup.setOnDismissListener(new PopupDismissListener2(activity));
                }
            }
        }
    }
}
