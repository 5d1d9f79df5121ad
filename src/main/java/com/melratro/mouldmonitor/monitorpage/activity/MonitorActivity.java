/*
 * Runs the monitoring screen for the application's current machine. onCreate takes the machine and
 * machine list from MyApplication, fills the top bar, camera grid and side menu, and attaches
 * listener objects to them that call back into this activity. The public update methods (detect
 * mode, display mode, machine status, run state) let those listeners change shared state through
 * groupLayout, menuBar and topBar. A login dialog checks accounts against UserDb and sets
 * MyApplication.instance.user, and typing or dismissing it restarts the app-wide logout timer.
 * finish undoes the wiring from onCreate before the activity closes.
 */
package com.melratro.mouldmonitor.monitorpage.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;
import com.melratro.mouldmonitor.widget.MyConstraintLayout;

import app.ui.dialog.LoginAccountDialog;
import app.arrange.db.UserDb;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.model.UserAccount;
import app.monitor.callback.BitmapListener;
import app.monitor.callback.ClearDialogListener;
import app.monitor.callback.DetectModeListener;
import app.monitor.callback.DismissListener;
import app.monitor.callback.MonitorLayoutListener2;
import app.monitor.callback.ExitOnConfirmListener;
import app.monitor.callback.GridChangeListener;
import app.monitor.callback.MonitorLayoutListener3;
import app.monitor.callback.MonitorLayoutListener8;
import app.monitor.callback.MenuBarListener1;
import app.monitor.callback.MenuBarListener2;
import app.monitor.callback.MonitorGroupListener;
import app.monitor.callback.RoiResetCallback;
import app.monitor.callback.MonitorLayoutListener5;
import app.monitor.callback.ReportStateTask;
import app.monitor.callback.MonitorTouchListener;
import app.monitor.callback.MonitorLayoutListener4;
import app.monitor.callback.StatusListener;
import app.monitor.callback.MonitorLayoutListener7;
import app.monitor.callback.MonitorLayoutListener1;
import app.monitor.callback.MonitorLayoutListener6;
import app.monitor.callback.ZoomListener;
import app.monitor.model.MenuItemState;
import app.dialog.PromptDialog;
import app.support.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

//这是监控页面,包含固定顶栏和侧边菜单栏的定义和使用,以及使用最外层约束布局,可以确定相机监控区域的尺寸等进行适配

/**
 * @description 主页面的顶部刷新区域、显示画面区域和右侧功能按钮区域组成
 */
public class MonitorActivity extends AppCompatActivity {

    /**
     * Assigned from application.currentConfig in onCreate. updateTopBar, onActivityResult,
     * onResume and finish all dereference it, so none of them may run before onCreate has set it.
     */
    public Machine currentMachine = null;
    /**
     * Every configured machine, including currentMachine. onCreate attaches listeners to the
     * cameras and message clients of every other machine, and finish removes them. Both loops skip
     * the current machine by equals.
     */
    public List<Machine> machines = null;
    public MonitorPageTopBar topBar;//上方刷新区域
    public MonitorPageMenuBar menuBar;//右侧菜单栏
    public MonitorGroupLayout groupLayout;//主页面画面区域
    public MyConstraintLayout rootLayout;//根部多重约束布局
    /**
     * A non-null value means the exit prompt is already open, and onBackPressed will not build a
     * second one while it is set. finish dismisses it and sets it back to null.
     */
    public PromptDialog backPressDialog = null; //返回弹窗
    /**
     * onActivityResult sets this to false each time a launched page returns its result.
     */
    public boolean reloadPending = false;
    // Next detect mode and next display mode worked out by the menu bar's double-tap cycles.
    public static int sResultCode;
    public static int sRequestCode;

    //定义账户登录对话框
    public LoginAccountDialog loginDialog;

    //账户注销监听器
    public MyApplication.LogoutListener logoutListener;

    //获取宽高比对界面重适配
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    /**
     * All three values are computed once, when the activity object is constructed, from the screen
     * size in pixels. getResources reads aspectRatio on every call but never recomputes it.
     */
    public float aspectRatio = screenWidth * 1.0f / screenHeight;

