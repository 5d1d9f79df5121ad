/*
 * Shows and edits camera parameters for each camera that monitorLayout reports, in one of two
 * layouts: fine mode 0 or simple mode 1. switchMode swaps the chosen layout into a single scroll
 * view and wires its widgets. Camera work (loading parameters, one-touch exposure, restoring
 * defaults) runs on MyApplication.executor, then posts back to the main looper. There it binds
 * values into the visible mode's widgets, or opens a retry dialog if the call failed. onAttach
 * must supply a SystemSetActivity host, held weakly. onCreateView must run before onResume,
 * because onResume touches fine-mode switches. checkLoginAndPermission decides from the current
 * user whether edits are allowed.
 */
package app.systemset.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigLeftBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;
import com.melratro.mouldmonitor.systemsetpage.widget.VerticalScrollView;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.dialog.PromptDialog;
import app.http.socket.HttpSocketClient;
import app.support.ToastUtil;
import systemset.listener.CameraParameterFragmentListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统设置 界面 相机参数 标签页
 */
public class CameraParamPage extends androidx.fragment.app.Fragment
{
    /**
     * Inflated in onCreateView; scrollView is looked up inside it, and the mode layouts are added
     * to that scroll view rather than to this view directly.
     */
    public View rootView;

    /**
     * Source of the camera list; the constructor reads getSmartMonitorList from it once.
     */
    public MonitorGroupLayout monitorLayout;
    public Machine monitorConfig;
    /**
     * Null when the no-argument constructor is used, until onCreateView copies the host activity's
     * own bars in.
     */
    public SystemConfigTopBar topBar;
    public SystemConfigLeftBar leftBar;

    /**
     * Indexed by cameraIndex and by the index given to the refresh, exposure and restore methods;
     * onCreateView and onDestroy walk it to set and clear each session's handler.
     */
    public List<SmartMonitor> mCameras;

    public VerticalScrollView scrollView;

    /**
     * Fine-mode widgets, assigned only by switchMode(0); after switching to simple mode they still
     * point at the last fine layout that was inflated, which is detached from the screen.
     */
    public SystemSetSeekBar exposureSeekBar;
    public SystemSetSeekBar gainSeekBar;
    public SystemSetSeekBar sharpnessSeekBar;
    public SystemSetSeekBar truenessSeekBar;
    public SystemSetSeekBar gammaSeekBar;
    public SystemSetSeekBar speedPickSeekBar;
    public SystemSetSwitch flipHorizontalSwitch;
    public SystemSetSwitch flipVerticalSwitch;
    public SystemSetSwitch autoLightSwitch;
    public SystemSetSwitch stopOptimizeSwitch;
    public SystemSetSwitch colorRepMonoSwitch;
    public SystemSetSwitch cameraAutoTripSwitch;
    public TextView switchMonitorText;
    public TextView restoreDefaultText;
    public TextView oneTouchExposureText;
    public TextView simpleSwitchText;
    public TextView curCameraInfoText;

    /**
     * Simple-mode widgets, null until switchMode(1) has run at least once; bindSimpleParams and
     * setSimpleVisibility need them.
     */
    public CameraParameterSeekBar exposureSimpleSeekBar;
    public CameraParameterSeekBar gainSimpleSeekBar;
    public CameraParameterSeekBar sharpnessSimpleSeekBar;
    public CameraParameterSeekBar truenessSimpleSeekBar;
    public CameraParameterSeekBar gammaSimpleSeekBar;
    public CameraParameterSeekBar speedPickSimpleSeekBar;
    public SystemSetSwitch flipHorizontalSimpleSwitch;
    public SystemSetSwitch flipVerticalSimpleSwitch;

    /**
     * Any value other than 0 or 1 leaves switchMode, the bind step after loading and onResume's
     * visibility step doing nothing for a mode.
     */
    public int cameraMode; //0-精细模式，1-简易模式
    /**
     * Also indexes the camera-name string array; for example, cameraIndex 2 reads mCameras.get(2)
     * and shows the third name. That array must have at least as many entries as there are
     * cameras.
     */
    public int cameraIndex; //相机的索引

    /**
     * Set in onAttach; the background callbacks check get() for null or a finishing activity
     * before touching views or showing dialogs.
     */
    public WeakReference<SystemSetActivity> activityRef;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    public HttpSocketClient paramsPresenter;

