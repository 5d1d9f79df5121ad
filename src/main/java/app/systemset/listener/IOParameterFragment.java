/*
 * Fragment for the I/O parameter page of the system settings screen. It inflates five seek bars
 * and six radio groups. Each is wired to a user-change listener, and each seek bar also gets a
 * verify listener. updateViews fills them from the Machine's DetectParams. The resumed flag is
 * true only while the page is in the foreground. A RefreshListener stored before resume makes
 * onResume run updateViews once and then clears it. checkLoginPermission opens a login dialog for
 * a guest and allows account types 0 and 2, or accounts with ioParameter set.
 */
package app.systemset.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.support.ToastUtil;
import systemset.listener.IoParameterFragmentListener;

import java.lang.ref.WeakReference;

public class IOParameterFragment extends Fragment {
    /**
     * Source of the values shown on the page. The no-argument constructor takes the application's
     * currentConfig at construction time, so a later reassignment of that field is not seen here.
     */
    public Machine machine;
    /**
     * Pending refresh request. onResume consumes it and sets it back to null, so each request
     * leads to at most one updateViews call.
     */
    public RefreshListener refreshListener;
    public View rootView;
    /**
     * Held weakly, so get() may return null once the activity is gone. checkLoginPermission checks
     * for this before showing anything.
     */
    public WeakReference<SystemSetActivity> activityRef;
    public RadioGroup backupOutputGroup;
    public RadioGroup backupInputGroup;
    public RadioGroup outputOneGroup;
    public RadioGroup outputTwoGroup;
    public RadioGroup outputThreeGroup;
    public RadioGroup outputFourGroup;
    public SystemSetSeekBar inputTimeoutBar;
    public SystemSetSeekBar thimblePulseBar;
    public SystemSetSeekBar closeMoldPulseBar;
    public SystemSetSeekBar preCutBar;
    public SystemSetSeekBar shakeEraseBar;
    /**
     * True from onResume until the next onPause or onDestroyView.
     */
    public boolean resumed = false;

    /**
     * The no-argument form is the one the framework uses when it recreates the fragment. It reads
     * MyApplication.instance.currentConfig, which must already be set at that point.
     */
    public IOParameterFragment() {
        this(MyApplication.instance.currentConfig);
    }

