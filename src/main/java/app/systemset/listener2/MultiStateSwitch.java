/*
 * A FrameLayout that turns a two-position Switch into a control with stateCount states, where
 * state 0 is off and every other state is on. Its views come from R.layout.switch_system_set.
 * refreshViews pushes state into the Switch, the info text and the title, and clears fromUser
 * around setChecked so MultiStateCheckListener ignores the echo. User toggles go through that
 * listener, which advances state, while code sets the state through setState. setStateCount
 * rebuilds the default info texts, and per-state titles come from setTitleTexts or a string-array
 * resource.
 */
package app.systemset.listener2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

// 多档位开关控件
public class MultiStateSwitch extends FrameLayout   {

    // 监听器接口
    public interface OnStateChangeListener {}

    public int state = 0;              // 当前档位索引, 初始为关闭状态（索引0）
    public int stateCount = 3;         // 档位总数，默认3档
    public TextView titleView;         // 标题显示
    public Switch switchView;          // Switch组件
    public TextView infoView;          // 提示文本

    public String[] stateTexts;        // 每个档位的提示文本（可自定义）
    public String[] titleTexts;        // 每个档位的标题文本（可自定义）

    /**
     * This interface has no methods; MultiStateCheckListener casts it to ItemClickCallback, so it
     * must be an instance of that type.
     */
    public OnStateChangeListener stateChangeListener;
    /**
     * Checked on every user toggle; null means every toggle is accepted.
     */
    public SystemSetSeekBar.OnVerifyPermissionListener permissionVerifier;
    /**
     * Read by MultiStateCheckListener. It is true from the constructors onward and false only
     * while refreshViews runs.
     */
    public boolean fromUser = false;
    public Context context;

    public MultiStateSwitch(Context context, int stateCount) {
        super(context);
        this.context = context;
        this.fromUser = true;
        // setStateCount runs before initViews, and the listener is attached last, once switchView
        // has been found.
        setStateCount(stateCount);
        initViews();
        // 设置Switch状态改变监听器
        switchView.setOnCheckedChangeListener(new MultiStateCheckListener(this));
    }

    public MultiStateSwitch(Context context, int stateCount, int stateTextArrayResId) {
        super(context);
        this.context = context;
        this.fromUser = true;
        setStateCount(stateCount);
        initViews();

        // 从资源数组设置标题
        if (stateTextArrayResId != -1) {
            // Reached unless the id is -1. Entry i of the array becomes the title for state i, and
            // entry 0 is shown immediately.
            String[] titles = context.getResources().getStringArray(stateTextArrayResId);
            setTitleTexts(titles);
            if (titles.length > 0 && titleView != null) {
                titleView.setText(titles[0]);
            }
        }
        // 设置Switch状态改变监听器
        switchView.setOnCheckedChangeListener(new MultiStateCheckListener(this));
    }

    // 初始化控件
    public final void initViews() {
        // Any earlier children are removed first, so a repeat call rebuilds the content and
        // rebinds the three view fields.
        removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.switch_system_set, null);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleView = contentView.findViewById(R.id.tv_title);
        switchView = contentView.findViewById(R.id.sw_switch);
        infoView = contentView.findViewById(R.id.tv_info);
    }

    // 刷新视图显示
    public final void refreshViews() {
        // Only state 0 counts as off; states 1 and up all show the Switch as checked and differ
        // only in their texts.
        boolean isOn = state != 0;

        // 设置开关状态
        fromUser = false;
        // The listener treats the change caused by setChecked as programmatic. fromUser is set
        // back to true at the end, whatever its earlier value.
        switchView.setChecked(isOn);
        // 设置提示文本
        if (stateTexts != null && state < stateTexts.length) {
            // Skipped when the array is null or state lies past its end, which leaves the previous
            // text in place.
            infoView.setText(stateTexts[state]);
        }
        infoView.setSelected(isOn);
        // 设置当前档位的标题
        if (titleTexts != null && state < titleTexts.length && titleView != null) {
            titleView.setText(titleTexts[state]);
        }
        fromUser = true;
    }

    // 获取当前档位
    public int getState() {
        return state;
    }

    // 设置状态改变监听器
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        Log.i("SystemSetMultiStateSwitch",
                "setOnStateChangeListener called, listener: " +
                        (listener != null ? "not null" : "null"));
        this.stateChangeListener = listener;
    }

    public void setOnVerifyPermissionListener(SystemSetSeekBar.OnVerifyPermissionListener permissionVerifier) {
        this.permissionVerifier = permissionVerifier;
    }

    public void setState(int newState) {
        // Out-of-range values are ignored without error, so state and views stay as they were.
        if (newState >= 0 && newState < stateCount) {
            state = newState;
            refreshViews();
        }
    }

    // 设置档位数量
    public void setStateCount(int stateCount) {
        // A count below 2 throws. With 3, the texts become tv_checked_close for index 0 and
        // tv_checked_open followed by "-1" and "-2" for the rest; any custom stateTexts are
        // replaced.
        if (stateCount < 2) {
            throw new IllegalArgumentException("State count must be at least 2");
        }

        this.stateCount = stateCount;

        // 重新生成默认档文本
        stateTexts = new String[stateCount];
            stateTexts[0] = getContext().getString(R.string.tv_checked_close);
        for (int i = 1; i < stateCount; i++) {
            stateTexts[i] = getContext().getString(R.string.tv_checked_open) + "-" + i;
        }

        // 重置当前状态
        if (state >= stateCount) {
            // Views are not refreshed here, so the display may still show the old state.
            state = 0;
        }
    }

    // 设置标题文本
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 设置每个档位的标题文本
    public void setTitleTexts(String[] titles) {
        // The array is kept by reference. The title for the current state is shown only when that
        // entry exists.
        titleTexts = titles;
        if (titles != null && state < titles.length && titleView != null) {
            titleView.setText(titles[state]);
        }
    }
}