    /**
     * A pending refresh that onResume runs once and then clears; it must be a
     * CameraParameterFragmentListener, because onResume casts it to that type.
     */
    public ResumeCallback resumeCallback;

    /**
     * Starts in fine mode on the first camera. It takes the camera list as getSmartMonitorList
     * returns it at construction, so an empty list makes every later index access fail.
     */
    public CameraParamPage(Machine monitorConfig, MonitorGroupLayout monitorLayout, SystemConfigTopBar topBar, SystemConfigLeftBar leftBar)
    {
        this.resumed = false;
        this.cameraMode = 0;
        this.cameraIndex = 0;
        this.defaultParams = new SmartMonitor.CameraParams();
        this.monitorConfig = monitorConfig;
        this.monitorLayout = monitorLayout;
        this.topBar = topBar;
        this.leftBar = leftBar;
        this.mCameras = monitorLayout.getSmartMonitorList();
    }

    /**
     * 供框架重建页面时使用；两个栏在 onCreateView 里取自宿主页面。
     */
    public CameraParamPage()
    {
        // Needs MyApplication.instance to already hold currentConfig and monitorLayout, since the
        // delegated constructor calls monitorLayout.getSmartMonitorList at once.
        this(MyApplication.instance.currentConfig, MyApplication.instance.monitorLayout, null, null);
    }

    public SmartMonitor.CameraParams defaultParams;

    /**
     * Static helper that works on the given page. For a page with 3 cameras, indexes 0 to 2 are
     * accepted and 3 or -1 return silently. With no logged-in user, the account sent is the empty
     * string. The PostCameraParamsTask is queued on the shared executor, and the call returns at
     * once.
     */
    public static void refreshCameraAt(CameraParamPage page, int index)
    {
        if (index < 0 || index >= page.mCameras.size())
            return;
        UserAccount user = MyApplication.instance.user;
        final String account = user != null ? user.account : "";
        PostCameraParamsTask task = new PostCameraParamsTask(page, index, account);
        MyApplication.executor.execute(task);
    }

