/*
 * Settings page of eleven detection switches that all edit one shared Machine's params.
 * onCreateView gives every switch a change listener, which writes into config.params, and a verify
 * listener, which answers a permission check. syncSwitchesFromConfig pushes the model's flags into
 * the switches, and updateSwitchVisibility shows or hides six of them by dispFacParams. onResume
 * runs both once through a pending callback. anySwitchOn and showWarningDialog are static helpers
 * that take the fragment, and the host activity is held weakly from onAttach.
 */
package app.systemset.listener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;

import app.dialog.PromptDialog;
import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.support.ToastUtil;
import systemset.listener.AdvancedSettingsFragmentListener;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class AdvancedSettingsFragment extends Fragment {

    /**
     * 引用宿主 Activity
     */
    public WeakReference<SystemSetActivity> activityRef;

    public View rootView;

    public SystemSetSwitch manualLocationSwitch;

    public SystemSetSwitch detailArithmeticSwitch;

    public SystemSetSwitch startFlawDetectSwitch;

    public SystemSetSwitch startSpotDetectSwitch;

    public SystemSetSwitch startIgnoreDetectSwitch;

    public SystemSetSwitch ignoreEdgeSwitch;

    public SystemSetSwitch similaritySwitch;

    public SystemSetSwitch blackSpotAreaSwitch;

    public SystemSetSwitch whiteSpotAreaSwitch;

    public SystemSetSwitch whiteSpotNumSwitch;

    public SystemSetSwitch grayRepColorSwitch;

    /**
     * 数据模型层。
     */
    public Machine config;

    /**
     * 页面是否处于前台。
     */
    public boolean resumed = false;

    /**
     * 页面恢复时执行一次的刷新回调。
     */
    public ViewRefreshCallback callback;

    /**
     * Marker type with no methods; onResume casts the stored callback to
     * AdvancedSettingsFragmentListener to reach its target.
     */
    public interface ViewRefreshCallback {
    }

    /**
     * Every listener writes into this Machine, so edits land in the caller's object.
     */
    public AdvancedSettingsFragment(Machine machine) {
        this.config = machine;
    }

    /**
     * 供框架重建页面时使用。
     */
    public AdvancedSettingsFragment() {
        // Reads currentConfig when constructed, so a page the framework rebuilds edits whichever
        // config is current then.
        this(MyApplication.instance.currentConfig);
    }

    // 从 fragment_camera_function.xml R.id.sw_* 绑定
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the layout is returned unattached, and the fragment framework
        // adds it to container.
        rootView = inflater.inflate(R.layout.fragment_camera_function, container, false);
        manualLocationSwitch = rootView.findViewById(R.id.sw_manual_location);
        detailArithmeticSwitch = rootView.findViewById(R.id.sw_detail_arithmetic);
        startFlawDetectSwitch = rootView.findViewById(R.id.sw_start_flaw_detect);
        startSpotDetectSwitch = rootView.findViewById(R.id.sw_start_spot_detect);
        startIgnoreDetectSwitch = rootView.findViewById(R.id.sw_start_ignore_detect);
        ignoreEdgeSwitch = rootView.findViewById(R.id.sw_ignore_edge);
        similaritySwitch = rootView.findViewById(R.id.sw_similarity);
        blackSpotAreaSwitch = rootView.findViewById(R.id.sw_black_spot_area);
        whiteSpotAreaSwitch = rootView.findViewById(R.id.sw_white_spot_area);
        whiteSpotNumSwitch = rootView.findViewById(R.id.sw_white_spot_num);
        grayRepColorSwitch = rootView.findViewById(R.id.sw_gray_rep_color);
        // For example, startIgnoreDetectSwitch writes through FunctionSwitchListener, which stores
        // isChecked into config.params.startIgnoreDetect.
        manualLocationSwitch.setOnCheckedChangeFromUserListener(new ManualLocationChangeListener(this));
        manualLocationSwitch.setOnVerifyPermissionListener(new SeekBarVerifyListener(this));
        detailArithmeticSwitch.setOnCheckedChangeFromUserListener(new ToggleFlagListener(this));
        detailArithmeticSwitch.setOnVerifyPermissionListener(new ImageSettingsGateB(this));
        startFlawDetectSwitch.setOnCheckedChangeFromUserListener(new OperationTipCheckListener(this));
        startFlawDetectSwitch.setOnVerifyPermissionListener(new SettingsSeekBarGuard(this));
        startSpotDetectSwitch.setOnCheckedChangeFromUserListener(new OperationTipCheckListener2(this));
        startSpotDetectSwitch.setOnVerifyPermissionListener(new ModePermissionCheckListener(this));
        startIgnoreDetectSwitch.setOnCheckedChangeFromUserListener(new FunctionSwitchListener(this));
        startIgnoreDetectSwitch.setOnVerifyPermissionListener(new SeekBarPermissionListener(this));
        ignoreEdgeSwitch.setOnCheckedChangeFromUserListener(new CheckedFlagListener(this));
        ignoreEdgeSwitch.setOnVerifyPermissionListener(new ImageSettingsGate(this));
        similaritySwitch.setOnCheckedChangeFromUserListener(new ImageToggleListenerT(this));
        similaritySwitch.setOnVerifyPermissionListener(new ChannelSettingsSeekBarCheck(this));
        blackSpotAreaSwitch.setOnCheckedChangeFromUserListener(new ImageToggleListenerR(this));
        blackSpotAreaSwitch.setOnVerifyPermissionListener(new MouldStateVerifier(this));
        whiteSpotAreaSwitch.setOnCheckedChangeFromUserListener(new MouldSwitchListener(this));
        whiteSpotAreaSwitch.setOnVerifyPermissionListener(new PageSeekBarGuard(this));
        whiteSpotNumSwitch.setOnCheckedChangeFromUserListener(new BackCheckedListener(this));
        whiteSpotNumSwitch.setOnVerifyPermissionListener(new ChannelSettingsSeekBarCheckAlt(this));
        grayRepColorSwitch.setOnCheckedChangeFromUserListener(new GrayRepColorChangeListener(this));
        grayRepColorSwitch.setOnVerifyPermissionListener(new ParamSeekBarChecker(this));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a SystemSetActivity. The weak reference
        // lets the activity be collected, so readers go through get().
        SystemSetActivity activity = (SystemSetActivity) context;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is true only between onResume and onPause.
        this.resumed = false;
    }

    // 恢复时执行一次待处理的刷新回调，然后重新布局开关视图
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // The callback runs at most once because it is cleared after use. It must be a
        // AdvancedSettingsFragmentListener, or the cast throws.
        if (this.callback != null) {
            ((AdvancedSettingsFragmentListener) this.callback).target.updateSwitchVisibility();
            ((AdvancedSettingsFragmentListener) this.callback).target.syncSwitchesFromConfig();
            this.callback = null;
        }
        // Runs on every resume, whether or not a callback was pending. It asks for a fresh layout
        // pass on the inner switch views of the same six switches whose visibility follows
        // dispFacParams; the other five are not touched.
        manualLocationSwitch.switchView.requestLayout();
        detailArithmeticSwitch.switchView.requestLayout();
        startIgnoreDetectSwitch.switchView.requestLayout();
        ignoreEdgeSwitch.switchView.requestLayout();
        startFlawDetectSwitch.switchView.requestLayout();
        startSpotDetectSwitch.switchView.requestLayout();
    }

    public void syncSwitchesFromConfig() {
        // Needs onCreateView to have run first, because every switch field is null until then. Ten
        // switches read a param with a matching name; ignoreEdgeSwitch reads cannyIgnore.
        Machine.DetectParams p = this.config.params;
        this.manualLocationSwitch.setChecked(p.manualLocation);
        this.detailArithmeticSwitch.setChecked(p.detailArithmetic);
        this.startFlawDetectSwitch.setChecked(p.startFlawDetect);
        this.startSpotDetectSwitch.setChecked(p.startSpotDetect);
        this.startIgnoreDetectSwitch.setChecked(p.startIgnoreDetect);
        this.ignoreEdgeSwitch.setChecked(p.cannyIgnore);
        this.similaritySwitch.setChecked(p.similarity);
        this.blackSpotAreaSwitch.setChecked(p.blackSpotArea);
        this.whiteSpotAreaSwitch.setChecked(p.whiteSpotArea);
        this.whiteSpotNumSwitch.setChecked(p.whiteSpotNum);
        this.grayRepColorSwitch.setChecked(p.grayRepColor);
    }

    public void updateSwitchVisibility() {
        // INVISIBLE keeps the space in the layout. Only the first six switches follow
        // dispFacParams; the other five are left as they are.
        int v = this.config.params.dispFacParams ? View.VISIBLE : View.INVISIBLE;
        manualLocationSwitch.setVisibility(v);
        detailArithmeticSwitch.setVisibility(v);
        startFlawDetectSwitch.setVisibility(v);
        startSpotDetectSwitch.setVisibility(v);
        startIgnoreDetectSwitch.setVisibility(v);
        ignoreEdgeSwitch.setVisibility(v);
    }

    // 未登录时提示登录；类型 0、2 的用户或有相机功能权限的用户可操作
    public static boolean checkLogin(AdvancedSettingsFragment f) {
        // Reads the global user on each call. If the host activity is gone, the dialog and toasts
        // are skipped but the result is unchanged, so with no user it still returns false.
        UserAccount user = MyApplication.instance.user;
        if (user == null) {
            SystemSetActivity a = f.activityRef.get();
            if (a != null) {
                a.showLoginDialog(f.getString(R.string.tv_title_login_user_login_dialog), 0);
                ToastUtil.showToast(a, f.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
            return false;
        }
        // Same rule as the parameter page, except that the per-user flag checked here is
        // cameraFunction: a type 1 user passes only when cameraFunction is true.
        if (user.type == 0 || user.type == 2 || user.cameraFunction) {
            return true;
        }
        SystemSetActivity a = f.activityRef.get();
        if (a != null) {
            ToastUtil.showToast(a, f.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
        }
        return false;
    }

    // 任一检测开关打开即返回 true
    public static boolean anySwitchOn(AdvancedSettingsFragment f) {
        // Reads the switch widgets, not config.params, and counts six of the eleven switches. With
        // only ignoreEdgeSwitch and grayRepColorSwitch on, the result is false, and the chain
        // stops at the first checked switch.
        return f.startFlawDetectSwitch.isChecked()
                || f.startSpotDetectSwitch.isChecked()
                || f.blackSpotAreaSwitch.isChecked()
                || f.whiteSpotAreaSwitch.isChecked()
                || f.similaritySwitch.isChecked()
                || f.whiteSpotNumSwitch.isChecked();
    }

    public static void showWarningDialog(AdvancedSettingsFragment f, String msg) {
        // The host activity must still be alive here, since activityRef.get() feeds the builder
        // and both button colours directly.
        PromptDialog.Builder b = new PromptDialog.Builder(f.activityRef.get());
        b.titleView.setText(f.getString(R.string.tv_title_operation_reminder));
        b.tipsView.setText(msg);
        b.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        // Cancel gets gray text and confirm gets red; each button's listener is built from this
        // fragment.
        b.setNegativeButton(f.getString(R.string.btn_cancel), f.activityRef.get().getColor(R.color.gray_text), new DialogDismissClickListener(f));
        b.setPositiveButton(f.getString(R.string.btn_confirm), f.activityRef.get().getColor(R.color.red_text), new DialogDismissClickListener2(f));
        Dialog d = b.create();
        // A touch outside the dialog cancels it, so the user can leave without pressing either
        // button.
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
