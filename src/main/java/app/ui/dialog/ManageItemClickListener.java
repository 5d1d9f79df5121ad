/*
 * Runs the action chosen from the top bar's manage menu. The menu popup is closed first, then the
 * item index picks switching user, opening account management, changing the password, confirming
 * logout, editing debug info or choosing a supplier logo. The dialog branches share one pattern:
 * dismiss and null any earlier dialog in the same activity field, then inflate a layout and create
 * the dialog. Next they set system UI flags, show the dialog, install the layout through the
 * AppCompat delegate, make it non-cancelable and size its window in pt units. Buttons and fields
 * are wired to listener objects that share those activity fields.
 */
package app.ui.dialog;

import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.arrange.data.ItemState;
import app.arrange.decoration.UniformSpacingDecoration;
import app.camera.model.UserAccount;
import app.device.adapter.LogoAdapter;
import app.device.adapter.ManageButtonAdapter;
import app.mainpage.listener.CancelDialogClickListener;
import app.mainpage.listener.ChangePasswordClickListener;
import app.mainpage.listener.CheckNetworkClickListener;
import app.mainpage.listener.ClearDialogListener;
import app.mainpage.listener.ConfirmPasswordTextWatcher;
import app.mainpage.listener.DebugDialogCloseListener;
import app.mainpage.listener.DebugInfoSaveListener;
import app.mainpage.listener.DialogConfirmListener;
import app.mainpage.listener.DismissDialogListener2;
import app.mainpage.listener.LogoSelectClickListener;
import app.mainpage.listener.LogoutClickListener;
import app.mainpage.listener.MachineListCallback;
import app.mainpage.listener.NewPasswordTextWatcher;
import app.mainpage.listener.OldPasswordTextWatcher;
import app.mainpage.listener.PasswordChangeEditorListener;
import app.mainpage.listener.PasswordConfirmFocusListener;
import app.mainpage.listener.PasswordFocusListener;
import app.mainpage.listener.PasswordHintFocusListener;
import app.mainpage.listener.PopupCloseClickListener;
import app.mainpage.listener.RebootClickListener;
import app.mainpage.listener.ResetConfirmClickListener;
import app.mainpage.listener.ShowSettingsClickListener;
import app.mainpage.listener.TopBarListener;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;

public class ManageItemClickListener implements ManageButtonAdapter.OnManageClickListener {
    public final MainPageTopBar topBar;