    /**
     * 项目名称更新时刷新顶部刷新区(本页面未注册此接收器)
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this exact action string triggers a refresh, and any other broadcast is
            // ignored.
            if ("ACTION_PROJECT_NAME_UPDATED".equals(intent.getAction())) {
                //更新顶部刷新区信息
                updateTopBar();
            }
        }
    };

    /**
     * 初始化刷新区内容
     */
    public final void updateTopBar() {
        // The camera count decides two values. The top bar's monitor number is the count. The
        // initial enlarged-monitor index is -1 when there are two or more cameras (e.g. 3 cameras
        // give -1) and 0 when there is at most one camera.
        int monitorNum = currentMachine.getCameras().size();
        topBar.setMonitorNum(monitorNum);
        topBar.setIProgramLogic(currentMachine.params.programLogic);
        topBar.setDisplayMode(-1);
        topBar.setWarmMessage(currentMachine.statusPrefix);//获得警告信息
        int initialValue = monitorNum > 1 ? -1 : 0;
        topBar.setShowMaxMonitorIndex(initialValue); //如果相机数大于1则为-1,否则为0
        // Both signal arrays come only from the main camera's monitor state. Other cameras' I/O is
        // not shown here.
        int[] ioSignal = currentMachine.getMainCamera().monitorState.ioInput;
        int[] ioOutput = currentMachine.getMainCamera().monitorState.ioOutput;
        topBar.updateIoSignals(ioSignal, ioOutput);

        // The label is the localized prefix followed by the machine's baseUrl.
        topBar.setMachineID(getString(R.string.btn_back_homepage_tip_top_bar_monitor_page) + currentMachine.baseUrl);
        //刷新显示当前产品名称
        List<String> projNames = currentMachine.params.projectParamGroups;
        // Only the first project group name is shown. If the list is empty or its first entry is
        // an empty string, the label shows "---" instead.
        if (!projNames.isEmpty() && !projNames.get(0).isEmpty()) {
            topBar.setMachineProjName(getString(R.string.btn_back_homepage_tip_top_bar_monitor_page_projname) + projNames.get(0));
        } else {
            topBar.setMachineProjName(getString(R.string.btn_back_homepage_tip_top_bar_monitor_page_projname) + "---");
        }

        // A fresh listener is created on every call and holds a reference to this activity.
        topBar.setOnButtonClickListener(new MonitorActivityButtonListener(this));
    }

    /**
     * The top bar's button listener; the top bar's click handlers reach the activity through it.
     */
    public static class MonitorActivityButtonListener implements MonitorPageTopBar.ButtonClickListener {
        /**
         * The activity that the top bar's click handlers act on.
         */
        public final MonitorActivity activity;

        public MonitorActivityButtonListener(MonitorActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * 显示登录对话框
     */
    public void showLoginDialog(String message, int accountMode) {//accountMode 用来指定登录对话框中账号输入区域的模式(0/1)
        //关闭已有对话框后重新显示
        if (loginDialog != null) {
            // The old dialog is dismissed and released before a new one is built, so at most one
            // login dialog is referenced by this field at any time.
            loginDialog.dismiss();
            loginDialog = null;
        }
        //实例化并设置对话框的样式
        loginDialog = new LoginAccountDialog(this, R.style.Theme_Prompt_Dialog);
        // The caller's message becomes the dialog title.
        loginDialog.titleView.setText(message);
        //开始设置用户账号表的数据展示
        UserDb userDb = UserDb.getInstance(this);
        List<UserAccount> accounts = userDb.queryAllByLastLogin();
        // 从accounts列表中移除管理员账号和服务账号
        List<UserAccount> adminAccount = new ArrayList<>();
        // Admin and service accounts are hidden from the selectable list in two passes. Matches
        // are first collected, then removed in a second loop, because removing from the list
        // inside its own for-each loop would throw ConcurrentModificationException.
        for (UserAccount i : accounts){

            if("admin".equals(i.account) || "vendorservice".equals(i.account)) {
                adminAccount.add(i);
            }
        }
        for (UserAccount i:adminAccount){
            accounts.remove(i);
        }
        //设置账号
        loginDialog.accounts = accounts;
        // 设置完账号再进行处理的逻辑操作
        if (accountMode == 1) {
            loginDialog.setAccountMode(accountMode);
        }
        //设置上次登录的账号内容
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The last operator account saved by a mode-1 login, or "" when none was ever saved. In
        // mode 1 it is also put into the account field.
        String operator = sharedPreferences.getString("last_login_operator_account", "");
        loginDialog.selectedAccount = operator;

        if (accountMode == 1) {
            loginDialog.accountInput.setText(operator);
        }
        //显示对话框
        loginDialog.show();
        //对登录对话框的关闭事件设置监听器
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The identity check stops a late dismiss callback from an earlier dialog from
                // nulling out the dialog that replaced it.
                if (loginDialog == dialogInterface) {
                    loginDialog = null;
                }
                MyApplication application = MyApplication.instance;
                // Every dismissal restarts the logout timer, whether the login succeeded or was
                // cancelled.
                application.startLogoutTimer();
            }
        });