    /**
     * Fetches parameters for the camera at cameraIndex on a worker thread, stores them on that
     * camera's session and binds them on the main thread. On any exception it shows a dialog
     * offering cancel or retry. Returns before the fetch finishes.
     */
    public void loadCameraParams()
    {
        MyApplication appContext = MyApplication.instance;
        UserAccount user = appContext.user;
        final String account = user != null ? user.account : "";
        final Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                // cameraIndex is read when the task runs, not when it is queued, so a change in
                // between loads the new camera. There is no bounds check here, unlike the other
                // entry points.
                SmartMonitor session = mCameras.get(cameraIndex);
                try
                {
                    // The 3 is handed to getCameraParamsRetry as its attempt count. A failure
                    // there, or while building CameraParams from the response, falls into the
                    // catch below.
                    JSONObject response = session.serverApi.getCameraParamsRetry(3, account);
                    // Stored on the session before the post, because the bind methods read
                    // session.cameraParams rather than a local copy.
                    session.cameraParams = new SmartMonitor.CameraParams(response);
                    // Widget updates must happen on the main thread, so binding is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Activity activity = CameraParamPage.this.activityRef.get();
                            // Leaves the views untouched once the host is gone or closing.
                            if (activity == null || activity.isFinishing())
                                return;
                            // 显示所有参数
                            if (cameraMode == 0) {
                                bindNormalParams();
                            } else if (cameraMode == 1) {
                                bindSimpleParams();
                            }
                        }
                    });
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Activity activity = CameraParamPage.this.activityRef.get();
                            if (activity == null || activity.isFinishing())
                                return;
                            // Even on failure the fine-mode label is set to the current camera's
                            // name, so it matches cameraIndex while the sliders keep their
                            // previous values.
                            if (cameraMode == 0) {
                                String cameraName = getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page)[cameraIndex];
                                curCameraInfoText.setText(cameraName);
                            }
                            // Dismisses any earlier load-failure dialog first, so repeated
                            // failures leave a single dialog held in loadingDialog.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            PromptDialog.Builder dialogBuilder = new PromptDialog.Builder(activityRef.get());
                            dialogBuilder.titleView.setText(getString(R.string.tv_title_loading_dialog));
                            dialogBuilder.tipsView.setText(getString(R.string.tv_message_GetCameraParamsErrorDialog));
                            dialogBuilder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                            dialogBuilder.setNegativeButton(getString(R.string.btn_cancel),
                                    activityRef.get().getColor(R.color.gray_text),
                                    new DismissListener2(CameraParamPage.this));

                            dialogBuilder.setPositiveButton(getString(R.string.btn_retry),
                                    activityRef.get().getColor(R.color.red_text),
                                    new DialogDismissClickListener3(CameraParamPage.this));
                            // The built dialog is kept in loadingDialog so a later failure can
                            // dismiss it. Outside touches do not close it, so the user has to
                            // choose one of its buttons.
                            loadingDialog = dialogBuilder.create();
                            loadingDialog.setOnDismissListener(new DialogClearListener2(CameraParamPage.this));
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.show();
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(run);
    }

    /**
     * Checks the index against the camera list, then queues the exposure call for that camera with
     * the current account, or with an empty string when no user is logged in. Only a failure
     * produces any UI, through RestaurantExposureTask's error dialog.
     */
    public final void runOneTouchExposure(final int index)
    {
        if (index < 0 || index >= mCameras.size())
            return;
        MyApplication appContext = MyApplication.instance;
        UserAccount user = appContext.user;
        final String account = (user == null ? "" : user.account);
        Runnable task = new RestaurantExposureTask(this, index, account);
        MyApplication.executor.execute(task);
    }

    /**
     * Same bounds check and account handling as runOneTouchExposure, but queues a restore-defaults
     * call. A failure opens restoreDialog.
     */
    public final void runRestoreDefaults(final int index)
    {
        if (index < 0 || index >= mCameras.size())
            return;
        MyApplication appContext = MyApplication.instance;
        UserAccount user = appContext.user;
        final String account = (user == null ? "" : user.account);
        Runnable task = new RestaurantDefaultTask(this, index, account);
        MyApplication.executor.execute(task);
    }

    /**
     * The load-failure dialog. It is only read and replaced inside main-thread posts.
     */
    public PromptDialog loadingDialog;
    public volatile int loadCounter = 0;

    /**
     * Copies session.cameraParams of the current camera into the fine-mode widgets and sets the
     * camera-name label. Needs switchMode(0) to have run, a loaded cameraParams (null throws) and
     * the main thread.
     */
    public final void bindNormalParams()
    {
        SmartMonitor session = mCameras.get(cameraIndex);
        SmartMonitor.CameraParams params = session.cameraParams;
        String cameraName = getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page)[cameraIndex];
        curCameraInfoText.setText(cameraName);
        exposureSeekBar.setProgress(params.exposure);
        gainSeekBar.setProgress(params.gain);
        sharpnessSeekBar.setProgress(params.sharpness);
        truenessSeekBar.setProgress(params.trueness);
        gammaSeekBar.setProgress(params.gamma);
        speedPickSeekBar.setProgress(params.speedPick);
        autoLightSwitch.setChecked(params.autoLight);
        stopOptimizeSwitch.setChecked(params.stopOptimize);
        colorRepMonoSwitch.setChecked(params.colorRepMono);
        cameraAutoTripSwitch.setChecked(params.cameraOutTrip);
        flipHorizontalSwitch.setChecked(params.flipHorizontal);
        flipVerticalSwitch.setChecked(params.flipVertical);
    }

    /**
     * Simple-mode counterpart of bindNormalParams: it sets the six sliders and both flip switches,
     * and there is no name label to update. Needs switchMode(1) to have run and cameraParams
     * loaded.
     */
    public final void bindSimpleParams()
    {
        SmartMonitor session = mCameras.get(cameraIndex);
        SmartMonitor.CameraParams params = session.cameraParams;
        exposureSimpleSeekBar.setProgress(params.exposure);
        gainSimpleSeekBar.setProgress(params.gain);
        sharpnessSimpleSeekBar.setProgress(params.sharpness);
        truenessSimpleSeekBar.setProgress(params.trueness);
        gammaSimpleSeekBar.setProgress(params.gamma);
        speedPickSimpleSeekBar.setProgress(params.speedPick);
        flipHorizontalSimpleSwitch.setChecked(params.flipHorizontal);
        flipVerticalSimpleSwitch.setChecked(params.flipVertical);
    }

    /**
     * dispFacParams decides whether the extended fine-mode controls appear. Exposure, gain,
     * stop-optimize, mono and auto-trip are never touched here. GONE, rather than INVISIBLE, lets
     * hidden rows give up their space.
     */
    public final void setNormalVisibility()
    {
        if (monitorConfig.params.dispFacParams)
        {
            sharpnessSeekBar.setVisibility(View.VISIBLE);
            truenessSeekBar.setVisibility(View.VISIBLE);
            gammaSeekBar.setVisibility(View.VISIBLE);
            speedPickSeekBar.setVisibility(View.VISIBLE);
            flipVerticalSwitch.setVisibility(View.VISIBLE);
            flipHorizontalSwitch.setVisibility(View.VISIBLE);
            autoLightSwitch.setVisibility(View.VISIBLE);
        }
        else
        {
            sharpnessSeekBar.setVisibility(View.GONE);
            truenessSeekBar.setVisibility(View.GONE);
            gammaSeekBar.setVisibility(View.GONE);
            speedPickSeekBar.setVisibility(View.GONE);
            flipVerticalSwitch.setVisibility(View.GONE);
            flipHorizontalSwitch.setVisibility(View.GONE);
            autoLightSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the simple layout: only exposure and gain stay untouched, and the other four
     * sliders and both flips follow dispFacParams.
     */
    public final void setSimpleVisibility()
    {
        if (monitorConfig.params.dispFacParams)
        {
            sharpnessSimpleSeekBar.setVisibility(View.VISIBLE);
            truenessSimpleSeekBar.setVisibility(View.VISIBLE);
            gammaSimpleSeekBar.setVisibility(View.VISIBLE);
            speedPickSimpleSeekBar.setVisibility(View.VISIBLE);
            flipHorizontalSimpleSwitch.setVisibility(View.VISIBLE);
            flipVerticalSimpleSwitch.setVisibility(View.VISIBLE);
        }
        else
        {
            sharpnessSimpleSeekBar.setVisibility(View.GONE);
            truenessSimpleSeekBar.setVisibility(View.GONE);
            gammaSimpleSeekBar.setVisibility(View.GONE);
            speedPickSimpleSeekBar.setVisibility(View.GONE);
            flipHorizontalSimpleSwitch.setVisibility(View.GONE);
            flipVerticalSimpleSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the scroll view's own background. The mode layouts inside it keep theirs.
     */
    public final void setScrollTransparent(boolean isTransparent)
    {
        if (isTransparent) {
            //透明
            scrollView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            //半透明
            scrollView.setBackgroundColor(Color.parseColor("#33000000"));
        }
    }

    /**
     * Stores the mode, then inflates a new layout for it on every call and replaces the scroll
     * view's content. It rebinds the widget fields and their listeners, but loads no values and
     * applies no visibility. Callers must follow with the matching bind and visibility methods. A
     * mode other than 0 or 1 only updates the field.
     */
    public final void switchMode(int cameraMode) {
        this.cameraMode = cameraMode;

        if (cameraMode == 0) {
            // Inflated without a parent, then added with -1, -1, which is MATCH_PARENT for both
            // width and height.
            View normalView = LayoutInflater.from(activityRef.get()).inflate(R.layout.fragment_camera_parameter_normal_cons, null);
            // Clearing first keeps exactly one mode layout inside the scroll view.
            scrollView.removeAllViews();
            scrollView.addView(normalView, -1, -1);
            exposureSeekBar = (SystemSetSeekBar) normalView.findViewById(R.id.sb_exposure);
            gainSeekBar = (SystemSetSeekBar) normalView.findViewById(R.id.sb_gain);
            sharpnessSeekBar = (SystemSetSeekBar) normalView.findViewById(R.id.sb_sharpness);
            truenessSeekBar = (SystemSetSeekBar) normalView.findViewById(R.id.sb_trueness);
            gammaSeekBar = (SystemSetSeekBar) normalView.findViewById(R.id.sb_gamma);
            speedPickSeekBar = (SystemSetSeekBar) normalView.findViewById(R.id.sb_speed_pick);
            flipHorizontalSwitch = (SystemSetSwitch) normalView.findViewById(R.id.sw_flip_horizontal);
            flipVerticalSwitch = (SystemSetSwitch) normalView.findViewById(R.id.sw_flip_vertical);
            autoLightSwitch = (SystemSetSwitch) normalView.findViewById(R.id.sw_auto_light);
            stopOptimizeSwitch = (SystemSetSwitch) normalView.findViewById(R.id.sw_stop_optimize);
            colorRepMonoSwitch = (SystemSetSwitch) normalView.findViewById(R.id.sw_color_rep_mono);
            cameraAutoTripSwitch = (SystemSetSwitch) normalView.findViewById(R.id.sw_camera_auto_trip);
            switchMonitorText = (TextView) normalView.findViewById(R.id.tv_switch_monitor);
            restoreDefaultText = (TextView) normalView.findViewById(R.id.tv_restore_default);
            oneTouchExposureText = (TextView) normalView.findViewById(R.id.tv_one_touch_exposure);
            simpleSwitchText = (TextView) normalView.findViewById(R.id.tv_simple_switch);
            curCameraInfoText = (TextView) normalView.findViewById(R.id.tv_cur_camera_info);
            // The label gets the current camera's name at once, before any parameters are loaded.
            String cameraName = getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page)[cameraIndex];
            curCameraInfoText.setText(cameraName);

            // Each control gets two listeners: one for changes the user makes, and one permission
            // listener consulted through setOnVerifyPermissionListener.
            exposureSeekBar.setOnProgressChangedFromUserListener(new ImageSeekListenerA(this));
            exposureSeekBar.setOnVerifyPermissionListener(new SeekBarVerifyListenerThree(this));
            gainSeekBar.setOnProgressChangedFromUserListener(new ProgressSaveListener(this));
            gainSeekBar.setOnVerifyPermissionListener(new SeekBarLoginListener3(this));
            sharpnessSeekBar.setOnProgressChangedFromUserListener(new ImageSeekListenerC(this));
            sharpnessSeekBar.setOnVerifyPermissionListener(new CameraSettingsGateC(this));
            truenessSeekBar.setOnProgressChangedFromUserListener(new ImageSeekListenerD(this));
            truenessSeekBar.setOnVerifyPermissionListener(new ProcessGuard2(this));
            gammaSeekBar.setOnProgressChangedFromUserListener(new SeekBarChangeListener(this));
            gammaSeekBar.setOnVerifyPermissionListener(new SeekBarLoginListener(this));
            speedPickSeekBar.setOnProgressChangedFromUserListener(new ImageSeekListenerF(this));
            speedPickSeekBar.setOnVerifyPermissionListener(new CameraSettingsGate(this));

            autoLightSwitch.setOnCheckedChangeFromUserListener(new ModeCheckListener(this));
            autoLightSwitch.setOnVerifyPermissionListener(new ProcessGuard(this));
            stopOptimizeSwitch.setOnCheckedChangeFromUserListener(new ReverseSwitchListener(this));
            stopOptimizeSwitch.setOnVerifyPermissionListener(new ProcessGuard3(this));
            colorRepMonoSwitch.setOnCheckedChangeFromUserListener(new CheckedChangeListener(this));
            colorRepMonoSwitch.setOnVerifyPermissionListener(new SeekBarLoginListener2(this));
            cameraAutoTripSwitch.setOnCheckedChangeFromUserListener(new ImageToggleListenerJ(this));
            cameraAutoTripSwitch.setOnVerifyPermissionListener(new CameraSettingsGateB(this));
            flipHorizontalSwitch.setOnCheckedChangeFromUserListener(new FlipHorizontalToggleListener(this));
            flipHorizontalSwitch.setOnVerifyPermissionListener(new CameraPermissionVerifier(this));
            flipVerticalSwitch.setOnCheckedChangeFromUserListener(new CameraSwitchListener(this));
            flipVerticalSwitch.setOnVerifyPermissionListener(new SystemSetSeekBarGuard(this));

            // The four text actions (switch camera, restore defaults, one-touch exposure, switch
            // to simple mode) are wired only in fine mode.
            switchMonitorText.setOnClickListener(new MonitorPageClickListener(this));
            restoreDefaultText.setOnClickListener(new MonitorRecordClickListener(this));
            oneTouchExposureText.setOnClickListener(new MonitorToggleClickListener(this));
            simpleSwitchText.setOnClickListener(new MonitorEnterClickListener(this));
        } else if (cameraMode == 1) {
            View simpleView = LayoutInflater.from(activityRef.get()).inflate(R.layout.fragment_camera_parameter_simple_cons, null);
            scrollView.removeAllViews();
            scrollView.addView(simpleView, -1, -1);
            exposureSimpleSeekBar = (CameraParameterSeekBar) simpleView.findViewById(R.id.sb_exposure_simple);
            gainSimpleSeekBar = (CameraParameterSeekBar) simpleView.findViewById(R.id.sb_gain_simple);
            sharpnessSimpleSeekBar = (CameraParameterSeekBar) simpleView.findViewById(R.id.sb_sharpness_simple);
            truenessSimpleSeekBar = (CameraParameterSeekBar) simpleView.findViewById(R.id.sb_trueness_simple);
            gammaSimpleSeekBar = (CameraParameterSeekBar) simpleView.findViewById(R.id.sb_gamma_simple);
            speedPickSimpleSeekBar = (CameraParameterSeekBar) simpleView.findViewById(R.id.sb_speed_pick_simple);
            // The flip switches are found by the same ids as in the fine layout, but inside
            // simpleView, so they resolve to the simple layout's own switches.
            flipVerticalSimpleSwitch = (SystemSetSwitch) simpleView.findViewById(R.id.sw_flip_vertical);
            // Titles sit at the end edge, vertically centred, in the simple layout.
            flipVerticalSimpleSwitch.setTitleGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            flipHorizontalSimpleSwitch = (SystemSetSwitch) simpleView.findViewById(R.id.sw_flip_horizontal);
            flipHorizontalSimpleSwitch.setTitleGravity(Gravity.END|Gravity.CENTER_VERTICAL);

            exposureSimpleSeekBar.setOnProgressChangedFromUserListener(new CameraSeekListenerA(this));
            exposureSimpleSeekBar.setOnVerifyPermissionListener(new CameraSettingsGateD(this));
            gainSimpleSeekBar.setOnProgressChangedFromUserListener(new CameraParameterProgressListener(this));
            gainSimpleSeekBar.setOnVerifyPermissionListener(new CameraSeekBarVerifier(this));
            sharpnessSimpleSeekBar.setOnProgressChangedFromUserListener(new CameraSeekBarListener(this));
            sharpnessSimpleSeekBar.setOnVerifyPermissionListener(new CameraSeekBarGuard(this));
            truenessSimpleSeekBar.setOnProgressChangedFromUserListener(new CameraParamSeekListener(this));
            truenessSimpleSeekBar.setOnVerifyPermissionListener(new MonitorSeekBarGuard(this));
            gammaSimpleSeekBar.setOnProgressChangedFromUserListener(new CameraParamSeekBarListener(this));
            gammaSimpleSeekBar.setOnVerifyPermissionListener(new CameraSeekBarChecker(this));
            speedPickSimpleSeekBar.setOnProgressChangedFromUserListener(new CameraParamSeekBarListener2(this));
            speedPickSimpleSeekBar.setOnVerifyPermissionListener(new SeekBarVerifyListenerTwo(this));

            // The flip switches reuse the fine-mode change-listener classes but get their own
            // permission listeners.
            flipVerticalSimpleSwitch.setOnCheckedChangeFromUserListener(new CameraSwitchListener(this));
            flipVerticalSimpleSwitch.setOnVerifyPermissionListener(new CameraParamSeekBarCheck(this));
            flipHorizontalSimpleSwitch.setOnCheckedChangeFromUserListener(new FlipHorizontalToggleListener(this));
            flipHorizontalSimpleSwitch.setOnVerifyPermissionListener(new PermissionCheckListener(this));
        }
    }

    /**
     * 是否能够修改系统设置一般参数
     * */
    public final boolean checkLoginAndPermission()
    {
        MyApplication appContext = MyApplication.instance;
        UserAccount account = appContext.user;
        if (account == null)
        {
            SystemSetActivity activity = activityRef.get();
            if (activity == null)
                return false;
            activity.showLoginDialog(
                    getString(R.string.tv_title_login_user_login_dialog), 0);
            ToastUtil.showToast(activity, getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            return false;
        }
        boolean permission;
        // Types 0 and 2 skip the cameraParameter flag entirely.
        if (account.type == 0 || account.type == 2)
        {
            permission = true;
        }
        else
        {
            permission = account.cameraParameter;
        }
        if (permission)
            return true;
        // A denial is still returned when the host is gone; only the toast is skipped.
        SystemSetActivity activity = activityRef.get();
        if (activity != null)
        {
            String txt = getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil);
            ToastUtil.showToast(activity, txt);
        }
        return false;
    }

    /**
     * Runs one-touch exposure for a fixed camera on a worker thread. Index and account are
     * captured when the task is queued, so a later change of cameraIndex does not retarget it.
     */
    public class RestaurantExposureTask implements Runnable
    {
        public final CameraParamPage page;
        public final int index;
        public final String account;

        public RestaurantExposureTask(CameraParamPage page, int index, String account) {
            this.page = page;
            this.index = index;
            this.account = account;
        }

        @Override
        public void run() {
            // No bounds check here; this relies on runOneTouchExposure's check and on the camera
            // list not shrinking before the task runs.
            SmartMonitor session = page.mCameras.get(index);
            try {
                // 一键曝光
                session.serverApi.oneTouchExposure(account);
            } catch (Exception e) {
                e.printStackTrace();
                // Only a failure reaches the main thread. A successful call updates no widgets
                // here.
                new Handler(Looper.getMainLooper()).post(new RestaurantExposureErrorRunnable(this));
            }
        }

        /**
         * Builds the exposure-failure dialog on the main thread and stores it in the page's
         * oneTouchDialog.
         */
        public class RestaurantExposureErrorRunnable implements Runnable {
            public final RestaurantExposureTask task;

            public RestaurantExposureErrorRunnable(RestaurantExposureTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                Activity activity = task.page.activityRef.get();
                if (activity == null || activity.isFinishing())
                    return;
                CameraParamPage page = task.page;
                int index = task.index;

                // Closes an earlier exposure-failure dialog so at most one is open.
                if (page.oneTouchDialog != null) {
                    page.oneTouchDialog.dismiss();
                    page.oneTouchDialog = null;
                }
                PromptDialog.Builder builder = new PromptDialog.Builder(page.activityRef.get());
                builder.titleView.setText(page.getString(R.string.tv_title_loading_dialog));
                builder.tipsView.setText(page.getString(R.string.tv_message_OneTouchExposureErrorDialog));
                builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                builder.setNegativeButton(page.getString(R.string.btn_cancel),
                        page.activityRef.get().getColor(R.color.gray_text),
                        new DismissDialogClickListener2(page));

                // The retry listener gets the task's own index, so a retry hits the same camera
                // even if the page has since switched cameras.
                builder.setPositiveButton(page.getString(R.string.btn_retry),
                        page.activityRef.get().getColor(R.color.red_text),
                        new DialogIndexClickListener(page, index));
                page.oneTouchDialog = builder.create();
                page.oneTouchDialog.setOnDismissListener(new DismissClearListener(page));
                page.oneTouchDialog.setCanceledOnTouchOutside(false);
                // Outside touches do not close the dialog, so the user picks cancel or retry.
                page.oneTouchDialog.show();
            }
        }
    }

    /**
     * Mirrors RestaurantExposureTask for restoring defaults: same captured index and account, and
     * failures go to restoreDialog.
     */
    public class RestaurantDefaultTask implements Runnable
    {
        public final CameraParamPage page;
        public final int index;
        public final String account;

        public RestaurantDefaultTask(CameraParamPage page, int index, String account) {
            this.page = page;
            this.index = index;
            this.account = account;
        }

        @Override
        public void run() {
            // Again no bounds check; runRestoreDefaults checked the index when queuing.
            SmartMonitor session = page.mCameras.get(index);
            try {
                // 恢复默认
                session.serverApi.restoreDefaultParameters(account);
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new RestaurantDefaultErrorRunnable(this));
            }
        }

        /**
         * Builds the restore-failure dialog. Unlike the exposure dialog, its negative button is
         * labelled confirm rather than cancel.
         */
        public class RestaurantDefaultErrorRunnable implements Runnable {
            public final RestaurantDefaultTask task;

            public RestaurantDefaultErrorRunnable(RestaurantDefaultTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                Activity activity = task.page.activityRef.get();
                if (activity == null || activity.isFinishing())
                    return;
                CameraParamPage page = task.page;
                int index = task.index;

                // Replaces any open restore-failure dialog so only one is shown.
                if (page.restoreDialog != null) {
                    page.restoreDialog.dismiss();
                    page.restoreDialog = null;
                }
                PromptDialog.Builder builder = new PromptDialog.Builder(page.activityRef.get());
                builder.titleView.setText(page.getString(R.string.tv_title_loading_dialog));
                builder.tipsView.setText(page.getString(R.string.tv_message_RestoreDefaultErrorDialog));
                builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                builder.setNegativeButton(page.getString(R.string.btn_confirm),
                        page.activityRef.get().getColor(R.color.gray_text),
                        new DismissOnlyListener(page));

                // Retry is bound to the original index, as in the exposure dialog.
                builder.setPositiveButton(page.getString(R.string.btn_retry),
                        page.activityRef.get().getColor(R.color.red_text),
                        new DialogConfirmListener(page, index));
                page.restoreDialog = builder.create();
                page.restoreDialog.setOnDismissListener(new DialogClearListener(page));
                page.restoreDialog.setCanceledOnTouchOutside(false);
                page.restoreDialog.show();
            }
        }
    }

    // 依附到宿主 Activity 时保存其弱引用
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast requires the host to be a SystemSetActivity; any other host throws
        // ClassCastException here.
        SystemSetActivity act = (SystemSetActivity) context;
        this.activityRef = new WeakReference<>(act);
    }

    // 创建根视图，默认显示精细模式
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without attaching it to container; the fragment framework attaches
        // the returned view.
        rootView = inflater.inflate(R.layout.fragment_camera_parameter, container, false);
        // The host's own bars, also for a page the framework re-created
        this.topBar = activityRef.get().systemConfigTopBar;
        // Reads the host activity without a null check; onAttach runs before onCreateView, so the
        // reference is set by then.
        this.leftBar = activityRef.get().systemConfigLeftBar;
        scrollView = (VerticalScrollView)rootView.findViewById(R.id.sv_root);
        // Every new view starts in fine mode, which also resets cameraMode to 0. This guarantees
        // the fine-mode switches exist before onResume uses them.
        switchMode(0);

        //监听设备参数状态改变
        for (SmartMonitor session : mCameras) {
            // Overwrites whatever handler each session had, so this page's callback replaces any
            // earlier observer of that session.
            session.sessionHandle = new ModelChangeCallback(this, session);
        }
        return rootView;
    }

    // 视图销毁时移除会话回调
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        for (SmartMonitor session : mCameras)
        {
            // Clears every session's handler so the sessions stop calling into this page once it
            // is destroyed.
            session.sessionHandle = null;
        }
    }

    // 暂停
    @Override
    public void onPause()
    {
        super.onPause();
        // Marks the page as not in the foreground.
        resumed = false;
    }

    // 恢复时执行挂起的刷新并重新布局开关
    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
        // A pending callback runs once. It applies the visibility for its page's mode, reloads
        // that page's parameters, then clears the field. It acts on callback.page, which can be a
        // different page from this one.
        if (resumeCallback != null)
        {
            // Only CameraParameterFragmentListener is accepted; any other ResumeCallback fails this cast.
            CameraParameterFragmentListener callback = (CameraParameterFragmentListener) resumeCallback;
            CameraParamPage page = callback.page;
            if (page.cameraMode == 0) {
                page.setNormalVisibility();
            } else if (page.cameraMode == 1) {
                page.setSimpleVisibility();
            }
            callback.page.loadCameraParams();
            resumeCallback = null;
        }

        // onCreateView always builds the normal layout first, so these fields are non-null even when simple
        // mode is shown.
        autoLightSwitch.switchView.requestLayout();
        stopOptimizeSwitch.switchView.requestLayout();
        colorRepMonoSwitch.switchView.requestLayout();
        cameraAutoTripSwitch.switchView.requestLayout();
        flipVerticalSwitch.switchView.requestLayout();
        flipHorizontalSwitch.switchView.requestLayout();
    }

    /**
     * A marker with no methods; onResume only accepts a CameraParameterFragmentListener in this
     * slot.
     */
    public interface ResumeCallback
    {
    }

    /**
     * Failure dialogs for one-touch exposure and restore defaults. The error runnables replace
     * each on every failure, so at most one of each is open.
     */
    public PromptDialog oneTouchDialog;
    public PromptDialog restoreDialog;

}