    public ManageItemClickListener(MainPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onItemClick(int index) {
        // 关闭弹窗
        topBar.styleNormal.dismiss();
        topBar.styleNormal = null;
        // The activity is reached only through a TopBarListener; without one, the click ends after
        // closing the menu.
        if (topBar.buttonClickListener != null) {
            MainActivity activity = ((TopBarListener) topBar.buttonClickListener).activity;
            // Index 0 acts only with a logged-in user. Type 0 opens the switch-user login with
            // mode 1, and types 1 and 2 open it with mode 0. Any other type does nothing, and no
            // logged-in user gives no message.
            if (index == 0) {
                if (MyApplication.instance.user != null) {
                    int i2 = MyApplication.instance.user.type;
                    if (i2 == 0) {
                        activity.showLoginDialog(activity.getString(R.string.tv_title_switch_user_login_dialog), 1);
                    } else if (i2 == 1 || i2 == 2) {
                        activity.showLoginDialog(activity.getString(R.string.tv_title_switch_user_login_dialog), 0);
                    }
                }
            } else if (index == 1) {
                if (MyApplication.instance.user == null) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
                    return;
                } else {
                    // The logout timer is cancelled before leaving for account management.
                    MyApplication.instance.cancelLogoutTimer();

                    // isNavigating blocks a second launch while the first is pending; request code
                    // 2 is what the activity's result callback will see.
                    if (!activity.isNavigating) {
                        // 跳转到管理界面
                        ViewHelper.launchActivityForResult(activity, AccountManageActivity.class, 2);
                        activity.isNavigating = true;
                    }
                }
            } else if (index == 2) {
                // Password change and logout both require a logged-in user and show the same
                // login-first toast otherwise.
                if (MyApplication.instance.user == null) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
                    return;
                } else {
                    UserAccount user = MyApplication.instance.user;
                    // Only one password dialog is kept in updateDialog, so an older one is closed
                    // before it is replaced.
                    if (activity.updateDialog != null) {
                        activity.updateDialog.dismiss();
                        activity.updateDialog = null;
                    }
                    View userPasswordChangeView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_password, null);
                    TextView designTitleOpt = userPasswordChangeView.findViewById(R.id.tv_title);
                    EditText et_origin_password = userPasswordChangeView.findViewById(R.id.et_origin_password);
                    TextView tv_origin_password_hint = userPasswordChangeView.findViewById(R.id.tv_origin_password_hint);
                    EditText et_new_password = userPasswordChangeView.findViewById(R.id.et_new_password);
                    TextView tv_new_password_hint = userPasswordChangeView.findViewById(R.id.tv_new_password_hint);
                    EditText et_confirm_password = userPasswordChangeView.findViewById(R.id.et_confirm_password);
                    TextView tv_confirm_password_hint = userPasswordChangeView.findViewById(R.id.tv_confirm_password_hint);
                    Button btn_cancel = userPasswordChangeView.findViewById(R.id.btn_cancel);
                    Button btn_confirm = userPasswordChangeView.findViewById(R.id.btn_confirm);
                    // The title is the localized text followed directly by the user's account
                    // name.
                    designTitleOpt.setText(activity.getString(R.string.tv_title_user_change_password_dialog) + user.account);
                    activity.updateDialog = new AlertDialog.Builder(activity, R.style.Theme_Prompt_Dialog).create();

                    // Passes the activity's current system UI visibility to the helper so the
                    // dialog window can match it.
                    int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
                    ViewHelper.setSystemUiFlags(activity.updateDialog, uiFlags);

                    // show() comes first because AlertDialog installs its own layout when it is
                    // first created on show; setting content through the delegate afterwards
                    // replaces that layout.
                    activity.updateDialog.show();
                    activity.updateDialog.getDelegate().setContentView(userPasswordChangeView);
                    // Neither outside taps nor back close it, which leaves closing to the dialog's
                    // own buttons and listeners.
                    activity.updateDialog.setCanceledOnTouchOutside(false);
                    activity.updateDialog.setCancelable(false);

                    int width = AdaptScreenUtils.pt2Px(270);
                    int height = AdaptScreenUtils.pt2Px(185);
                    // Width and height of 270 by 185 pt are set on the shown window's attributes
                    // and written back with setAttributes.
                    android.view.WindowManager.LayoutParams attributes = activity.updateDialog.getWindow().getAttributes();
                    attributes.width = width;
                    attributes.height = height;
                    activity.updateDialog.getWindow().setAttributes(attributes);
                    // Clears window flag 131072 once the content is in place, as the debug dialog,
                    // which also has a text field, does.
                    activity.updateDialog.getWindow().clearFlags(131072);

                    // Confirm gets the user and all three fields together with their hint labels.
                    btn_confirm.setOnClickListener(new ChangePasswordClickListener(
                            activity, user, et_origin_password, tv_origin_password_hint,
                            et_new_password, et_confirm_password, tv_new_password_hint,
                            tv_confirm_password_hint));

                    btn_cancel.setOnClickListener(new ClearDialogListener(activity));

                    // Each field gets a focus listener and a text watcher tied to its own hint
                    // label. Only the origin focus listener receives the user. The confirm focus
                    // listener also receives the new-password field, and the new-password watcher
                    // also receives the confirm hint.
                    et_origin_password.setOnFocusChangeListener(new PasswordFocusListener(
                            activity, et_origin_password,
                            tv_origin_password_hint, user));

                    et_new_password.setOnFocusChangeListener(new PasswordHintFocusListener(
                            activity, et_new_password,
                            tv_new_password_hint));

                    et_confirm_password.setOnFocusChangeListener(new PasswordConfirmFocusListener(
                            activity, et_confirm_password,
                            tv_confirm_password_hint, et_new_password));

                    et_origin_password.addTextChangedListener(new OldPasswordTextWatcher(
                            activity, tv_origin_password_hint));

                    et_new_password.addTextChangedListener(new NewPasswordTextWatcher(
                            activity, tv_new_password_hint,
                            tv_confirm_password_hint));

                    et_confirm_password.addTextChangedListener(new ConfirmPasswordTextWatcher(
                            activity, tv_confirm_password_hint));

                    // The keyboard action on the confirm field receives the same user, fields and
                    // hints as the confirm button, in a different argument order.
                    et_confirm_password.setOnEditorActionListener(new PasswordChangeEditorListener(
                            activity, et_confirm_password, user,
                            et_origin_password, tv_origin_password_hint,
                            et_new_password, tv_new_password_hint,
                            tv_confirm_password_hint));
                }
            } else if (index == 3) {
                if (MyApplication.instance.user == null) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
                    return;
                } else {
                    // Logout confirmation reuses connectionDialog, closing any earlier dialog
                    // stored there first.
                    if (activity.connectionDialog != null) {
                        activity.connectionDialog.dismiss();
                        activity.connectionDialog = null;
                    }
                    View view2 = LayoutInflater.from(activity).inflate(R.layout.dialog_account_manage_confirm, null);
                    TextView titleOpt = view2.findViewById(R.id.tv_title);
                    TextView tipsOpt = view2.findViewById(R.id.tv_tips);
                    TextView subTipsOpt = view2.findViewById(R.id.tv_sub_tips);
                    Button confirmOpt = view2.findViewById(R.id.btn_confirm);
                    // confirmOpt2 holds btn_cancel and is wired to dismiss below.
                    Button confirmOpt2 = view2.findViewById(R.id.btn_cancel);
                    titleOpt.setText(R.string.tv_title_logout);
                    tipsOpt.setText(R.string.tv_tip_logout);
                    subTipsOpt.setText(R.string.tv_tip_sub_logout);
                    // Built through the view helper rather than the builder used for the password
                    // dialog.
                    activity.connectionDialog = ViewHelper.createDialog(activity, R.style.Theme_Prompt_Dialog);

                    int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                    ViewHelper.setSystemUiFlags(activity.connectionDialog, systemUiVisibility);

                    activity.connectionDialog.show();
                    activity.connectionDialog.getDelegate().setContentView(view2);
                    activity.connectionDialog.setCanceledOnTouchOutside(false);
                    activity.connectionDialog.setCancelable(false);

                    // 240 by 156 pt, the same size as the machine-name popup; no window flag is
                    // cleared here.
                    int width = AdaptScreenUtils.pt2Px(240);
                    int height = AdaptScreenUtils.pt2Px(156);
                    android.view.WindowManager.LayoutParams attributes = activity.connectionDialog.getWindow().getAttributes();
                    attributes.width = width;
                    attributes.height = height;
                    activity.connectionDialog.getWindow().setAttributes(attributes);

                    confirmOpt.setOnClickListener(new LogoutClickListener(activity));

                    confirmOpt2.setOnClickListener(new DismissDialogListener2(activity));
                }
            } else if (index == 4) {
                // The debug and logo branches run without a logged-in user, unlike indices 1 to 3.
                if (activity.warningDialog != null) {
                    activity.warningDialog.dismiss();
                    activity.warningDialog = null;
                }

                // Loads the saved debug text, or empty text when key camera_debug_info was never
                // written.
                String defaultValue = "";
                String supplierUpdateDebugInfo = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("camera_debug_info", defaultValue);
                View debugDialogView1 = LayoutInflater.from(activity).inflate(R.layout.popupwindow_camera_dubug_new, null);
                TextView debugDialogSave = debugDialogView1.findViewById(R.id.tv_save);
                TextView debugDialogClose = debugDialogView1.findViewById(R.id.tv_close);
                EditText debugDialogContent = debugDialogView1.findViewById(R.id.et_debug_info);
                TextView versionDebugServer1 = debugDialogView1.findViewById(R.id.tv_update_app_debug);
                TextView versionDebugApp1 = debugDialogView1.findViewById(R.id.tv_update_camera_debug);
                TextView versionReleaseServer1 = debugDialogView1.findViewById(R.id.tv_update_app_release);
                TextView versionReleaseDeploy = debugDialogView1.findViewById(R.id.tv_update_camera_release);
                TextView checkNetwork = debugDialogView1.findViewById(R.id.tv_upload_camera_log);
                TextView pingTool = debugDialogView1.findViewById(R.id.tv_ping_tool);

                debugDialogContent.setText(supplierUpdateDebugInfo);
                // A selection at the text length puts the cursor after the loaded text, and focus
                // is requested so typing starts there.
                debugDialogContent.setSelection(supplierUpdateDebugInfo.length());
                debugDialogContent.requestFocus();
                debugDialogContent.setText(supplierUpdateDebugInfo);
                debugDialogContent.setSelection(supplierUpdateDebugInfo.length());
                activity.warningDialog = new AlertDialog.Builder(activity, R.style.Theme_Prompt_Dialog).create();

                // Uses the fixed flag value 4098 rather than the activity's current flags, as the
                // logo dialog also does.
                ViewHelper.setSystemUiFlags(activity.warningDialog, 4098);

                activity.warningDialog.show();
                activity.warningDialog.getDelegate().setContentView(debugDialogView1);
                activity.warningDialog.setCanceledOnTouchOutside(false);
                activity.warningDialog.setCancelable(false);

                int width = AdaptScreenUtils.pt2Px(300);
                int height = AdaptScreenUtils.pt2Px(220);
                android.view.WindowManager.LayoutParams attributes = activity.warningDialog.getWindow().getAttributes();
                attributes.width = width;
                attributes.height = height;
                activity.warningDialog.getWindow().setAttributes(attributes);
                // Clears window flag 131072 as the password dialog does, after the debug text
                // field is in the content.
                activity.warningDialog.getWindow().clearFlags(131072);

                // Save gets the edit field, while close gets only the activity.
                debugDialogSave.setOnClickListener(new DebugInfoSaveListener(
                        activity, debugDialogContent));

                debugDialogClose.setOnClickListener(new DebugDialogCloseListener(
                        activity));

                // Listeners follow view ids, not variable names. tv_update_camera_debug gets
                // DialogConfirmListener, tv_update_app_debug ResetConfirmClickListener and
                // tv_update_camera_release RebootClickListener. tv_update_app_release gets
                // CancelDialogClickListener, tv_upload_camera_log CheckNetworkClickListener and
                // tv_ping_tool ShowSettingsClickListener.
                versionDebugApp1.setOnClickListener(new DialogConfirmListener(
                        activity));

                versionDebugServer1.setOnClickListener(new ResetConfirmClickListener(
                        activity));

                versionReleaseDeploy.setOnClickListener(new RebootClickListener(
                        activity));

                versionReleaseServer1.setOnClickListener(new CancelDialogClickListener(
                        activity));

                checkNetwork.setOnClickListener(new CheckNetworkClickListener(
                        activity));

                pingTool.setOnClickListener(new ShowSettingsClickListener(
                        activity));

            } else if (index == 5) {
                // Logo choice uses promptDialog, closing any earlier dialog stored there first.
                if (activity.promptDialog != null) {
                    activity.promptDialog.dismiss();
                    activity.promptDialog = null;
                }
                View logoSelectionContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_switch_logo, null);
                RecyclerView recyclerViewLogo = logoSelectionContentView.findViewById(R.id.rv_logo);
                TextView tvConfirm = logoSelectionContentView.findViewById(R.id.tv_confirm);
                TextView tvCancel = logoSelectionContentView.findViewById(R.id.tv_cancel);

                activity.promptDialog = ViewHelper.createDialog(activity, R.style.Theme_Prompt_Dialog);

                ViewHelper.setSystemUiFlags(activity.promptDialog, 4098);

                activity.promptDialog.show();
                activity.promptDialog.getDelegate().setContentView(logoSelectionContentView);
                activity.promptDialog.setCanceledOnTouchOutside(false);
                activity.promptDialog.setCancelable(false);

                int width = AdaptScreenUtils.pt2Px(300);
                int height = AdaptScreenUtils.pt2Px(216);
                android.view.WindowManager.LayoutParams attributes = activity.promptDialog.getWindow().getAttributes();
                attributes.width = width;
                attributes.height = height;
                activity.promptDialog.getWindow().setAttributes(attributes);

                // Builds one unchecked entry per resource in MainActivity.LOGO_RES_IDS, in that
                // order, so list positions match the saved index.
                ArrayList<ItemState> logoList = new ArrayList<>();
                for (int res : MainActivity.LOGO_RES_IDS) {
                    logoList.add(new ItemState(res, false));
                }

                // The saved logo index is -1 when none was stored. An index at or past the list
                // end is ignored: 12 with 10 logos checks nothing, while 2 checks the third logo.
                int logoGetIndex = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getInt("last_select_supplier_logo", -1);

                if (logoGetIndex != -1 && logoGetIndex < logoList.size()) {
                    logoList.get(logoGetIndex).checked = true;
                }

                LogoAdapter recyclerAdapter = new LogoAdapter(logoList);
                // The callback holds the same list and adapter instances that the grid shows.
                recyclerAdapter.listener = new MachineListCallback(
                        activity, logoList, recyclerAdapter);
                recyclerViewLogo.setAdapter(recyclerAdapter);
                // Logos are laid out four per row.
                recyclerViewLogo.setLayoutManager(new GridLayoutManager(activity, 4));
                // The default animator is cast and its change animations turned off, then removed
                // entirely, so item updates redraw without animation.
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerViewLogo.getItemAnimator();
                animator.setSupportsChangeAnimations(false);

                recyclerViewLogo.setItemAnimator(null);

                // Existing decorations are removed by index before the spacing decoration of 2 is
                // added.
                int decoCount = recyclerViewLogo.getItemDecorationCount();
                for (int i2 = 0; i2 < decoCount; i2++) {
                    recyclerViewLogo.removeItemDecorationAt(i2);

                }
                recyclerViewLogo.addItemDecoration(new UniformSpacingDecoration(2));
                // Scrolls to the saved logo under the same bounds check used for the checkmark.
                if (logoGetIndex != -1 && logoGetIndex < logoList.size()) {
                    recyclerViewLogo.scrollToPosition(logoGetIndex);
                }
                // tv_confirm is wired to PopupCloseClickListener, and tv_cancel to
                // LogoSelectClickListener with the index read when the dialog opened.
                tvConfirm.setOnClickListener(new PopupCloseClickListener(
                        activity));

                tvCancel.setOnClickListener(new LogoSelectClickListener(
                        activity, logoGetIndex));

            }
        }
    }
}