        //设置登录对话框的监听器
        loginDialog.listener = new LoginAccountDialog.LoginListener() {
            @Override
            public void onCancel() {
                // The keyboard is hidden before dismissing so the soft keyboard does not stay on
                // screen over the monitor page.
                loginDialog.hideKeyboard();
                loginDialog.dismiss();
            }

            @Override
            public void onConfirm(int mode, String account, String password) {
                // The confirm button and the keyboard Done action both go through performLogin
                // with the same arguments.
                performLogin(MonitorActivity.this, loginDialog, mode, account, password);
            }

            @Override
            public void onModify(int mode, String account, String password) {
            }
        };
        //设置输入框的监听器
        // 监听密码输入框的输入变化
        loginDialog.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 重置注销定时器
                MyApplication application = MyApplication.instance;
                // Each edit of the password counts as user activity and restarts the logout timer.
                application.startLogoutTimer();
            }
        });
        // 监听密码输入框的完成动作
        loginDialog.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the mode is read from the dialog at the time of the key press instead
                // of from the method parameter. Returning false lets the input method go on with
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    int accountMode = loginDialog.accountMode;
                    String account = loginDialog.accountInput.getText().toString();
                    String password = loginDialog.passwordInput.getText().toString();
                    performLogin(MonitorActivity.this, loginDialog, accountMode, account, password);
                }
                return false;
            }
        });
        loginDialog.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 重置注销定时器
                MyApplication application = MyApplication.instance;
                // Edits to the account field restart the logout timer, the same way password edits
                // do.
                application.startLogoutTimer();
            }
        });

        loginDialog.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Account hints are only checked in mode 1, where the account is typed. They are
                // checked only when the field loses focus.
                if (loginDialog.accountMode != 1) return;
                if (!hasFocus) {
                    String account = loginDialog.accountInput.getText().toString();
                    if (account.length() == 0) {
                        String tip = getString(R.string.tv_account_hint_enter_account_login_dialog);
                        loginDialog.accountHintView.setText(tip);
                    } else if (!account.equals("vendorservice")) {
                        // The service account is excluded from this lookup because performLogin
                        // builds it in memory and never stores it in UserDb. Any other non-empty
                        // name that has no row shows the not-exist hint.
                        UserAccount user = UserDb.getInstance(MonitorActivity.this).queryByAccount(account);
                        if (user == null) {
                            String tip = getString(R.string.tv_account_hint_user_not_exist_login_dialog);
                            loginDialog.accountHintView.setText(tip);
                        }
                    }
                }
            }
        });
    }

    /**
     * 登录事件处理函数
     *
     * @param accountMode 账号输入方式
     * @param account     账号
     * @param password    代表登录弹窗输入的用户密码
     */
    public static void performLogin(MonitorActivity activity, LoginAccountDialog loginDialog, int accountMode, String account, String password) {
        // Validation runs in a fixed order. An empty account is reported first, then an empty
        // password. Each failure only sets a hint text and returns, leaving the global user and
        // preferences untouched.
        if (account.length() == 0) {
            String tip = activity.getString(R.string.tv_account_hint_enter_account_login_dialog);
            loginDialog.accountHintView.setText(tip);
            return;
        }
        if (password.length() == 0) {
            String tip = activity.getString(R.string.tv_password_hint_enter_password_login_dialog);
            loginDialog.passwordHintView.setText(tip);
            return;
        }
        UserAccount user = null;
        // In mode 0 the typed account is not used for the lookup. The "admin" row is always the
        // one fetched and checked.
        if (accountMode == 0) {
            UserDb userDb = UserDb.getInstance(activity);
            user = userDb.queryByAccount("admin");//根据账号检查是否存在
            if (user == null) {
                // This is the first-run path, when no admin row exists yet. Only the built-in
                // admin password is accepted. It creates an admin record with type 0 and stores it
                // before logging in.
                if (password.equals("<ADMIN_DEFAULT_PASSWORD>")) {
                    user = new UserAccount();
                    user.account = "admin";
                    user.password = "<ADMIN_DEFAULT_PASSWORD>";
                    user.name = activity.getResources().getString(R.string.tv_admin_login_user);
                    user.type = 0;
                    // The email field receives the login time, formatted as yyyy/MM/dd HH:mm:ss.
                    user.email = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

                    try {
                        JSONObject object = new JSONObject();
                        // Permissions are parsed from an empty JSON object, which serializes as
                        // "{}".
                        user.parsePermissions(object.toString());
                        long result = userDb.insert(user);
                        // An insert result of 0 or less is turned into an exception. The catch
                        // block then shows the failure hint and returns before the user is set
                        // globally.
                        if (result <= 0) {
                            throw new Exception("数据库插入失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String tip = activity.getString(R.string.tv_password_hint_login_failure_login_dialog);
                        loginDialog.passwordHintView.setText(tip);
                        return;
                    }

                    //登录成功,传递用户到全局作用域
                    MyApplication.instance.user = user;//user设为登陆的用户,然后更新上次登陆的用户名
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                    // Admin logins write only last_login_account, so the operator prefill used by
                    // mode 1 keeps its previous value.
                    pref.edit().putString("last_login_account", "admin").apply();
                    loginDialog.hideKeyboard();
                    loginDialog.dismiss();
                    String msg = activity.getString(R.string.tv_message_Login_successful_info_ToastUtil);
                    ToastUtil.showToast(activity, msg);
                    return;
                } else {
                    //密码输错
                    String tip = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                    loginDialog.passwordHintView.setText(tip);
                    return;
                }

            } else if (password.equals(user.password)) {
                MyApplication.instance.user = user;//user设为登陆的用户,然后更新上次登陆的用户名
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                pref.edit().putString("last_login_account", "admin").apply();
                loginDialog.hideKeyboard();
                loginDialog.dismiss();
                String msg = activity.getString(R.string.tv_message_Login_successful_info_ToastUtil);
                ToastUtil.showToast(activity, msg);
                return;
            } else {
                String tip = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                loginDialog.passwordHintView.setText(tip);
                return;
            }
        }
        else if (accountMode == 1) {
            //服务账号登录
            if (account.equals("vendorservice")) {
                // The service account never touches UserDb. A matching password builds a type-2
                // user in memory. The account is saved under both preference keys, so the next
                // mode-1 dialog prefills it.
                if (password.equals("<SERVICE_ACCOUNT_PASSWORD>")) {
                    user = new UserAccount();
                    user.account = "vendorservice";
                    user.name = "vendorservice";
                    user.password = "<SERVICE_ACCOUNT_PASSWORD>";
                    user.type = 2;
                    JSONObject object = new JSONObject();
                    user.parsePermissions(object.toString());

                    MyApplication.instance.user = user;//user设为登陆的用户,然后更新上次登陆的用户名

                    String account1 = user.account;
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                    pref.edit().putString("last_login_account", account1).apply();
                    // The same default preferences are fetched again. Both keys end up in the same
                    // preference file.
                    pref = PreferenceManager.getDefaultSharedPreferences(activity);
                    pref.edit().putString("last_login_operator_account", account1).apply();
                    loginDialog.hideKeyboard();
                    loginDialog.dismiss();
                    String msg = activity.getString(R.string.tv_message_Login_successful_info_ToastUtil);
                    ToastUtil.showToast(activity, msg);

                    return;
                } else {
                    String tip = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                    loginDialog.passwordHintView.setText(tip);
                    return;
                }
            }

            // Ordinary operator accounts are looked up by the exact typed name.
            UserDb userDb = UserDb.getInstance(activity);
            user = userDb.queryByAccount(account);
            //如果账号不存在
            if (user == null) {
                String tip = activity.getString(R.string.tv_account_hint_user_not_exist_login_dialog);
                loginDialog.accountHintView.setText(tip);
                return;
            }
            //如果输入的密码正确
            if (password.equals(user.password)) {
                // On a correct password, the login time is written into the email field and saved
                // with update. The user only becomes current if that update changes at least one
                // row. Otherwise the login-failure hint is shown, even though the password
                // matched.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                user.email = format.format(new Date());

                String tip;
                if (userDb.update(user) > 0) {
                    MyApplication.instance.user = user;//user设为登陆的用户,然后更新上次登陆的用户名
                    String account1 = user.account;
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                    pref.edit().putString("last_login_account", account1).apply();
                    pref = PreferenceManager.getDefaultSharedPreferences(activity);
                    pref.edit().putString("last_login_operator_account", account1).apply();
                    loginDialog.hideKeyboard();
                    loginDialog.dismiss();
                    String msg = activity.getString(R.string.tv_message_Login_successful_info_ToastUtil);
                    ToastUtil.showToast(activity, msg);
                    return;
                } else {
                    tip = activity.getString(R.string.tv_password_hint_login_failure_login_dialog);
                    loginDialog.passwordHintView.setText(tip);
                    return;
                }
            } else {
                //密码错误
                String tip = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                // A wrong password only sets the hint. An accountMode other than 0 or 1 returns
                // without doing anything.
                loginDialog.passwordHintView.setText(tip);
            }
        }
    }

    /**
     * 更新运行模式
     *
     * @param newMode 运行模式
     */
    public void updateDetectMode(int newMode) {
        // Handles detect modes 0 to 3. A value equal to the current mode, or outside 0 to 3,
        // changes nothing.
        int oldMode = groupLayout.getDetectMode();
        if (newMode == oldMode) return; //如果切换的模式是当前模式则直接返回
        // Modes 0 and 2 both need the template to be enabled. Without it, showNotOpenDialog is
        // shown and the old mode stays.
        if (newMode == 0) {
            if (!groupLayout.isTemplateEnabled()) {
                groupLayout.showNotOpenDialog();
                return;
            }
            groupLayout.changeDetectMode(0);
        } else if (newMode == 1) {
            // Modes 1 and 3 need an ROI redraw in one case: display mode 0 with both template and
            // ROI enabled. The redraw is posted to the main looper 100 ms after the mode change,
            // so it runs after the layout has handled the switch.
            if (groupLayout.getDisplayMode() == 0) {
                //切换后延迟刷新ROI
                if (groupLayout.isTemplateEnabled() && groupLayout.isRoiEnabled()) {
                    groupLayout.changeDetectMode(1);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MonitorGroupLayout.refreshDrawRoi(groupLayout);
                        }
                    }, 100);
                } else {
                    groupLayout.changeDetectMode(1);
                }
            } else groupLayout.changeDetectMode(1);
        } else if (newMode == 2) {
            if (!groupLayout.isTemplateEnabled()) {
                groupLayout.showNotOpenDialog();
                return;
            }
            // Modes 2 and 3 go through applyDetectMode, while modes 0 and 1 use changeDetectMode.
            groupLayout.applyDetectMode(2);
        } else if (newMode == 3) {
            //切换后延迟刷新ROI
            if (groupLayout.getDisplayMode() == 0) {
                // The same delayed ROI redraw as for mode 1, applied after mode 3 is set.
                if (groupLayout.isTemplateEnabled() && groupLayout.isRoiEnabled()) {
                    groupLayout.applyDetectMode(3);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MonitorGroupLayout.refreshDrawRoi(groupLayout);
                        }
                    }, 100);
                } else {
                    groupLayout.applyDetectMode(3);
                }
            } else groupLayout.applyDetectMode(3);
        }
    }

    /**
     * 更新显示画面模式
     *
     * @param newMode 选中的模式
     */
    public void updateDisplayMode(int newMode) {
        //获取当前画面显示模式
        int oldDisplayMode = groupLayout.getDisplayMode();
        // Switching to display mode 0 needs a selected camera. Any other target display mode is
        // applied directly.
        if (newMode == oldDisplayMode) return; //模式未变则直接返回
        if (newMode == 0) {
            // An index of -1 means no camera is chosen. updateTopBar starts at -1 whenever there
            // are two or more cameras. In that case the select-camera dialog opens and the display
            // mode stays as it was.
            int selectedCameraCode = groupLayout.getShowMaxMonitorIndex();
            if (selectedCameraCode == -1) {
                //未选中相机时弹出选择相机对话框
                groupLayout.showSelectCameraDialog();
                return;
            }
            //获取当前的检测模式
            int oldDetectMode = groupLayout.getDetectMode();
            if (oldDetectMode == 0) {
                groupLayout.changeDisplayMode(newMode);
            } else if (oldDetectMode == 1) {
                // With template and ROI enabled, detect mode 1 is first dropped to 0, and 3 is
                // first dropped to 2, before the display mode changes. Detect modes 0 and 2 switch
                // straight away.
                if (groupLayout.isTemplateEnabled() && groupLayout.isRoiEnabled()) {
                    // 先切换检测模式再切换显示模式
                    groupLayout.changeDetectMode(0);
                    groupLayout.changeDisplayMode(newMode);
                } else {
                    groupLayout.changeDisplayMode(newMode);
                }
            } else if (oldDetectMode == 2) {
                groupLayout.changeDisplayMode(newMode);
            } else if (oldDetectMode == 3) {
                if (groupLayout.isTemplateEnabled() && groupLayout.isRoiEnabled()) {
                    groupLayout.changeDetectMode(2);
                    groupLayout.changeDisplayMode(newMode);
                } else {
                    groupLayout.changeDisplayMode(newMode);
                }
            }
        } else {
            // Display modes other than 0 are applied whatever the current detect mode is.
            groupLayout.changeDisplayMode(newMode);
        }
    }

    /**
     * 更新结果判定状态
     *
     * @param machine 机器
     */
    public final void updateMachineStatus(Machine machine) {
        // The cached stateCode and selectedIndex are compared with fresh values from the machine.
        int oldState=machine.stateCode;
        int newState = machine.getMachineState();
        int oldCode=machine.selectedIndex;
        int newCode=machine.getMainCameraCode();
        // The method returns early when both the state and the main camera code are unchanged. The
        // new state and its description are stored only when something differs.
        if(oldState == newState && oldCode ==newCode)return;
        machine.getStatusText();
        String statusType = machine.getStateDescription();
        machine.stateCode=newState;
        machine.lastMessage=statusType;

        machine.lastMessage = statusType;
        //由状态-4切换到-2~7之间的状态时,比较各相机程序版本并为其余相机上报状态
        if(oldState==-4&&(newState>=-2&&newState<=7)){
            // Version checks and state reports happen only on a move from -4 into the range -2 to
            // 7, inclusive. For example, -4 to 0 triggers them, while -4 to -3 and -2 to 0 do not.
            List<String> logParams=new ArrayList<>();
            for(SmartMonitor session:machine.getCameras()){
                logParams.add(session.programVersion);
            }
            // saving becomes true when the cameras' program versions do not all match.
            machine.saving =!app.camera.util.CameraUtils.allVersionsMatch(logParams);

            // When nobody is logged in, the reports carry "" as the account.
            String account = MyApplication.instance.user!=null?MyApplication.instance.user.account:"";
            Machine.DetectParams params = machine.params;
            for(SmartMonitor session:machine.getCameras()){
                // The main camera is skipped. Each other camera gets its own ReportStateTask,
                // queued on MyApplication.executor.
                if(session.equals(machine.getMainCamera()))continue;
                ReportStateTask task = new ReportStateTask(this,params,session,account);
                MyApplication.executor.execute(task);
            }
        }
    }

    /**
     * 根据运行状态更新菜单栏和顶部刷新区
     *
     * @param newRunState 运行状态码
     */
    public final void updateRunState(int newRunState) {
        // Only code 7 counts as stopped. Every other code, negative ones included, counts as
        // detecting.
        boolean newStartDetect = newRunState != 7;//状态码为7时为停止检测
        // The menu is touched only when the detecting flag actually flips.
        if (newStartDetect != menuBar.startDetect) {
            menuBar.setStartDetect(newStartDetect);
            // The start/stop item's icon and title are rewritten only when the menu's displayMode
            // is -1. In other display modes only the flag is updated.
            if (menuBar.displayMode == -1) {
                //从大到小遍历菜单项
                for (int i = menuBar.menuItems.size() - 1; i >= 0; --i) {
                    MenuItemState state = menuBar.menuItems.get(i);
                    if (state.value == 5) {//开始/停止检测菜单项
                        if (menuBar.startDetect) {
                            state.icon = R.drawable.ic_pause_detect_selector;
                            state.title = menuBar.menuContext.getString(R.string.tv_switch_run_state_stop_menu_bar_monitor_page);
                        } else {
                            state.icon = R.drawable.ic_start_detect_selector;
                            state.title = menuBar.menuContext.getString(R.string.tv_switch_run_state_start_menu_bar_monitor_page);
                        }
                        menuBar.menuAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
        // Codes -6, -2 and -3 close the secondary menu, the warning message and any open login
        // dialog.
        if (newRunState == -6 || newRunState == -2 || newRunState == -3) {
            //关闭二级菜单、警告信息和登录对话框
            menuBar.dismissSecMenu();
            topBar.dismissWarnMessage();
            if (loginDialog != null) {
                loginDialog.dismiss();
                loginDialog = null;
            }
        }
    }

    @Override
    public Resources getResources() {
        // The design height depends on the aspect ratio. Above 16:9, for example 2400x1080 (ratio
        // 2.22), it is 360. From 16:10 to 16:9 inclusive, for example 1920x1080 or 1280x800, it is
        // 420.
        if (aspectRatio > 16.0f / 9.0f) {
            //宽高比大于16:9时按360适配高度
            return AdaptScreenUtils.adaptHeight(super.getResources(), 360);
        } else if (aspectRatio <= 16.0f / 9.0f && aspectRatio >= 16.0f / 10.0f) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 420);
        } else {
            // Narrower than 16:10, the design height is scaled from a 16:9 band. For 1280x1024:
            // tempScreenHeight = 1024 - (int)(1024 - 720) = 720, heightRatio = 720/1024 =
            // 0.703125, and designHeight = 360/0.703125 = 512.
            int tempScreenHeight = screenHeight - (int) (screenHeight - screenWidth * 9.0f / 16.0f);
            float heightRatio = tempScreenHeight * 1.0f / screenHeight;
            float designHeight = 360 / heightRatio;
            int designHeightPx = (int) (designHeight * 1.0f);
            //根据高度比例动态设定适配值
            return AdaptScreenUtils.adaptHeight(super.getResources(), designHeightPx);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base implementation runs before the result is handled.
        super.onActivityResult(requestCode, resultCode, data);
        //返回结果要求关闭本页面时结束
        if (resultCode == RESULT_OK && data!=null && data.hasExtra("inline_action")) {
            String action = data.getStringExtra("inline_action");
            if (action != null && action.equals("close_monitor_activity")) {
                finish();
            }
        }

        // Every returning page triggers a full refresh from currentMachine: I/O signals, duty
        // cycle, the product-detect switch, the area menu, and ROI display.
        reloadPending =false;
        //根据各种状态刷新画面
        //刷新输入输出信号
        SmartMonitor.MonitorState variableState = currentMachine.getMainCamera().monitorState;
        // Signals and duty cycle are read from the main camera only.
        topBar.updateIoSignals(variableState.ioInput, variableState.ioOutput);
        topBar.setDutyCycle(variableState.dutyCycle);

        Machine.DetectParams params = currentMachine.params;

        boolean productDetectAction = params.productDetectAction;
        menuBar.setOpenProductDetect(productDetectAction);
        // programLogic 2 selects the dual-table area menu, and any other value selects the normal
        // one. onCreate makes the same choice, so the menu matches params after the return.
        if (params.programLogic != 2) {
            menuBar.buildAreaSetMenu();
        } else {
            menuBar.buildDualTableAreaSetMenu();
        }
        boolean realtimeDispRoi = params.realtimeDispRoi;
        // The realtime ROI display flag is passed to the camera grid.
        groupLayout.setRealtimeDisplayROIArray(realtimeDispRoi);//实时画面ROI显示
    }

    @Override
    public void onBackPressed() {
        // The prompt is built only when none is open. While backPressDialog is set, further back
        // presses do nothing.
        if (backPressDialog == null) {
            PromptDialog.Builder mpd = new PromptDialog.Builder(MonitorActivity.this);
            String title = getString(R.string.tv_title_operation_reminder);
            mpd.titleView.setText(title);//这里设定为操作提示
            String string = getString(R.string.tv_message_return_home_page_dialog);
            mpd.tipsView.setText(string);
            mpd.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
            //对返回时弹窗中的取消和确定按钮赋值
            String regret = getString(R.string.btn_cancel);
            mpd.setNegativeButton(regret, getColor(R.color.gray_text), new ClearDialogListener(this));
            // Cancel is shown in gray and confirm in red. Each listener gets this activity as its
            // argument.
            mpd.setPositiveButton(getString(R.string.btn_confirm), getColor(R.color.red_text),new ExitOnConfirmListener(this));
            backPressDialog = mpd.create();
            // Touching outside does not close the prompt, so the user must pick one of the two
            // buttons.
            backPressDialog.setCanceledOnTouchOutside(false);
            backPressDialog.setOnDismissListener(new DismissListener(this));
            backPressDialog.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏时也显示
        Window window = getWindow();
        // This flag lets the page show over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        //加载布局
        setContentView(R.layout.activity_monitor_cons);
        //沉浸式隐藏导航栏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //顶部刷新区
        topBar = findViewById(R.id.mpt_top_bar);
        //右侧菜单栏
        menuBar = findViewById(R.id.mpmb_right_bar);
        //画面显示区内容
        groupLayout = findViewById(R.id.mpl_group_layout);
        //最外侧约束布局
        rootLayout = findViewById(R.id.cl_root_view);
        //加载OpenCV库
        OpenCVLoader.initDebug();

        //获取当前机器
        MyApplication application = (MyApplication) getApplication();
        // currentMachine must be set here, before updateTopBar and groupLayout.initWithConfig read
        // it.
        currentMachine = application.currentConfig;
        //获取所有机器
        machines = application.configs;
        updateTopBar();

        //初始化画面区域
        groupLayout.initWithConfig(currentMachine);
        // The listeners are attached only after initWithConfig has set up the grid for this
        // machine.
        groupLayout.setOnReceiveMainMonitorRunStateListener(new MonitorLayoutListener8(this));//设置接收主相机运行状态的监听器
        groupLayout.setOnShowMaxMonitorChangedListener(new MonitorGroupListener(this));//设置显示最大监视器更改监听器
        groupLayout.setOnDisplayPictureInfoChangedListener(new GridChangeListener(this));//设置显示图片信息更改监听器
        groupLayout.setOnTemplatePixelInfoChangedListener(new MonitorLayoutListener1(this));//设置模板像素信息更改监听器
        groupLayout.setOnDisplayModeChangedListener(new MonitorLayoutListener2(this));//设置显示模式更改监听器
        groupLayout.setOnDetectModeChangedListener(new DetectModeListener(this));//设置检测模式更改监听器
        groupLayout.setOnMachineStateChangedListener(new MonitorLayoutListener3(this));//设置机器状态更改监听器
        groupLayout.setOnROIDrawStatusChangedListener(new MonitorLayoutListener4(this));//设置ROI状态改变监听器
        groupLayout.setOnReceiveNGResultOnRealtimeModeListener(new MonitorLayoutListener5(this));//设置在实时模式下收到 NG 结果的监听器
        groupLayout.setOnWarmMessageChangedListener(new MonitorLayoutListener6(this));//设置 warn message 变化
        groupLayout.setOnSystemParamsUpdatedListener(new MonitorLayoutListener7(this));//设置系统参数更新监听器

        Machine.DetectParams params = currentMachine.params;
        //1.产品检测开关
        boolean productDetectAction = params.productDetectAction;
        menuBar.setOpenProductDetect(productDetectAction);
        //2.开始检测状态
        boolean startDetect = currentMachine.isMonitorActive();
        // The menu starts with the detecting state from the machine and displayMode -1. That is
        // the state in which updateRunState rewrites the start/stop item.
        menuBar.setStartDetect(startDetect);
        menuBar.setDisplayMode(-1);
        // The choice between the normal and dual-table area menu is the same as in
        // onActivityResult.
        if (params.programLogic != 2) {
            menuBar.buildAreaSetMenu();
        } else {
            menuBar.buildDualTableAreaSetMenu();
        }

        //3.菜单栏按钮点击事件
        menuBar.setOnButtonClickListener(new MenuBarListener1(this));//设置菜单单击事件监听器
        menuBar.setOnButtonDoubleClickListener(new MenuBarListener2(this));//设置菜单双击事件监听器
        // The menu bar gets the current machine through setInjectMachine.
        menuBar.setInjectMachine(currentMachine);

        //为其他机器的相机和通讯设置监听器
        for (Machine machine : machines) {
            // Cameras and message clients of the other machines are wired so this page receives
            // their events. finish clears these exact fields again.
            if(machine.equals(currentMachine))continue;
            for (ItemWrapper item : machine.slots) {
                if(item.target instanceof SmartMonitor){
                    SmartMonitor session=(SmartMonitor) item.target;
                    // Each camera's frameListener is set to its owning machine. Its markers,
                    // session handle and taken-account pair are reset before a status listener is
                    // attached.
                    session.frameListener=machine;
                    session.closing=false;
                    session.doTakenAccounts = new String[]{"",""};
                    session.statusMarker=null;
                    session.resultMarker =null;
                    session.sessionHandle=null;
                    session.setRunStateListener(new StatusListener(this,session));
                    // Only cameras that are already running get a frame callback.
                    if(session.running){
                        session.frameCallback = new BitmapListener(this,session);
                    }
                }
                else if(item.target instanceof MessageClient){
                    MessageClient msg=(MessageClient) item.target;
                    // Message clients get a ZoomListener tied to this activity.
                    msg.listener = new ZoomListener(this,msg);
                }
            }
        }

        //注册账户注销监听器
        logoutListener = new RoiResetCallback(this);
        // The logout listener is added to the application-wide list, and finish removes this same
        // instance.
        MyApplication.instance.logoutListeners.add(logoutListener);
        // Storage permissions are checked last, after the screen is fully wired.
        verifyStoragePermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The logout timer is stopped while the page is paused. onResume starts it again.
        MyApplication application = MyApplication.instance;
        application.cancelLogoutTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume creates a new MonitorTouchListener and registers it with the global input
        // registry.
        MonitorTouchListener task = new MonitorTouchListener(this);
        common.input.events.InputListenerRegistry.instance.register(task);
        //刷新显示当前产品名称
        List<String> projGroups = currentMachine.params.projectParamGroups;
        // Uses the first project group name, or "---" when there are none, and updates the label
        // only when it differs.
        String projName = projGroups.isEmpty() ? "---" : projGroups.get(0);
        if (!projName.equals(topBar.getMachineProjName())) {
            topBar.setMachineProjName(getString(R.string.btn_back_homepage_tip_top_bar_monitor_page_projname) + projName);
        }
        MyApplication application = MyApplication.instance;
        // Coming back to the page restarts the logout countdown.
        application.startLogoutTimer();
    }

    @Override
    public void finish() {
        //关闭对话框
        if(loginDialog !=null)loginDialog.dismiss();
        // The back-press prompt is dismissed and its field cleared, so no window is left attached
        // to the closing activity.
        if(backPressDialog!=null){
            backPressDialog.dismiss();
            backPressDialog=null;
        }
        //关闭二级菜单和警告信息

        menuBar.dismissSecMenu();
        // The secondary menu and the warning message are closed before the grid is torn down.
        topBar.dismissWarnMessage();

        //释放画面区域的监听器、定时任务和画面资源
        MonitorGroupLayout layout = groupLayout;
        // Status listeners and markers are removed from every camera in the grid. The main
        // monitor's frame callback and the sub monitor's listener are cleared too.
        for (SmartMonitor session : layout.smartMonitors) {
            session.setRunStateListener(null);
        }
        for (SmartMonitor session : layout.smartMonitors) {
            session.statusMarker = null;
            session.resultMarker = null;
        }
        layout.mainMonitor.frameCallback = null;
        MessageClient client = layout.subMonitor;
        if (client != null) {
            client.listener = null;
        }
        // Playback is stopped for the first monitorCount stream views.
        for (int i = 0; i < layout.monitorCount; i++) {
            layout.monitorViews[i].getStreamView().stopPlay();
        }
        TimerTask refreshTask = layout.heartbeatTask;
        // The heartbeat task is cancelled and its field cleared before the streams, detection and
        // tasks are released.
        if (refreshTask != null) {
            refreshTask.cancel();
            layout.heartbeatTask = null;
        }
        layout.releaseStreams();
        layout.releaseDetection();
        layout.releaseTasks();
        // The grid's timer is cancelled last. A cancelled java.util.Timer accepts no new tasks.
        layout.timer.cancel();

        //移除注销监听器
        if(logoutListener!=null){
            MyApplication application = MyApplication.instance;
            // Removes the same listener instance that onCreate added.
            application.logoutListeners.remove(logoutListener);
        }
        // The current machine's fileNames are reset to two empty entries.
        currentMachine.fileNames = new String[]{"",""};
        for (Machine machine:machines) {
            // This mirrors the wiring loop in onCreate. The other machines' cameras and clients
            // lose the listeners, markers and handles set there.
            if(machine.equals(currentMachine))continue;
            for (ItemWrapper item:machine.slots){
                if(item.target instanceof SmartMonitor){
                    SmartMonitor session=(SmartMonitor)item.target;
                    session.statusMarker=null;
                    session.resultMarker=null;
                    session.setRunStateListener(null);
                    session.sessionHandle=null;
                    if(session.running){
                        session.frameCallback=null;
                    }
                }
                else if(item.target instanceof MessageClient){
                    MessageClient msg=(MessageClient) item.target;
                    msg.listener = null;
                }
            }
        }
        // super.finish runs only after all of the teardown above.
        super.finish();
    }

    /**
     * Both storage permissions are requested together in one request.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 存储权限的请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 123;

    private void verifyStoragePermissions() {
        // 检查写入权限和读取权限的状态
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A request is made if either permission is missing. Its result comes back under request
        // code 123.
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // 如果有任何一个权限未被授予，则进行请求
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(MonitorActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
