/*
 * A FrameLayout that inflates a title, a switch and an info text, and keeps the info text showing
 * an open or closed string in step with the switch. Both constructors inflate the views first and
 * attach a SystemSetSwitchCheckListener last. The XML constructor reads the title and the starting
 * state from styled attributes before that. setChecked sets listenUserChanges to false while it
 * changes the switch from code, so anything reading the flag during that change sees false.
 * Listeners for user changes and permission checks are only stored in public fields here.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melratro.moldmonitor.R;

import app.attr.AttrIds;
import app.systemset.listener2.SystemSetSwitchCheckListener;

public class SystemSetSwitch extends FrameLayout {
    public Context context;
    public TextView titleView, infoView;
    public Switch switchView;

    /**
     * Starts false and stays false in the one-argument constructor, which never calls setChecked;
     * after the first setChecked it is true.
     */
    public boolean listenUserChanges = false;

    public SystemSetSwitch(Context context) {
        super(context);
        this.context = context;
        initViews();

        switchView.setOnCheckedChangeListener(new SystemSetSwitchCheckListener(this));
    }

    public SystemSetSwitch(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.context = context;
        initViews();

        TypedArray a = this.context.getTheme().obtainStyledAttributes(
                attrs, AttrIds.attrsSmall, 0, 0);

        // Indexes are positions in AttrIds.attrsSmall: 1 holds the title and 0 holds the starting
        // state, which defaults to false.
        String title = a.getString(1);
        titleView.setText(title);

        boolean isOpen = a.getBoolean(0, false);
        a.recycle();
        // 设置Switch开关状态
        setChecked(isOpen);

        // Attached only after setChecked, so the starting state read from the attributes never
        // reaches this listener.
        switchView.setOnCheckedChangeListener(new SystemSetSwitchCheckListener(this));
    }

    /**
     * Removing the children first means a second call replaces the inflated layout instead of
     * stacking a copy on top of it.
     */
    public final void initViews() {
        removeAllViews();

        // Inflated with no root and then added with MATCH_PARENT size, so the row fills this frame
        // whatever its own root params say.
        View v = LayoutInflater.from(context).inflate(R.layout.switch_system_set, null);
        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleView = (TextView) v.findViewById(R.id.tv_title);
        switchView = (Switch) v.findViewById(R.id.sw_switch);
        infoView = (TextView) v.findViewById(R.id.tv_info);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public Switch getSwSwitch() {
        return this.switchView;
    }

    public void setChecked(boolean checked) {
        // 切换原生滑动条时取消监听用户手动切换
        listenUserChanges = false;
        switchView.setChecked(checked);
        // 切换原生滑动条结束后开始监听用户手动切换
        listenUserChanges = true;

        // The selected state follows checked, so a state-based style on the info text can switch
        // along with the tip string.
        infoView.setSelected(checked);
        String tip = null;
        if (checked) {
            tip = getContext().getString(R.string.tv_checked_open);
        } else {
            tip = getContext().getString(R.string.tv_checked_close);
        }
        infoView.setText(tip);
    }

    public CompoundButton.OnCheckedChangeListener checkedFromUserListener;

    public void setOnCheckedChangeFromUserListener(
            CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedFromUserListener = checkedListener;
    }

    public void setOnVerifyPermissionListener(SystemSetSeekBar.OnVerifyPermissionListener listener) {
        this.verifyPermissionListener = listener;
    }

    public SystemSetSeekBar.OnVerifyPermissionListener verifyPermissionListener;

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }
}