    public IOParameterFragment(Machine machine) {
        this.machine = machine;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any host other than SystemSetActivity, so the
        // fragment can only be attached to that activity.
        SystemSetActivity activity = (SystemSetActivity) context;
        activityRef = new WeakReference<>(activity);
        System.out.println("ABC DEBUG IOParameterFragment onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("ABC DEBUG IOParameterFragment onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println("ABC DEBUG IOParameterFragment onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_io_parameter, container, false);
        inputTimeoutBar = rootView.findViewById(R.id.sb_input_timeout);
        thimblePulseBar = rootView.findViewById(R.id.sb_thimble_pulse);
        closeMoldPulseBar = rootView.findViewById(R.id.sb_close_mold_pulse);
        preCutBar = rootView.findViewById(R.id.sb_pre_cut);
        shakeEraseBar = rootView.findViewById(R.id.sb_shake_erase_time);
        backupInputGroup = rootView.findViewById(R.id.rg_backup_input_sub);
        backupOutputGroup = rootView.findViewById(R.id.rg_backup_output_sub);
        outputOneGroup = rootView.findViewById(R.id.rg_output_one_init_status);
        outputTwoGroup = rootView.findViewById(R.id.rg_output_two_init_status);
        outputThreeGroup = rootView.findViewById(R.id.rg_output_three_init_status);
        outputFourGroup = rootView.findViewById(R.id.rg_output_four_init_status);
        // Each seek bar gets two listeners: one for values moved by the user and one verify
        // listener. Listener classes are paired per bar, and several bars use different classes.
        inputTimeoutBar.setOnProgressChangedFromUserListener(new InputTimeoutSeekBarListener(this));
        inputTimeoutBar.setOnVerifyPermissionListener(new IoParameterSeekBarGuard(this));
        thimblePulseBar.setOnProgressChangedFromUserListener(new ThimblePulseSeekBarListener(this));
        thimblePulseBar.setOnVerifyPermissionListener(new OutputSettingSeekBarCheck(this));
        closeMoldPulseBar.setOnProgressChangedFromUserListener(new SeekBarValueListener(this));
        closeMoldPulseBar.setOnVerifyPermissionListener(new TurntablePermissionListener(this));
        preCutBar.setOnProgressChangedFromUserListener(new DecimalSeekListener(this));
        preCutBar.setOnVerifyPermissionListener(new DecimalPermissionGuard(this));
        shakeEraseBar.setOnProgressChangedFromUserListener(new DecimalSeekListener2(this));
        shakeEraseBar.setOnVerifyPermissionListener(new OutputSettingSeekBarCheckAlt(this));
        // The radio groups get only change listeners, and no verify listener is set on them here.
        backupInputGroup.setOnCheckedChangeListener(new BackInputRadioListener(this));
        backupOutputGroup.setOnCheckedChangeListener(new BackOutputRadioListener(this));
        outputOneGroup.setOnCheckedChangeListener(new OutputStatusRadioListener(this));
        outputTwoGroup.setOnCheckedChangeListener(new OutputStatusCheckListener(this));
        outputThreeGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
        outputFourGroup.setOnCheckedChangeListener(new OutputFourInitStatusListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("ABC DEBUG IOParameterFragment onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is also cleared here, so a destroyed view never counts as resumed, even without
        // a preceding onPause.
        resumed = false;
        System.out.println("ABC DEBUG IOParameterFragment onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("ABC DEBUG IOParameterFragment onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        System.out.println("ABC DEBUG IOParameterFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ABC DEBUG IOParameterFragment onResume");
        resumed = true;
        //监听器非空时，更新页面数据
        if (refreshListener != null) {
            // The cast requires refreshListener to be an IoParameterFragmentListener. updateViews
            // runs on the fragment it carries, which need not be this instance.
            IoParameterFragmentListener listener = (IoParameterFragmentListener) refreshListener;
            listener.fragment.updateViews();
            System.out.println(new StringBuilder("ABC DEBUG SystemSetActivity Refresh IOParamterFragment Listener")
                    .append(listener.model).toString());
            // Cleared after use, so a later resume refreshes again only if a new listener has been
            // set.
            refreshListener = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("ABC DEBUG IOParameterFragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("ABC DEBUG IOParameterFragment onStop");
    }

    public void updateViews() {
        Machine.DetectParams params = machine.params;
        // The input timeout goes onto the bar as a whole number, and the cast drops any fractional
        // part.
        inputTimeoutBar.setProgress((int) params.inputTimeout);
        // The time values are decimals and these bars work in tenths. For example, a thimblePulse
        // of 1.5 gives progress 15. The cast truncates, so 0.29 gives 2, not 3.
        thimblePulseBar.setProgress((int) (params.thimblePulse * 10.0));
        closeMoldPulseBar.setProgress((int) (params.closeMoldPulse * 10.0));
        preCutBar.setProgress((int) (params.precut * 10.0));
        shakeEraseBar.setProgress((int) (params.shakeEraseTime * 10.0));
        // Indexes 0 to 3 each select one button. Any other value leaves the group's current
        // selection unchanged.
        int index = params.backupInputSub;
        if (index == 0) {
            backupInputGroup.check(R.id.rb_back_input_sub_retain);
        } else if (index == 1) {
            backupInputGroup.check(R.id.rb_back_input_sub_open_mold_end);
        } else if (index == 2) {
            backupInputGroup.check(R.id.rb_back_input_sub_safe_door);
        } else if (index == 3) {
            backupInputGroup.check(R.id.rb_back_input_sub_thimble_back_end);
        }
        index = params.backupOutputSub;
        if (index == 0) {
            backupOutputGroup.check(R.id.rb_back_output_sub_retain);
        } else if (index == 1) {
            backupOutputGroup.check(R.id.rb_back_output_sub_close_mold);
        } else if (index == 2) {
            backupOutputGroup.check(R.id.rb_back_output_sub_thimble);
        } else if (index == 3) {
            backupOutputGroup.check(R.id.rb_back_output_sub_warm);
        }

        // The output initial status uses 0 for the break button and 1 for the close button. Other
        // values change nothing in the group.
        index = params.output1InitStatus;
        if (index == 0) {
            outputOneGroup.check(R.id.rb_output_one_init_status_break);
        } else if (index == 1) {
            outputOneGroup.check(R.id.rb_output_one_init_status_close);
        }

        index = params.output2InitStatus;
        if (index == 0) {
            outputTwoGroup.check(R.id.rb_output_two_init_status_break);
        } else if (index == 1) {
            outputTwoGroup.check(R.id.rb_output_two_init_status_close);
        }

        index = params.output3InitStatus;
        if (index == 0) {
            outputThreeGroup.check(R.id.rb_output_three_init_status_break);
        } else if (index == 1) {
            outputThreeGroup.check(R.id.rb_output_three_init_status_close);
        }

        index = params.output4InitStatus;
        if (index == 0) {
            outputFourGroup.check(R.id.rb_output_four_init_status_break);
        } else if (index == 1) {
            outputFourGroup.check(R.id.rb_output_four_init_status_close);
        }
    }

    /**
     * Static gate that returns true only for a logged-in user of type 0 or 2, or one with
     * ioParameter set. Every false result shows a toast if the activity is still alive, and a
     * guest also gets the login dialog.
     */
    public static boolean checkLoginPermission(IOParameterFragment fragment) {
        boolean result = false;
        UserAccount account = MyApplication.instance.user;
        //未登录用户启动登录对话框
        if (account == null) {
            // If the activity is gone, both the dialog and the toast are skipped and the result
            // stays false.
            SystemSetActivity activity = fragment.activityRef.get();
            if (activity != null) {
                activity.showLoginDialog(fragment.getString(R.string.tv_title_login_user_login_dialog), 0);
                ToastUtil.showToast(activity, fragment.getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
        } else {
            //检查用户权限
            if (account.type == 0 || account.type == 2 || account.ioParameter) {
                result = true;
            } else {
                SystemSetActivity activity = fragment.activityRef.get();
                if (activity != null) {
                    ToastUtil.showToast(activity, fragment.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                }
            }
        }
        return result;
    }

    /**
     * Has no methods of its own; onResume casts it to IoParameterFragmentListener.
     */
    public interface RefreshListener {
    }
}
