/*
 * Hosts the system configuration screen. A vertical ViewPager2 holds eight setting pages, and a
 * top bar and a left bar are wired to listener objects. Every page works on the machine config
 * object held by MyApplication. On creation the activity snapshots the detection parameters and
 * each camera's parameters through a JSON round trip, so saving can compare and write them back.
 * loadSystemParams and saveSettings run network work on the application's executor, then post UI
 * work back with runOnUiThread, each posted block first checking isFinishing. The dialog fields
 * are shared state that finish dismisses and clears, and the login dialog checks credentials
 * against UserDb and restarts the application's auto-logout timer.
 */
package com.melratro.mouldmonitor.systemsetpage.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigLeftBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;
import com.melratro.mouldmonitor.widget.MyConstraintLayout;

import app.ui.dialog.LoginAccountDialog;
import app.arrange.db.UserDb;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.common.util.BoolHolder;
import app.dialog.LoadingDialog;
import app.dialog.PromptDialog;
import app.support.ToastUtil;
import app.fragment.adapter.PageStateAdapter;
import app.systemset.listener.AdvanceFunctionFragment;
import app.systemset.listener.AdvanceParameterFragment;
import app.systemset.listener.AdvancedSettingsFragment;
import app.systemset.listener.CameraParamPage;
import app.systemset.listener.IOParameterFragment;
import app.systemset.listener.IoFunctionFragment;
import app.systemset.listener.SystemFunctionFragment;
import app.systemset.listener.SystemParameterFragment;
import systemset.listener.AdvancedSettingsFragmentListener;
import systemset.listener.CameraParameterFragmentListener;
import systemset.listener.CancelClickListener;
import systemset.listener.ConfigItemListener;
import systemset.listener.ConfigLoadTask;
import systemset.listener.ConfirmClickListener;
import systemset.listener.DialogPositiveListener;
import systemset.listener.IoFunctionFragmentListener;
import systemset.listener.IoParameterFragmentListener;
import systemset.listener.ItemCallbackListener;
import systemset.listener.LeftBarListener;
import systemset.listener.LoadingDialogDismissListener;
import systemset.listener.NoOpClickListener;
import systemset.listener.PageChangeListener;
import systemset.listener.ParamErrorDialogDismissListener;
import systemset.listener.ParamListener;
import systemset.listener.PressTouchListener;
import systemset.listener.SaveClickListener;
import systemset.listener.SaveConfirmDialogDismissListener;
import systemset.listener.SaveErrorDialogDismissListener;
import systemset.listener.SystemFunctionFragmentListener;
import systemset.listener.TopBarListener;
import app.ui.helper.ViewHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemSetActivity extends AppCompatActivity {
    public MyConstraintLayout rootView;//根布局容器
    public SystemConfigTopBar systemConfigTopBar; //系统配置页面顶部选项布局
    public SystemConfigLeftBar systemConfigLeftBar;//系统配置页面左侧选项布局
    /**
     * Read once when the activity object is constructed, so a later rotation or resize does not
     * change these values. screenRatio is width over height, for example 2400x1080 gives about
     * 2.22, and getResources picks its adaptation base from it.
     */
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    public float screenRatio = screenWidth * 1.0f / screenHeight;
    /**
     * Default for the CONFIG_FLAG intent extra, so with no extra the pager opens at position 0,
     * the system parameter page.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index into fragments of the page shown on open. refreshCurrentFragment indexes fragments
     * with it directly, so it must lie in 0..7.
     */
    public int configFlag;
    public ViewPager2 fragmentPager;  //页面切换容器ViewPager
    /**
     * List order equals pager position, so the order of the add calls in onCreate fixes which
     * CONFIG_FLAG value opens which page.
     */
    public List<Fragment> fragments = new ArrayList<>(); //各个页面Fragment集合
    public PageStateAdapter pagerAdapter; //本Activity中的Fragment适配器
    /**
     * Same object as MyApplication.currentConfig, not a copy, so changes through it are seen by
     * the rest of the app.
     */
    public Machine systemParamSet; //系统参数集合对象
    public MonitorGroupLayout monitorGroupLayout; // 窗口布局
    public MonitorPageTopBar monitorTopBar;// Monitor页面顶部
    /**
     * Independent copy of the detection parameters taken in onCreate. saveSystemParams assigns it
     * back into systemParamSet.params.
     */
    public Machine.DetectParams systemParamsData; // 系统参数拷贝
    /**
     * Snapshot of each camera's parameters taken in onCreate. saveSystemParams compares its JSON
     * text with the live parameters to decide which cameras get a request.
     */
    public Map<SmartMonitor, SmartMonitor.CameraParams> configMap = new HashMap<>(); // 对相机参数拷贝，用于退出保存相机时判断是否有修改
    public LoginAccountDialog loginDialog; // 登录对话框
    public LoadingDialog loadingDialog; //保存系统参数等待加载对话框
    public PromptDialog saveConfirmDialog; // 退出页面确认是否保存对话框
    public PromptDialog paramErrorDialog; // 加载系统参数失败提示对话框
    public PromptDialog saveErrorDialog;  // 保存系统参数失败提示对话框
    /**
     * Written on an executor thread in loadSystemParams, and volatile so other threads see the
     * write. It becomes true only after a successful read and is never reset here.
     */
    public volatile boolean loaded = false; // 是否加载完成过系统参数


//Activity创建（onCreate）--> Activity启动（onStart）--> Activity可用（onResume）--> Activity暂停（onPause）--> Activity可用（onResume）--> Activity停止（onStop）--> Activity销毁（onDestroy）--- 暂停界面保存数据[onSaveInstanceState()]

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the window flags and content view come first, then the view lookups,
        // then the parameter copies, and the adapter is attached before the pager is moved to the
        // requested page.
        super.onCreate(savedInstanceState);

        //FLAG_SHOW_WHEN_LOCKED：展示在锁屏界面之上。
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Must precede the findViewById calls below, which search this inflated layout.
        setContentView(R.layout.activity_system_set_cons);
        // 隐藏导航栏，并使用粘性沉浸模式
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // 设置全屏标志位，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //获取控件
        systemConfigTopBar = (SystemConfigTopBar) findViewById(R.id.sctb_system_config_top_bar); // 顶部栏
        systemConfigLeftBar = (SystemConfigLeftBar) findViewById(R.id.sclb_system_config_left_bar);  // 左侧栏
        rootView = (MyConstraintLayout) findViewById(R.id.cs_root_view); // 根布局
        fragmentPager = (ViewPager2) findViewById(R.id.vp_fragment); // 内容页

        //从Application获取系统参数及主界面控件
        MyApplication project = (MyApplication) getApplication();
        // References to objects owned by the application, not copies; the monitor layout and top
        // bar belong to the main screen and are updated after a successful save.
        systemParamSet = project.currentConfig;
        monitorGroupLayout = ((MyApplication) getApplication()).monitorLayout;
        monitorTopBar = ((MyApplication) getApplication()).monitorTopBar;

        //拷贝原始系统参数对象
        Machine.DetectParams paramsSource = systemParamSet.params;
        // Starts as a default object; if toJson or the JSON constructor throws, that default stays
        // and is what saveSystemParams later writes back.
        systemParamsData = new Machine.DetectParams();
        try {
            JSONObject jpar = paramsSource.toJson();
            systemParamsData = new Machine.DetectParams(jpar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //拷贝各相机的相机参数对象
        for (SmartMonitor session : systemParamSet.getCameras()) {
            SmartMonitor.CameraParams cp = session.cameraParams;
            SmartMonitor.CameraParams cmp = new SmartMonitor.CameraParams();
            try {
                JSONObject jcmp = cp.toJson();
                cmp = new SmartMonitor.CameraParams(jcmp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            configMap.put(session, cmp);
        }

        //获取主界面显示参数
        int displayNumber = monitorGroupLayout.getDisplayNum();
        int monitorNumber = monitorGroupLayout.getMonitorNum();

        //传递显示参数给顶部栏
        systemConfigTopBar.setDisplayNum(displayNumber);
        systemConfigTopBar.setMonitorNum(monitorNumber);
        systemConfigTopBar.setDisplayMode(0);

        //填充顶部栏布局
        systemConfigTopBar.inflateLayout();

        //设置顶部栏监听器
        systemConfigTopBar.setOnNormalModeButtonClickListener(new TopBarListener(this));

        //设置左侧选项栏监听器
        systemConfigLeftBar.setOnButtonClickListener(new LeftBarListener(this));

        //初始化FragmentPage
        fragments = new ArrayList<>();
        //添加各个Fragment页面
        SystemParameterFragment systemParameterFragment = new SystemParameterFragment(systemParamSet);
        fragments.add(systemParameterFragment);
        SystemFunctionFragment systemFunctionFragment = new SystemFunctionFragment(systemParamSet, getBaseContext());
        fragments.add(systemFunctionFragment);

        CameraParamPage cameraParameterFragment = new CameraParamPage(systemParamSet, monitorGroupLayout, systemConfigTopBar, systemConfigLeftBar);
        fragments.add(cameraParameterFragment);
        AdvancedSettingsFragment advancedSettingsFragment = new AdvancedSettingsFragment(systemParamSet);
        fragments.add(advancedSettingsFragment);
        IOParameterFragment IOParameterFragment = new IOParameterFragment(systemParamSet);
        fragments.add(IOParameterFragment);
        IoFunctionFragment ioFunctionFragment = new IoFunctionFragment(systemParamSet);
        fragments.add(ioFunctionFragment);
        AdvanceParameterFragment advanceParameterFragment = new AdvanceParameterFragment(systemParamSet);
        fragments.add(advanceParameterFragment);
        AdvanceFunctionFragment advanceFunctionFragment = new AdvanceFunctionFragment(systemParamSet);
        fragments.add(advanceFunctionFragment);

        //设置适配器
        pagerAdapter = new PageStateAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        // Pages stack vertically; the left bar is the other control that moves between them.
        fragmentPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        fragmentPager.setAdapter(pagerAdapter);
        fragmentPager.registerOnPageChangeCallback(new PageChangeListener(this));

        // false jumps straight to the page without the scroll animation. ViewPager2 clamps the
        // position it shows, but configFlag keeps the raw extra value.
        configFlag = getIntent().getIntExtra("CONFIG_FLAG", DEFAULT_INDEX);
        fragmentPager.setCurrentItem(configFlag, false);
    }

    /**
     * 保存系统参数，把修改过的相机参数逐台发送到相机，然后关闭页面
     */
    public final void saveSystemParams() {
        // The edited detection copy replaces the shared config's parameters at once, before any
        // camera request is queued.
        systemParamSet.params = systemParamsData;

        // With no logged-in user an empty account string is sent with each request.
        UserAccount user = MyApplication.instance.user;
        String account = (user != null) ? user.account : "";
        // For each camera the live parameters and the snapshot are compared by their JSON strings;
        // if equal the camera is skipped. If the comparison throws, for example a missing map
        // entry giving null, the exception is logged and the camera falls through to sending.
        for (SmartMonitor session : systemParamSet.getCameras()) {
            try {
                SmartMonitor.CameraParams origin = configMap.get(session);
                //相机参数没有修改过则跳过
                if (session.cameraParams.toJson().toString().equals(origin.toJson().toString()))
                    continue;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Local copy captured by the anonymous Runnable below.
            String account1 = account;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The body of the request is the JSON of this camera's entry in configMap.
                        SmartMonitor.CameraParams origin = configMap.get(session);
                        JSONObject jpar = origin.toJson();

                        //发送请求 (最多请求三次，只要一次成功就不再请求)
                        SmartMonitor.ServerApi api = session.serverApi;
                        // One stamp id is taken before the loop, so all three attempts reuse the
                        // same stamp.
                        String stamp = session.nextStampId();
                        // Example: attempt 1 throws and is logged, attempt 2 succeeds, so the sent
                        // object becomes session.cameraParams and the task returns. If all three
                        // throw, the loop ends, the IOException is thrown and caught just below,
                        // and the failure shows only in the log.
                        for (int i = 0; i < 3; i++) {
                            try {
                                api.setCameraParams(jpar, stamp, account1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            //发送成功后赋值给正在使用的
                            session.cameraParams = origin;
                            return;
                        }
                        throw new IOException("请求失败！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Each changed camera gets its own task on the shared executor; nothing here waits for
            // them.
            MyApplication.executor.execute(request);
        }

        // Closes the page as soon as the tasks are queued, so the requests may still be running
        // after the activity is gone.
        finish();
    }

    // 不保存修改，恢复参数并关闭页面
    public void exitPage() {
        // Delegates entirely to saveSystemParams, so it writes back the copies, queues the camera
        // requests and finishes exactly as that method does.
        saveSystemParams();
    }

    // 从主相机读取系统参数
    public void loadSystemParams() {
        UserAccount user = MyApplication.instance.user;
        String account = (user != null) ? user.account : "";
        // The system parameters are read from the main camera only.
        SmartMonitor session = systemParamSet.getMainCamera();

        Runnable request = new Runnable() {

            @Override
            public void run() {
                Machine.DetectParams params = null;
                try {
                    //发送请求
                    JSONObject jpar = session.serverApi.getSystemParamsRetry(3, account);
                    // On success the parsed object replaces systemParamSet.params directly, not
                    // systemParamsData, and loaded is set before the refresh is posted.
                    params = new Machine.DetectParams(jpar);
                    systemParamSet.params = params;
                    loaded = true;
                    // Fragment views may only be touched on the UI thread; the isFinishing check
                    // drops the refresh if the page is already closing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing())
                                return;
                            // 读取系统参数成功时，刷新Fragment数据
                            refreshCurrentFragment(SystemSetActivity.this);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    //读取失败时弹出提示对话框
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing())
                                return;
                            // Any earlier error dialog is dismissed and cleared first, so a
                            // repeated failure replaces the old dialog rather than stacking a
                            // second one.
                            if (paramErrorDialog != null) {
                                paramErrorDialog.dismiss();
                                paramErrorDialog = null;
                            }
                            PromptDialog.Builder builder = new PromptDialog.Builder(SystemSetActivity.this);
                            builder.titleView.setText(getString(R.string.tv_Title_GetSystemParamsErrorDialog));
                            builder.tipsView.setText(getString(R.string.tv_message_Failed_system_parameters_AlertDialog));
                            builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                            // The negative and positive buttons each receive a listener object
                            // holding this activity.
                            builder.setNegativeButton(getString(R.string.btn_cancel),
                                    getColor(R.color.gray_text), new NoOpClickListener(SystemSetActivity.this));
                            builder.setPositiveButton(getString(R.string.btn_retry),
                                    getColor(R.color.red_text), new DialogPositiveListener(SystemSetActivity.this));
                            paramErrorDialog = builder.create();
                            paramErrorDialog.setOnDismissListener(new ParamErrorDialogDismissListener(SystemSetActivity.this));
                            // Neither an outside touch nor Back can dismiss this dialog; only its
                            // buttons close it.
                            paramErrorDialog.setCanceledOnTouchOutside(false);
                            paramErrorDialog.setCancelable(false);
                            paramErrorDialog.show();
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(request);

    }

    // 读取系统参数成功后刷新当前Fragment数据；Fragment还未恢复时设置回调，等恢复后再刷新
    public static void refreshCurrentFragment(SystemSetActivity activity) {
        //当前显示的Fragment页面
        Fragment fragmentPage = activity.fragments.get(activity.configFlag);

        // Refreshes only the page at configFlag. If that fragment's resumed flag is already set,
        // its refresh methods run now; otherwise a listener object holding the activity and
        // fragment is stored on it. Two page types use a field named isResumed, accessed without
        // parentheses, rather than resumed. Called from loadSystemParams through runOnUiThread, so
        // it runs on the UI thread.
        if (fragmentPage instanceof SystemParameterFragment) {
            SystemParameterFragment fragment = ((SystemParameterFragment) fragmentPage);
            if (fragment.resumed) {
                fragment.refreshProgress(); //刷新系统参数页面的新数据
            } else {
                fragment.listener = new ItemCallbackListener(activity, fragment);
            }
        } else if (fragmentPage instanceof SystemFunctionFragment) {
            SystemFunctionFragment fragment = ((SystemFunctionFragment) fragmentPage);
            if (fragment.isResumed) {
                fragment.updateViews();
                System.out.println("WXM DEBUG SystemSetActivity SystemFunctionFragment Right Now" + fragmentPage);
            } else {
                fragment.listener = new SystemFunctionFragmentListener(activity, fragment, fragmentPage);
            }
        } else if (fragmentPage instanceof CameraParamPage) {
            CameraParamPage fragment = ((CameraParamPage) fragmentPage);
            if (fragment.resumed) {
                int cameraMode = fragment.cameraMode;
                // Mode 0 selects the normal layout and 1 the simple one; any other value changes
                // neither, but the camera parameters are still reloaded.
                if (cameraMode == 0) {
                    fragment.setNormalVisibility();
                } else if (cameraMode == 1) {
                    fragment.setSimpleVisibility();
                }
                fragment.loadCameraParams();
            } else {
                fragment.resumeCallback = new CameraParameterFragmentListener(activity, fragment);
            }
        } else if (fragmentPage instanceof AdvancedSettingsFragment) {
            AdvancedSettingsFragment fragment = ((AdvancedSettingsFragment) fragmentPage);
            // Switch visibility is updated before the switch states are synced from the config.
            if (fragment.resumed) {
                fragment.updateSwitchVisibility();
                fragment.syncSwitchesFromConfig();
            } else {
                fragment.callback = new AdvancedSettingsFragmentListener(activity, fragment);
            }
        } else if (fragmentPage instanceof IOParameterFragment) {
            IOParameterFragment fragment = ((IOParameterFragment) fragmentPage);
            if (fragment.resumed) {
                fragment.updateViews();
                System.out.println("WXM DEBUG SystemSetActivity Refresh IOParamterFragment Right Now" + fragmentPage);
            } else {
                fragment.refreshListener = new IoParameterFragmentListener(activity, fragment, fragmentPage);
            }
        } else if (fragmentPage instanceof IoFunctionFragment) {
            IoFunctionFragment fragment = ((IoFunctionFragment) fragmentPage);
            if (fragment.resumed) {
                fragment.refreshSwitches();
            } else {
                fragment.ioListener = new IoFunctionFragmentListener(activity, fragment);
            }
        } else if (fragmentPage instanceof AdvanceParameterFragment) {
            AdvanceParameterFragment fragment = ((AdvanceParameterFragment) fragmentPage);
            if (fragment.resumed) {
                fragment.syncSeekBarsFromConfig();
            } else {
                fragment.callback = new ConfigItemListener(activity, fragment);
            }
        } else if (fragmentPage instanceof AdvanceFunctionFragment) {
            AdvanceFunctionFragment fragment = ((AdvanceFunctionFragment) fragmentPage);
            if (fragment.isResumed) {
                fragment.refreshSwitches();
                System.out.println("WXM DEBUG SystemSetActivity Refresh AdvanceFunctionFragment RightNow" + fragmentPage);
            } else {
                fragment.refreshListener = new ParamListener(activity, fragment, fragmentPage);
            }
        }
    }

    /**
     * 登录对话框确认登录
     * 按账号模式（0 管理员，1 操作员）校验账号和密码
     */
    public static void doLogin(SystemSetActivity activity, LoginAccountDialog loginDialog, int accountMode, String account, String password) {
        // The account is checked before the password, so only the first empty field gets a hint,
        // and the method returns without touching the current user. Hints are only set here, never
        // cleared.
        if (account.length() == 0) {
            String text = activity.getString(R.string.tv_account_hint_enter_account_login_dialog);
            //在账号输入框下面显示提示
            loginDialog.accountHintView.setText(text);
            return;
        }
        if (password.length() == 0) {
            String text = activity.getString(R.string.tv_password_hint_enter_password_login_dialog);
            //在密码输入框下面显示提示
            loginDialog.passwordHintView.setText(text);
            return;
        }

        //管理员登录
        if (accountMode == 0) {
            UserDb db = UserDb.getInstance(activity);
            UserAccount user = db.queryByAccount("admin"); //在表中查询管理员账号
            // With no administrator record in the table, only a fixed default password is
            // accepted, and a new record is built from it. Its email field receives the current
            // time formatted as yyyy/MM/dd HH:mm:ss, and its permissions are parsed from an empty
            // JSON object.
            if (user == null) { //当查询不到admin账号时，使用默认密码并创建账号
                if (password.equals("1003")) {
                    user = new UserAccount();
                    user.account = "admin";
                    user.type = 0;
                    user.name = "管理员";
                    user.password = "1003";
                    user.email = ViewHelper.formatNow(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
                    try {
                        user.parsePermissions(new JSONObject().toString());
                        // A row id of zero or less counts as a failed insert; the exception path
                        // shows the login-failure hint and the user stays unchanged.
                        long rc = db.insert(user);// admin账号写入表
                        if (rc <= 0) throw new Exception("数据库插入失败！");
                    } catch (Exception e) {
                        e.printStackTrace();
                        String text = activity.getString(R.string.tv_password_hint_login_failure_login_dialog);
                        loginDialog.passwordHintView.setText(text);
                        return;
                    }
                    //登录成功
                    MyApplication.instance.user = user;
                    String lastLoginAccount = "admin";
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("last_login_account", lastLoginAccount).apply();
                    loginDialog.hideKeyboard();
                    loginDialog.dismiss();
                    activity.loginDialog = null;
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
                } else {
                    String text = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                    loginDialog.passwordHintView.setText(text);
                }
            } else {//当查询到admin账号时
                // Exact, case-sensitive comparison with the stored password.
                if (password.equals(user.password)) {
                    //登录成功
                    MyApplication.instance.user = user;
                    String lastLoginAccount = "admin";
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("last_login_account", lastLoginAccount).apply();
                    loginDialog.hideKeyboard();
                    loginDialog.dismiss();
                    activity.loginDialog = null;
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
                } else {
                    String text = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                    //提示密码错误
                    loginDialog.passwordHintView.setText(text);
                }
            }
        }
        //操作员登录（含维护人员账号）
        else if (accountMode == 1) {
            // The fixed maintenance account is checked before any database lookup. Its UserAccount
            // is built in memory with type 2 and is never inserted into UserDb.
            if (account.equals("bsyserver")) {
                if (password.equals("bsyserver")) {
                    UserAccount user = new UserAccount();
                    user.account = "bsyserver";
                    user.name = "bsyserver";    //维护人员账号
                    user.password = "bsyserver";//维护人员密码
                    user.type = 2;//维护人员的账号类型
                    user.parsePermissions(new JSONObject().toString());
                    //登录成功
                    MyApplication.instance.user = user;
                    String lastLoginAccount = user.account;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("last_login_account", lastLoginAccount).apply();
                    // Written as two separate edits, each applied on its own.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("last_login_operator_account", lastLoginAccount).apply();
                    loginDialog.hideKeyboard();
                    loginDialog.dismiss();
                    activity.loginDialog = null;
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
                } else {
                    String text = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                    loginDialog.passwordHintView.setText(text);
                }
            } else {
                // Ordinary operators come from the database. A missing account gets the not-exist
                // hint under the account field.
                UserDb db = UserDb.getInstance(activity);
                UserAccount user = db.queryByAccount(account);
                if (user == null) {
                    String text = activity.getString(R.string.tv_account_hint_user_not_exist_login_dialog);
                    loginDialog.accountHintView.setText(text);
                } else {
                    if (password.equals(user.password)) {
                        // The matched record gets the current time in its email field. Login only
                        // succeeds if the update reports more than zero rows; otherwise the
                        // failure hint appears even though the password matched.
                        user.email = ViewHelper.formatNow(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
                        long rc = db.update(user);
                        if (rc > 0) {
                            //登录成功
                            MyApplication.instance.user = user;
                            String lastLoginAccount = user.account;
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putString("last_login_account", lastLoginAccount).apply();
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putString("last_login_operator_account", lastLoginAccount).apply();
                            loginDialog.hideKeyboard();
                            loginDialog.dismiss();
                            activity.loginDialog = null;
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Login_successful_info_ToastUtil));
                        } else {
                            String text = activity.getString(R.string.tv_password_hint_login_failure_login_dialog);
                            loginDialog.passwordHintView.setText(text);
                        }
                    } else {
                        String text = activity.getString(R.string.tv_password_hint_password_error_login_dialog);
                        //提示密码错误
                        loginDialog.passwordHintView.setText(text);
                    }
                }
            }
        }


    }

    /**
     * 保存参数后的更新操作，以及保存参数出错时的提示操作
     */
    public final void saveSettings() {
        // 相机离线（状态码 -6）时，直接保存并关闭页面，提示参数下发失败
        if (systemParamSet.stateCode == -6) {
            // The offline path takes the saveSystemParams route, which writes back, queues the
            // camera requests and finishes without waiting; the toast is then shown over the
            // closing page.
            saveSystemParams();
            ToastUtil.showToast(this, getString(R.string.tv_message_Camera_offline_Parameter_failure_info_ToastUtil));
            return;
        }

        // An existing loading dialog is only dismissed, not shown again; a new one is built and
        // shown only when the field is null.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        else { //初始化显示
            loadingDialog = new LoadingDialog(this, R.style.Theme_Prompt_Dialog);
            loadingDialog.titleView.setText(getString(R.string.tv_title_loading_dialog));
            loadingDialog.tipsView.setText(getString(R.string.tv_message_SaveParamsWaitingDialog));
            loadingDialog.setOnDismissListener(new LoadingDialogDismissListener(this));
            loadingDialog.show();
        }
        MyApplication project = MyApplication.instance;
        UserAccount user = project.user;
        // Same empty-string rule as in saveSystemParams when nobody is logged in.
        String account = (user != null) ? user.account : "";  // 当前登录的账号

        Runnable request = new Runnable() {
            @Override
            public void run() {
                try {
                    // The latch starts at the camera count. With zero cameras await returns at
                    // once and eHolder is still false, so the success branch runs.
                    int cc = systemParamSet.getCameras().size();// 相机数量
                    // 等待所有相机的保存任务结束
                    CountDownLatch latch = new CountDownLatch(cc);
                    // 传给各保存任务的共享对象
                    Object counter = new Object();
                    // 记录错误状态，任一任务出错即为true
                    BoolHolder eHolder = new BoolHolder(false);

                    // 每台相机一个保存任务
                    for (int i = 0; i < cc; i++) {
                        // Each task receives its camera index i and shares the same counter
                        // object, error holder and latch with the other tasks.
                        ConfigLoadTask task = new ConfigLoadTask(SystemSetActivity.this, i,
                                account, counter, eHolder, latch);//i是相机序号
                        MyApplication.executor.execute(task);
                    }
                    // Blocks this executor thread until the latch count reaches zero.
                    latch.await();

                    // Read only after await, so it reflects the error state written by the tasks
                    // for every camera.
                    if (eHolder.value) { //保存出错

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing())
                                    return;
                                if (loadingDialog != null)
                                    loadingDialog.dismiss();
                                // An earlier error dialog is replaced rather than stacked.
                                if (saveErrorDialog != null) {
                                    saveErrorDialog.dismiss();
                                    saveErrorDialog = null;
                                }

                                PromptDialog.Builder builder = new PromptDialog.Builder(SystemSetActivity.this);

                                builder.titleView.setText(getString(R.string.tv_title_operation_reminder));
                                builder.tipsView.setText(getString(R.string.tv_message_save_system_params_error_dialog));
                                builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);


                                //设置Dialog左边button
                                builder.setNegativeButton(getString(R.string.btn_cancel),
                                        getColor(R.color.gray_text), new NoOpClickListener(SystemSetActivity.this));

                                //设置Dialog右边button
                                builder.setPositiveButton(getString(R.string.btn_confirm),
                                        getColor(R.color.red_text), new SaveClickListener(SystemSetActivity.this));

                                saveErrorDialog = builder.create();
                                saveErrorDialog.setOnDismissListener(new SaveErrorDialogDismissListener(SystemSetActivity.this));
                                // Outside touches do not close it, but setCancelable is not
                                // called, so Back can still cancel it.
                                saveErrorDialog.setCanceledOnTouchOutside(false);
                                saveErrorDialog.show();
                            }
                        });
                    } else { // 保存成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing())
                                    return;
                                // 更新顶部工具栏
                                monitorTopBar.setIProgramLogic(systemParamSet.params.programLogic);
                                monitorTopBar.setDisplayMode(-1);

                                if (loadingDialog != null)
                                    loadingDialog.dismiss();
                                // Unless programLogic is 2, every monitor view is set to detect
                                // mode 1.
                                if (systemParamSet.params.programLogic != 2) {
                                    monitorGroupLayout.setDetectModeOnAllMonitorView(1);

                                }

                                //关闭SystemSetActivity
                                SystemSetActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions here, including an interrupted await, are only logged; no UI work
                    // is posted, so the loading dialog is left as it was.
                    e.printStackTrace();
                }
            }
        };
        MyApplication.instance.executor.execute(request);

    }

    // 显示登录对话框
    public void showLoginDialog(String title, int mode) {
        // 关闭旧的登录对话框
        if (loginDialog != null) {
            // Any earlier login dialog is dismissed first, so only one is open at a time.
            loginDialog.dismiss();
            loginDialog = null;
        }
        loginDialog = new LoginAccountDialog(this, R.style.Theme_Prompt_Dialog);

        loginDialog.titleView.setText(title);

        // 查询所有账号
        List<UserAccount> aActiveList = UserDb.getInstance(SystemSetActivity.this).queryAllByLastLogin();
        List<UserAccount> abDefaultAcc = new ArrayList();
        for (UserAccount a : aActiveList) {// 将admin和bsyserver取出放进abDefaultAcc
            if ("admin".equals(a.account) || "bsyserver".equals(a.account))
                abDefaultAcc.add(a);
        }
        for (UserAccount a : abDefaultAcc) {
            // 删去aActiveList中的默认账号
            aActiveList.remove(a);
        }
        loginDialog.accounts = aActiveList; // 可选账号列表
        //操作员模式
        if (mode == 1)
            loginDialog.setAccountMode(mode);

        // 获取上一次登录的操作员账号
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Defaults to an empty string when no operator has logged in yet. selectedAccount is set
        // for every mode, but the text box is filled only in operator mode.
        String selectedAccount = sharedPreferences.getString("last_login_operator_account", "");
        loginDialog.selectedAccount = selectedAccount;
        // 如果是操作员登录，直接显示最近一次登陆的操作员账号
        if (mode == 1)
            loginDialog.accountInput.setText(selectedAccount);
        loginDialog.show();
        // Clears the field only when the dismissed dialog is still the current one, so closing an
        // old dialog cannot clear a newer one. Every dismissal restarts the auto-logout timer.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginDialog == dialog) {
                    loginDialog = null;
                }
                MyApplication.instance.startLogoutTimer();
            }
        });

        loginDialog.listener = new LoginAccountDialog.LoginListener() {
            @Override
            public void onCancel() {
                // Works on a local reference, then clears the field.
                LoginAccountDialog ld = loginDialog;
                ld.hideKeyboard();
                ld.dismiss();
                loginDialog = null;
            }

            @Override
            public void onConfirm(int accountMode, String account, String password) {
                // Passes the current field value, which is the dialog that raised the event unless
                // a newer one has replaced it.
                doLogin(SystemSetActivity.this, loginDialog, accountMode, account, password);
            }

            @Override
            public void onModify(int accountMode, String account, String password) {
            }
        };
        //账号输入框的实时监听
        EditText accountInput = loginDialog.accountInput;
        // Every edit of the account text restarts the auto-logout timer, so typing counts as
        // activity.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.instance.startLogoutTimer();
            }
        });
        // 账号输入框的焦点改变监听器
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Validation runs only in operator mode and only on focus loss. An empty account gets
            // the enter-account hint, the maintenance account is skipped because it is not in the
            // database, and an unknown account gets the not-exist hint. A valid account leaves any
            // earlier hint in place.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //只在操作员模式下校验
                if (loginDialog.accountMode != 1)
                    return;
                //失去焦点时校验账号
                if (!hasFocus) {
                    String account = accountInput.getText().toString();
                    //账号输入框为空
                    if (account.length() == 0) {
                        String text = getString(R.string.tv_account_hint_enter_account_login_dialog);
                        loginDialog.accountHintView.setText(text);
                        return;
                    }
                    //维护人员账号不在数据库中，不校验
                    if (account.equals("bsyserver"))
                        return;
                    UserAccount u = UserDb.getInstance(SystemSetActivity.this).queryByAccount(account);
                    if (u == null) {
                        String text = getString(R.string.tv_account_hint_user_not_exist_login_dialog);
                        loginDialog.accountHintView.setText(text);
                        return;
                    }
                }
            }
        });

        /**
         * 密码输入框软键盘的完成键直接登录
         */
        loginDialog.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key logs in with the dialog's current mode and texts.
                // Returning false means the action is not reported as consumed, so the default
                // handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    doLogin(SystemSetActivity.this, loginDialog, loginDialog.accountMode,
                            loginDialog.accountInput.getText().toString(), loginDialog.passwordInput.getText().toString());
                return false;
            }
        });
        // Password edits also restart the auto-logout timer.
        loginDialog.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.instance.startLogoutTimer();
            }
        });
    }

    @Override
    public void finish() {
        // Every dialog owned by the activity is dismissed and cleared before super.finish, so none
        // stays attached to a closing window. Both save paths end here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (saveConfirmDialog != null) {
            saveConfirmDialog.dismiss();
            saveConfirmDialog = null;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        if (paramErrorDialog != null) {
            paramErrorDialog.dismiss();
            paramErrorDialog = null;
        }
        if (saveErrorDialog != null) {
            saveErrorDialog.dismiss();
            saveErrorDialog = null;
        }
        // Dialogs owned by the pages are closed too: the system function page's presenter is
        // dismissed, and the camera page's three dialogs are dismissed and cleared.
        for (Fragment fragment : fragments) {
            if (fragment instanceof SystemFunctionFragment) {
                if (((SystemFunctionFragment) fragment).presenter != null)
                    ((SystemFunctionFragment) fragment).presenter.dismiss();
            } else if (fragment instanceof CameraParamPage) {
                CameraParamPage f = (CameraParamPage) fragment;
                if (f.loadingDialog != null) {
                    f.loadingDialog.dismiss();
                    f.loadingDialog = null;
                }
                if (f.restoreDialog != null) {
                    f.restoreDialog.dismiss();
                    f.restoreDialog = null;
                }
                if (f.oneTouchDialog != null) {
                    f.oneTouchDialog.dismiss();
                    f.oneTouchDialog = null;
                }
            }
        }
        super.finish();
    }

    /**
     * 设置系统配置页面的背景视图
     */
    public void setBackgroundHidden(boolean hidden) {
        // true removes the background entirely; false restores the home page drawable.
        if (hidden)
            rootView.setBackground(null);
        else
            rootView.setBackground(getDrawable(R.drawable.bg_home_page));
    }

    @Override
    public Resources getResources() {
        // Example traces: 2400x1080 gives about 2.22, above 16/9, so base 360. 1920x1080 equals
        // 16/9 in float and 1280x800 equals 16/10, so both use 420. 1024x768 gives 1.33 and falls
        // through to the last branch.
        if (screenRatio > (16.0f / 9.0f)) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 360);
        } else if (screenRatio <= (16.0f / 9.0f) && screenRatio >= (16.0f / 10.0f)) {
            return AdaptScreenUtils.adaptHeight(super.getResources(), 420);
        } else {
            //按16:9时的可用高度占屏幕高度的比例计算适配基准
            float screenWidthInInches = screenWidth * 9.0f / 16.0f;
            return AdaptScreenUtils.adaptHeight(super.getResources(),
                    (int) (360.0f / ((screenHeight - (int) (screenHeight - screenWidthInInches)) * 1.0f / screenHeight * 1.0f)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly, because super is not called. An earlier confirm
        // dialog is dismissed first, so repeated presses do not stack dialogs.
        if (saveConfirmDialog != null) {
            saveConfirmDialog.dismiss();
            saveConfirmDialog = null;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.titleView.setText(getString(R.string.tv_title_operation_reminder));
        builder.tipsView.setText(getString(R.string.tv_message_save_system_params_confirm_dialog));
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        builder.setNegativeButton(getString(R.string.btn_cancel),
                getColor(R.color.gray_text), new CancelClickListener(this));
        builder.setPositiveButton(getString(R.string.btn_confirm),
                getColor(R.color.red_text), new ConfirmClickListener(this));
        saveConfirmDialog = builder.create();
        saveConfirmDialog.setOnDismissListener(new SaveConfirmDialogDismissListener(this));
        // Unlike the error dialogs, this one can be dismissed by touching outside it.
        saveConfirmDialog.setCanceledOnTouchOutside(true);
        saveConfirmDialog.show();
    }

    @Override
    public void onPause() {
        // The auto-logout timer is stopped while the page is not in the foreground.
        super.onPause();
        // 暂停时取消自动登出计时
        MyApplication.instance.cancelLogoutTimer();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new PressTouchListener holding this activity is registered on every resume.
        common.input.events.InputListenerRegistry.instance.register(new PressTouchListener(this));
        // 恢复时重新开始自动登出计时
        MyApplication.instance.startLogoutTimer();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
