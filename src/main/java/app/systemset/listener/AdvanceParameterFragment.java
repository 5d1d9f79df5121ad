/*
 * Settings page of seven detection seek bars that all edit one shared Machine's params.
 * onCreateView gives each bar two listeners: one writes the user's value into config.params, the
 * other answers a permission check. ParamLoginGuard is one of these checks, and it defers to
 * checkLogin. syncSeekBarsFromConfig copies the model back into the bars, and onResume runs it
 * once through a pending callback. The host activity is held through a weak reference set in
 * onAttach, so each use goes through get().
 */
package app.systemset.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.support.ToastUtil;
import systemset.listener.ConfigItemListener;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class AdvanceParameterFragment extends Fragment {

    /**
     * 引用宿主 Activity
     */
    public WeakReference<SystemSetActivity> activityRef;

    public View rootView;

    public SystemSetSeekBar mostSkewSeekBar;
    public SystemSetSeekBar diffMultipleSeekBar;
    public SystemSetSeekBar minSpotSeekBar;
    public SystemSetSeekBar rotateCorrectSeekBar;
    public SystemSetSeekBar tempCountSeekBar;
    public SystemSetSeekBar okResCountSeekBar;
    public SystemSetSeekBar ngResCountSeekBar;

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
    public ViewRefreshCallback2 callback;

    public interface ViewRefreshCallback2 {
    }

    /**
     * Every listener writes into this Machine, so the page edits the caller's object directly.
     */
    public AdvanceParameterFragment(Machine machine) {
        this.config = machine;
    }

    /**
     * 供框架重建页面时使用。
     */
    public AdvanceParameterFragment() {
        // Reads currentConfig at construction time, so a page the framework rebuilds edits
        // whichever config is current at that moment.
        this(MyApplication.instance.currentConfig);
    }

    // 从 fragment_advance_parameter.xml R.id.sb_* 绑定
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the inflated layout is returned unattached, and the fragment
        // framework adds it to container itself.
        rootView = inflater.inflate(R.layout.fragment_advance_parameter, container, false);
        mostSkewSeekBar = rootView.findViewById(R.id.sb_most_skew);
        diffMultipleSeekBar = rootView.findViewById(R.id.sb_diff_multiple);
        minSpotSeekBar = rootView.findViewById(R.id.sb_min_spot);
        rotateCorrectSeekBar = rootView.findViewById(R.id.sb_rotate_correct);
        tempCountSeekBar = rootView.findViewById(R.id.sb_temp_count);
        okResCountSeekBar = rootView.findViewById(R.id.sb_okres_count);
        ngResCountSeekBar = rootView.findViewById(R.id.sb_ngres_count);
        // For example, rotateCorrectSeekBar writes through ChangeRateSeekBarListener and is
        // checked by ParamLoginGuard, which calls checkLogin.
        mostSkewSeekBar.setOnProgressChangedFromUserListener(new SeekBarProgressListener(this));
        mostSkewSeekBar.setOnVerifyPermissionListener(new CacheEnabledSeekBarCheck(this));
        diffMultipleSeekBar.setOnProgressChangedFromUserListener(new DiffMultipleSeekBarListener(this));
        diffMultipleSeekBar.setOnVerifyPermissionListener(new ParameterSeekBarGuard(this));
        minSpotSeekBar.setOnProgressChangedFromUserListener(new MinSpotSeekBarListener(this));
        minSpotSeekBar.setOnVerifyPermissionListener(new CameraSettingSeekBarCheck(this));
        rotateCorrectSeekBar.setOnProgressChangedFromUserListener(new ChangeRateSeekBarListener(this));
        rotateCorrectSeekBar.setOnVerifyPermissionListener(new ParamLoginGuard(this));
        tempCountSeekBar.setOnProgressChangedFromUserListener(new IntSeekListener(this));
        tempCountSeekBar.setOnVerifyPermissionListener(new CameraSettingSeekBarCheckAlt(this));
        okResCountSeekBar.setOnProgressChangedFromUserListener(new SystemSeekBarListener(this));
        okResCountSeekBar.setOnVerifyPermissionListener(new ChannelSeekBarChecker(this));
        ngResCountSeekBar.setOnProgressChangedFromUserListener(new SystemSetSeekBarListener(this));
        ngResCountSeekBar.setOnVerifyPermissionListener(new SeekBarLockListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a SystemSetActivity. The weak
        // reference lets the activity be collected, so readers must null-check get().
        SystemSetActivity activity = (SystemSetActivity) context;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    // 恢复时执行一次待处理的刷新回调
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // The pending re-sync runs at most once per setting: it is cleared right after, so a later
        // resume does nothing until the callback is set again. The callback must be a
        // ConfigItemListener, or the cast throws.
        if (this.callback != null) {
            ((ConfigItemListener) this.callback).config.syncSeekBarsFromConfig();
            this.callback = null;
        }
    }

    public void syncSeekBarsFromConfig() {
        // Needs onCreateView to have run first, because every bar field is null until then; an
        // earlier call throws NullPointerException at the first setProgress.
        Machine.DetectParams p = this.config.params;
        this.mostSkewSeekBar.setProgress(p.mostSkewing);
        this.diffMultipleSeekBar.setProgress(p.diffMultiple);
        this.minSpotSeekBar.setProgress(p.minSpot);
        this.rotateCorrectSeekBar.setProgress(p.rotateCorrect);
        this.tempCountSeekBar.setProgress(p.tempCount);
        this.okResCountSeekBar.setProgress(p.okResCount);
        this.ngResCountSeekBar.setProgress(p.ngResCount);
    }

    // 未登录时提示登录；类型 0、2 的用户或有高级参数权限的用户可操作
    public static boolean checkLogin(AdvanceParameterFragment f) {
        // Reads the global user on each call, so a login in between takes effect at once. If the
        // host activity is gone, the dialog and toasts are skipped but the result is the same:
        // with no user it still returns false.
        UserAccount user = MyApplication.instance.user;
        if (user == null) {
            SystemSetActivity a = f.activityRef.get();
            if (a != null) {
                a.showLoginDialog(f.getString(R.string.tv_title_login_user_login_dialog), 0);
                ToastUtil.showToast(a, f.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
            return false;
        }
        // Example: a user of type 1 whose advanceParameter is false falls through to the
        // no-permission toast and gets false.
        if (user.type == 0 || user.type == 2 || user.advanceParameter) {
            return true;
        }
        SystemSetActivity a = f.activityRef.get();
        if (a != null) {
            ToastUtil.showToast(a, f.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
        }
        return false;
    }
}
