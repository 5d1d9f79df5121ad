/*
 * Shows the system function settings page. It builds mode labels from resources, wires five
 * switches to change listeners and permission verifiers, and reflects the Machine model's params
 * in the views. onAttach records the host activity weakly. onCreateView must run before onResume
 * or updateViews, because both use the views it finds. A pending listener is consumed once on
 * resume to refresh views. hasPermission gates actions on the logged-in user's type or
 * systemFunction flag.
 */
package app.systemset.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;

import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.dialog.PromptDialog;
import app.popup.SystemUiPopupWindow;
import app.support.ToastUtil;
import systemset.listener.SystemFunctionFragmentListener;
import app.ui.helper.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SystemFunctionFragment extends Fragment {
    public View rootView;

    /**
     * The Machine whose params the switches and labels read and write.
     */
    public Machine model;
    /**
     * When set, onResume refreshes views through it and then clears it, so each assignment
     * triggers one refresh.
     */
    public ModeChangeListener listener;
    public boolean isVisibleToUser;
    public boolean isResumed;
    public PromptDialog presenter;

    /**
     * Maps the programLogic value 0 to 2 to its display label. updateViews looks labels up here.
     */
    public Map<Integer, String> changeModeNames = new HashMap<>();

    /**
     * Maps the turntableType value 0 to 2 to its display label.
     */
    public Map<Integer, String> turntableTypeNames = new HashMap<>();
    /**
     * Held weakly so the fragment does not keep the activity alive. Callers must handle get()
     * returning null.
     */
    public WeakReference<SystemSetActivity> activityRef;

    public SystemUiPopupWindow firstDialogSetting;
    public SystemUiPopupWindow secondDialogSetting;

    /**
     * Assigned in onCreateView, so it stays null until the view exists.
     */
    public FragmentCallback fragmentCallback;

    public SystemSetSwitch customizationSwitch;
    public SystemSetSwitch productDetectSwitch;
    public SystemSetSwitch semiAutomaticSwitch;
    public SystemSetSwitch sportCorrectSwitch;
    public SystemSetSwitch mouldProductSwitch;

    public TextView changeModeText;
    public TextView turntableModeText;
    public View turntableCombobox;
    public TextView clearCountView;

    public interface ModeChangeListener {}

    public interface FragmentCallback {}

    /**
     * Label text is resolved once here from the given context, so labels will not follow a later
     * locale change.
     */
    public SystemFunctionFragment(Machine model, Context context) {
        this.model = model;
        changeModeNames.put(0, context.getString(R.string.tv_change_mode_01_system_function_page));
        changeModeNames.put(1, context.getString(R.string.tv_change_mode_02_system_function_page));
        changeModeNames.put(2, context.getString(R.string.tv_change_mode_03_system_function_page));

        turntableTypeNames.put(0, context.getString(R.string.tv_change_turntable_type_system_function_page));
        turntableTypeNames.put(1, context.getString(R.string.tv_change_turntable_type_01_system_function_page));
        turntableTypeNames.put(2, context.getString(R.string.tv_change_turntable_type_02_system_function_page));
    }

    /**
     * 供框架重建页面时使用。
     */
    public SystemFunctionFragment() {
        // Used when the framework recreates the page. It falls back to the application's current
        // config as the model.
        this(MyApplication.instance.currentConfig, MyApplication.instance);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if the host is not a SystemSetActivity.
        SystemSetActivity setActivity = (SystemSetActivity) activity;
        activityRef = new WeakReference<>(setActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_system_function, container, false);

        changeModeText = rootView.findViewById(R.id.tv_change_mode);
        turntableModeText = rootView.findViewById(R.id.tv_change_turntable_mode);
        turntableCombobox = rootView.findViewById(R.id.tv_change_turntable_combobox);
        // The turntable controls appear only when programLogic is 2. Any other value hides them
        // and frees their space.
        if(model.params.programLogic == 2){
            turntableModeText.setVisibility(View.VISIBLE);
            turntableCombobox.setVisibility(View.VISIBLE);
        }else{
            turntableModeText.setVisibility(View.GONE);
            turntableCombobox.setVisibility(View.GONE);
        }

        customizationSwitch = rootView.findViewById(R.id.sw_customization);
        productDetectSwitch = rootView.findViewById(R.id.sw_action_product_detect);
        semiAutomaticSwitch = rootView.findViewById(R.id.sw_semi_automatic);
        sportCorrectSwitch = rootView.findViewById(R.id.sw_sport_correct);
        mouldProductSwitch = rootView.findViewById(R.id.sw_with_mould_product);
        clearCountView = rootView.findViewById(R.id.tv_count_clear);

        // Every switch gets a change listener and a permission verifier, and each of these
        // receives this fragment.
        customizationSwitch.setOnCheckedChangeFromUserListener(new ProgramLogicCustomCheckListener(this));
        customizationSwitch.setOnVerifyPermissionListener(new PresenterSeekBarCheck(this));
        productDetectSwitch.setOnCheckedChangeFromUserListener(new ProductDetectCheckListener(this));
        productDetectSwitch.setOnVerifyPermissionListener(new SeekBarPermissionListener2(this));
        semiAutomaticSwitch.setOnCheckedChangeFromUserListener(new ProductDetectToggleListener(this));
        semiAutomaticSwitch.setOnVerifyPermissionListener(new ProductDetectGate(this));
        mouldProductSwitch.setOnCheckedChangeFromUserListener(new ProductDetectToggleListenerI(this));
        mouldProductSwitch.setOnVerifyPermissionListener(new ProductDelayVerifier(this));
        sportCorrectSwitch.setOnCheckedChangeFromUserListener(new ProductSwitchListener(this));
        sportCorrectSwitch.setOnVerifyPermissionListener(new DelayPermissionVerifier(this));

        changeModeText.setOnClickListener(new ModeMenuClickListener(this));
        turntableModeText.setOnClickListener(new TurntableTypeClickListener(this));
        fragmentCallback = new PageListener(this);
        clearCountView.setOnClickListener(new ClearRecordsClickListener(this));

        return rootView;
    }

    /**
     * Returns true only for a logged-in user whose type is 0 or 2 or whose systemFunction flag is
     * set. Otherwise it returns false, with UI feedback when the activity is still alive.
     */
    public final boolean hasPermission() {
        UserAccount user = MyApplication.instance.user;
        if (user == null) {
            // If the activity has been collected, the login prompt and toast are skipped, but the
            // method still returns false.
            SystemSetActivity activity = activityRef.get();
            if (activity != null) {
                String message = getString(R.string.tv_title_login_user_login_dialog);
                // With no user, a login dialog opens and a toast asks the user to log in first.
                activity.showLoginDialog(message, 0);
                ToastUtil.showToast(activity, getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
            return false;
        }
        int userType = user.type;
        // For example, type 1 without systemFunction is refused, while type 2 passes whatever the
        // flag says.
        boolean hasPower = userType == 0 || userType == 2 || user.systemFunction;
        if (!hasPower) {
            SystemSetActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtil.showToast(activity, getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
            }
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Anything other than a SystemFunctionFragmentListener here fails the casts below.
        if (listener != null) {
            ((SystemFunctionFragmentListener) listener).fragment.updateViews();
            System.out.println(ViewHelper.newBuilder("DEV DEBUG SystemSetActivity SystemFunctionFragment Listener")
                    .append(((SystemFunctionFragmentListener) listener).model).toString());

            listener = null;
        }
        // Requests layout again for the labels and every switch's inner view each time the page
        // resumes.
        changeModeText.requestLayout();
        turntableModeText.requestLayout();
        customizationSwitch.switchView.requestLayout();
        productDetectSwitch.switchView.requestLayout();
        mouldProductSwitch.switchView.requestLayout();
        semiAutomaticSwitch.switchView.requestLayout();
        sportCorrectSwitch.switchView.requestLayout();
    }

    public void updateViews() {
        Machine.DetectParams params = model.params;
        // A programLogic or turntableType value with no entry in the maps gets a null label, which
        // the TextView shows as empty text.
        changeModeText.setText(changeModeNames.get(params.programLogic));
        turntableModeText.setText(turntableTypeNames.get(params.turntableType));
        customizationSwitch.setChecked(params.programLogicCustom);
        productDetectSwitch.setChecked(params.productDetectAction);
        mouldProductSwitch.setChecked(params.withMouldingProduct);
        semiAutomaticSwitch.setChecked(params.semiAutomatic);
        sportCorrectSwitch.setChecked(params.sportCorrection);
    }
}
