/*
 * Shows five seek bars for the machine's delays, retry count, filter size and alarm area, and
 * onCreateView gives each one its own progress listener and permission verifier. refreshProgress
 * copies values from ioConfig.params back into the bars and shows the unify group only when
 * detailArithmetic is off. onResume runs one pending refresh when listener is set, and canOperate
 * decides whether the current user may change values.
 */
package app.systemset.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;

import app.camera.model.Machine;
import app.support.ToastUtil;
import systemset.listener.ItemCallbackListener;
import androidx.fragment.app.Fragment;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.lang.ref.WeakReference;

public class SystemParameterFragment extends Fragment {

    /**
     * Set in onAttach; canOperate reads it to show the login dialog and toasts.
     */
    public WeakReference<SystemSetActivity> activityRef;

    // UI elements
    public View rootView;
    /**
     * Null until onCreateView finds them; refreshProgress and the listener setup both need them.
     */
    public SystemSetSeekBar productDelaySeekBar, delaySeekBar, retimesSeekBar,
                        filterSizeSeekBar, alarmAreaSeekBar;
    /**
     * Shown only when detailArithmetic is off; see refreshProgress.
     */
    public Group unifyGroup;
    /**
     * Refresh request set from outside; onResume runs it once and then clears it.
     */
    public ParameterListener listener;
    /**
     * Keeps the given config as ioConfig, which the seek bar listeners edit and refreshProgress
     * reads.
     */
    public SystemParameterFragment(Machine projectConfig) {
        this.ioConfig =  projectConfig;
    }

    /**
     * 供框架重建页面时使用。
     */
    public SystemParameterFragment() {
        this(MyApplication.instance.currentConfig);
    }
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;
    public Machine ioConfig;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_system_parameter, container, false);

        // 初始化UI组件
        productDelaySeekBar = rootView.findViewById(R.id.sb_product_delay);
        // If the layout lacks any of these ids, the listener setup below throws
        // NullPointerException.
        delaySeekBar = rootView.findViewById(R.id.sb_mould_delay);
        retimesSeekBar = rootView.findViewById(R.id.sb_mould_retimes);
        filterSizeSeekBar = rootView.findViewById(R.id.sb_filter_size);
        alarmAreaSeekBar = rootView.findViewById(R.id.sb_alarm_area);
        unifyGroup = (Group)rootView.findViewById(R.id.gp_unify_size_and_area);

        // 设置监听器
        productDelaySeekBar.setOnProgressChangedFromUserListener(new DecimalProgressListener(this));
        productDelaySeekBar.setOnVerifyPermissionListener(new ParamLoginGuard3(this));

        delaySeekBar.setOnProgressChangedFromUserListener(new PrecisionSeekBarListener(this));
        delaySeekBar.setOnVerifyPermissionListener(new SeekBarPermissionListener3(this));

        retimesSeekBar.setOnProgressChangedFromUserListener(new SensorSeekListenerD(this));
        retimesSeekBar.setOnVerifyPermissionListener(new SensorSettingsGate(this));

        filterSizeSeekBar.setOnProgressChangedFromUserListener(new SensorSeekListenerE(this));
        // The filter-size bar is gated by canOperate through MouldRetimesVerifier.
        filterSizeSeekBar.setOnVerifyPermissionListener(new MouldRetimesVerifier(this));

        // The alarm-area bar stores every value change at once through
        // MouldSeekBarProgressListener.
        alarmAreaSeekBar.setOnProgressChangedFromUserListener(new MouldSeekBarProgressListener(this));
        alarmAreaSeekBar.setOnVerifyPermissionListener(new ParamLoginGuard2(this));

        return rootView;
    }


    /**
     * The host must be a SystemSetActivity, or the cast below throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Store weak reference to activity
        activityRef = new WeakReference<>((SystemSetActivity) context);
    }

    /**
     * A pending refresh runs once and is then dropped. listener must be an ItemCallbackListener
     * or the cast throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The field is read once into a local before the refresh runs.
        ParameterListener list = listener;
        if (list != null) {
            ((ItemCallbackListener) list).fragment.refreshProgress();
            listener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Needs the views from onCreateView. Delays are shown in tenths and truncated: productDelay 1.5 gives
     * progress 15, and 0.25 gives 2.
     */
    public void refreshProgress() {
        Machine.DetectParams dp = ioConfig.params;

        // 刷新SeekBar进度
        productDelaySeekBar.setProgress((int) (dp.productDelay*10.0));
        delaySeekBar.setProgress((int) (dp.mouldingDelay*10.0));
        // These three ints go to the bars unscaled, unlike the two delays.
        retimesSeekBar.setProgress(dp.mouldingRetimes);
        filterSizeSeekBar.setProgress(dp.filterSize);
        alarmAreaSeekBar.setProgress(dp.alarmAreas);

        if( dp.detailArithmetic){
            // INVISIBLE rather than GONE, so the group's views keep their space.
            unifyGroup.setVisibility(View.INVISIBLE);
        }else{
            unifyGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true outright for user types 0 and 2, and for other users only when their
     * systemParameter flag is set. With nobody signed in it opens the login dialog and shows a
     * toast, then returns false at once; the messages are skipped if the activity has been
     * collected. activityRef must be set by onAttach first.
     */
    public static boolean canOperate(SystemParameterFragment self) {
        boolean hasPermission = false;

        // Check if user is logged in
        if (MyApplication.instance.user == null) {
            SystemSetActivity activity = self.activityRef.get();
            if (activity != null) {
                activity.showLoginDialog(self.getString(R.string.tv_title_login_user_login_dialog), 0);
                ToastUtil.showToast(activity, self. getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
            hasPermission = false;
        }
        // Check if user has required permissions
        else if (MyApplication.instance.user.type == 0 || MyApplication.instance.user.type == 2) {
                  hasPermission = true;
        }else{
            if(MyApplication.instance.user. systemParameter)
                hasPermission = true;
            else{
                SystemSetActivity activity = self.activityRef.get();
                if (activity != null) {
                    ToastUtil.showToast(activity, self.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                }
                hasPermission = false;
            }
        }
        return hasPermission;
    }
    /**
     * Empty marker type. onResume casts the stored instance to ItemCallbackListener.
     */
    public static interface ParameterListener{

    }
}
