/*
 * Shows the machine's IO switches as a three-column grid, with one view per non-null entry of
 * ioConfig.params.ioSwitches: a multi-state switch when multiValued is 1, otherwise a two-state
 * toggle. onCreateView finds or creates the grid and calls populateSwitches, which builds the
 * views and binds their listeners once, then copies config values into them. Later calls,
 * refreshSwitches and onResume only reapply values and request layout. While values are pushed
 * into views the updatingViews flag is raised so the toggle listener ignores those changes, and it
 * is lowered after a delay on the UI thread.
 */
package app.systemset.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.model.Machine;
import app.support.ToastUtil;
import systemset.listener.IoFunctionFragmentListener;
import app.systemset.listener2.MultiStateSwitch;
import androidx.fragment.app.Fragment;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IoFunctionFragment extends Fragment {

    //UI
    public View rootView;
    /**
     * Taken from the layout when it has one, otherwise built by createGridLayout; buildSwitches
     * clears and fills it, and onDestroyView sets it to null.
     */
    public GridLayout switchGrid;

    // State
    public boolean viewsBuilt = false;        // 只构建一次
    /**
     * IoSwitchCheckedListener returns early while this is true. It is raised synchronously but
     * lowered only after a delay by clearUpdatingFlag or scheduleReset.
     */
    public boolean updatingViews = false;     // setState/setChecked期间屏蔽回调

    /**
     * Decides both which switches are built and what values they show; the no-argument constructor
     * uses the application's current config at construction time.
     */
    public Machine ioConfig;
    /**
     * Set in onAttach and read by canOperate for the login dialog and toasts, which are skipped
     * once the activity has been collected.
     */
    public WeakReference<SystemSetActivity> activityRef;
    /**
     * Keys are IoSwitch.key values in build order; applyStatesToViews and IoSwitchCheckedListener
     * look them up again in ioSwitches, so a switch whose key differs from its map key gets no
     * value applied or stored.
     */
    public Map<String, View> switchViews = new LinkedHashMap<>(); // switchName -> View
    /**
     * Set from outside to ask for a refresh; onResume uses it once and then clears it.
     */
    public IoFunctionListener ioListener;
    /**
     * The reset posted by scheduleReset, kept so that a newer call or onDestroyView can cancel it.
     */
    public Runnable resetRunnable;

    public IoFunctionFragment() {
        this(MyApplication.instance.currentConfig);
    }

    public IoFunctionFragment(Machine ioConfig) {
        this.ioConfig = ioConfig;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_io_function, container, false);

        // 尝试从原layout中找到grid（若layout中没有，则动态创建）
        try {
            // rootView must already be inflated here, because createGridLayout attaches the new
            // grid to it.
            switchGrid = rootView.findViewById(R.id.grid_layout_io_switches);
            if (switchGrid == null) {
                // 没有布局里的grid就动态创建并添加到root中
                switchGrid = createGridLayout();
            }
        } catch (Exception e) {
            // 如果layout结构不同，也动态创建
            switchGrid = createGridLayout();
        }

        // During onCreateView getView() still returns null, so the flag is lowered through
        // main-looper Handler timers: 50 ms from scheduleReset and 150 ms from clearUpdatingFlag,
        // so it drops after about 50 ms.
        populateSwitches();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A pending refresh request runs once and is then dropped. ioListener must be an
        // IoFunctionFragmentListener or this cast throws ClassCastException.
        if (ioListener != null) {
            ((IoFunctionFragmentListener) ioListener).fragment.refreshSwitches();
            ioListener = null;
        }
        // Switch views that already exist get the current config values each time the fragment
        // resumes.
        if (viewsBuilt) {
            applyStatesToViews();
            requestLayoutOfViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    /**
     * Builds only once; while viewsBuilt is true it just reapplies values and relayouts, so the
     * listeners bound by the first build stay in place.
     */
    public void populateSwitches() {
        if (viewsBuilt) {
            applyStatesToViews();
            requestLayoutOfViews();
            return;
        }

        // Raised before building so the initial setState and setChecked calls are not taken as
        // user edits; the finally lowers it through clearUpdatingFlag even if a step throws.
        updatingViews = true;
        try {
            buildSwitches();          // —— 构建 View ——
            bindListeners();          // 绑定监听
            applyStatesToViews();     // —— 再赋一次状态（此时 updatingViews 为 true，不会触发回调） ——
            requestLayoutOfViews();   // 强制排版刷新
            // Set only after every step succeeds, so a failure leaves it false and the next call
            // rebuilds from scratch.
            viewsBuilt = true;
        } finally {
            clearUpdatingFlag();
        }
    }

    /**
     * Clears the grid and the key map first, so a second call replaces the views instead of adding
     * to them.
     */
    public final void buildSwitches() {
        switchGrid.removeAllViews();
        switchViews.clear();

        Machine.DetectParams params = ioConfig.params;
        List<Machine.IoSwitch> list = new ArrayList<>();
        // Null map entries are skipped and take no grid cell; order follows the map's key
        // iteration.
        for (String key : params.ioSwitches.keySet()) {
            Machine.IoSwitch ioSwitch = params.ioSwitches.get(key);
            if (ioSwitch != null) {
                list.add(ioSwitch);
            }
        }

        int col = 0;
        int row = 0;
        for (int i=0; i<list.size(); i++) {
            Machine.IoSwitch dssw = list.get(i);
            // A multiValued of 1 selects a three-state switch, and any other value selects a
            // toggle.
            boolean multiState = dssw.multiValued==1;

            View item;
            // 创建不同类型的开关
            if (multiState) {
                MultiStateSwitch mss;
                // An optionsRes of -1 means none, and the title then comes from labelRes unless
                // that is -1 too; when optionsRes is set, no title is set here.
                if(dssw.optionsRes!=-1){
                    mss = new MultiStateSwitch(requireContext(), 3, dssw.optionsRes);
                }else{
                    mss = new MultiStateSwitch(requireContext(), 3);
                    if(dssw.labelRes!=-1)
                        mss.setTitle(getString(dssw.labelRes));
                }
                // Placeholder state; applyStatesToViews sets the real value.
                mss.setState(0);
                item = mss;
            } else {
                SystemSetSwitch sw = new SystemSetSwitch(requireContext());
                if(dssw.labelRes!=-1)
                    sw.setTitle(getString(dssw.labelRes));
                sw.setChecked(false);
                // Only toggles get an id, which is the absolute value of the key's hash code.
                sw.setId(Math.abs(dssw.key.hashCode()));
                item = sw;
            }
            // 设置布局参数
            GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
            // Width 0 with column weight 1 makes the three columns share the row width equally;
            // the height is 55 dp in pixels, e.g. 110 px at density 2.0, while the margins of 8
            // are raw pixels.
            params2.width = 0;
            params2.height = (int) (55 * getResources().getDisplayMetrics().density);
            params2.columnSpec = GridLayout.spec(col, 1f);
            params2.rowSpec = GridLayout.spec(row);
            params2.setMargins(8, 8, 8, 8);
            item.setLayoutParams(params2);

            switchGrid.addView(item);
            switchViews.put(dssw.key, item);

            // 位置计算
            col = (col + 1) % 3;
            // Three items per row: items 0, 1 and 2 land in row 0, and item 3 wraps to row 1,
            // column 0.
            if (col == 0) {
                row++;
            }
        }
    }

    /**
     * Each toggle gets a change listener holding its key and an IoPermissionVerifier, and each
     * multi-state switch gets ItemClickCallback and ModeSeekBarGuard. Called once per build, right
     * after buildSwitches.
     */
    public final void bindListeners() {
        for (Map.Entry<String, View> e : switchViews.entrySet()) {
            String switchName = e.getKey();
            View item = e.getValue();
            if (item instanceof SystemSetSwitch) {
                SystemSetSwitch sw = (SystemSetSwitch)  item;
                sw.setOnCheckedChangeFromUserListener(new IoSwitchCheckedListener(this, switchName));
                sw.setOnVerifyPermissionListener(new IoPermissionVerifier(this));
            } else if (item instanceof MultiStateSwitch) {
                MultiStateSwitch mss = (MultiStateSwitch)  item;
                mss.setOnStateChangeListener(new ItemClickCallback(this, switchName));
                mss.setOnVerifyPermissionListener(new ModeSeekBarGuard(this));
            }
        }
    }

    /**
     * Boolean values go to toggles and Integer values to multi-state switches; a missing switch, a
     * null value or any other type leaves the view as it is. The early returns leave updatingViews
     * untouched.
     */
    public void applyStatesToViews() {
        if (switchViews.isEmpty()) return;
        Machine.DetectParams params = ioConfig.params;
        if (params == null) return;

        // Raised here too because refreshSwitches and onResume call this outside populateSwitches;
        // the finally schedules the lowering.
        updatingViews = true;
        try {
            for (Map.Entry<String, View> e : switchViews.entrySet()) {
                String switchName = e.getKey();
                View item = e.getValue();
                Machine.IoSwitch dssw = params.ioSwitches.get(switchName);
                Object stateObj = (dssw != null) ? dssw.value : null;
                if (stateObj == null) continue;

                if (item instanceof SystemSetSwitch) {
                    SystemSetSwitch sw = (SystemSetSwitch) item;
                    if (stateObj instanceof Boolean)
                        sw.setChecked((Boolean) stateObj);
                } else if (item instanceof MultiStateSwitch) {
                    MultiStateSwitch mss = (MultiStateSwitch) item;
                    if (stateObj instanceof Integer)
                        mss.setState((Integer) stateObj);
                }
            }

        } finally {
            // 延迟重置标志
            scheduleReset();
        }
    }
    /**
     * Reapplies values when the views exist, builds them when only the root and grid exist, and
     * does nothing before onCreateView or after onDestroyView.
     */
    public void refreshSwitches() {
        // 如果view已经构建过了，直接更新状态即可
        if (viewsBuilt && !switchViews.isEmpty()) {
            applyStatesToViews();
            requestLayoutOfViews();
        } else if (rootView != null && switchGrid != null) {
            populateSwitches();
        }
    }

    /**
     * Requests layout on each switch's inner switchView rather than on the outer item.
     */
    public final void requestLayoutOfViews() {
        for (View v : switchViews.values()) {
            if (v instanceof SystemSetSwitch) {
                 ((SystemSetSwitch)v).switchView.requestLayout();
            } else if (v instanceof MultiStateSwitch) {
                MultiStateSwitch mss = (MultiStateSwitch)v;
                if (mss.switchView != null) mss.switchView.requestLayout();
            }
        }
    }
    /**
     * Defers the clear to the end of the queue and then 100 ms more, so change callbacks queued by
     * the view updates still see the flag set. Without a view it uses the main looper with 150 ms, and
     * with neither it clears at once.
     */
    public final void clearUpdatingFlag() {
        if (getView() != null) {
            // 把清除标志的动作post到队列尾部
            getView().post(new Runnable() {
                @Override
                public void run() {
                    // 再做一个小延迟
                    if (getView() != null) {
                        // The view is checked again because it can be gone by the time the first
                        // post runs.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updatingViews = false;
                            }
                        }, 100); // 延迟100毫秒清除标志
                    } else {
                        updatingViews = false;
                    }
                }
            });
        } else if (getActivity() != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatingViews = false;
                }
            }, 150);
        } else {
            updatingViews = false;
        }
    }

    /**
     * When the view exists, the previous pending reset is removed, so repeated calls move the clear to 50
     * ms after the last call.
     */
    public final void scheduleReset() {
        // Only a reset posted on the view is removed here; one posted through a main-looper
        // Handler stays queued and still lowers the flag.
        if (resetRunnable != null) {
            if (getView() != null) {
                getView().removeCallbacks(resetRunnable);
            }
            resetRunnable = null;
        }

        resetRunnable = new Runnable() {
            @Override
            public void run() {
                // Drops its own reference first, so a later cancel finds nothing to remove.
                resetRunnable = null;
                updatingViews = false;
            }
        };

        if (getView() != null) {
            getView().postDelayed(resetRunnable, 50);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(resetRunnable, 50);
        }
    }

    /**
     * With nobody signed in, this prompts for login and returns false. User types 0 and 2 pass
     * outright, and others need ioFunction. activityRef must already be set by onAttach.
     */
    public static boolean canOperate(IoFunctionFragment self) {
        boolean hasPermission = false;

        // Check if user is logged in
        if (MyApplication.instance.user == null) {
            SystemSetActivity activity = self.activityRef.get();
            if (activity != null) {
                // The method still returns false after showing the dialog, so the change has to be
                // made again after logging in.
                activity.showLoginDialog(self.getString(R.string.tv_title_login_user_login_dialog), 0);
                ToastUtil.showToast(activity, self. getString(R.string.tv_message_Please_login_first_info_ToastUtil));
            }
            hasPermission = false;
        }
        // Check if user has required permissions
        else if (MyApplication.instance.user.type == 0 || MyApplication.instance.user.type == 2) {
                  hasPermission = true;
        }else{
            if(MyApplication.instance.user.ioFunction)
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
    @Override
    public void onDestroyView() {
        // The pending reset is cancelled before the view state below is cleared.
        if (resetRunnable != null) {
            if (getView() != null) {
                getView().removeCallbacks(resetRunnable);
            }
            resetRunnable = null;
        }

        super.onDestroyView();
        // Resetting these lets the next onCreateView build a fresh grid and key map.
        viewsBuilt = false;
        updatingViews = false;
        switchViews.clear();
        switchGrid = null;
        rootView = null;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Three columns, with width 0 constrained to the parent's left and right (parent id 0) and
     * height -2, which is wrap content; margins are raw pixels. The grid is attached only when
     * rootView is a ViewGroup; otherwise it is returned detached.
     */
    public final GridLayout createGridLayout(){
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(3);
        grid.setUseDefaultMargins(true);
        grid.setAlignmentMode(GridLayout.ALIGN_MARGINS);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, -2);
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.setMargins(20, 40, 20, 0);
        grid.setLayoutParams(layoutParams);

        // 添加到root视图
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(grid);
        }
        return grid;
    }

    /**
     * Does nothing; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Empty marker type. onResume expects the stored instance to be an IoFunctionFragmentListener.
     */
    public static interface IoFunctionListener{

    }
}
