package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.SystemFunctionFragment;

public class SystemFunctionFragmentListener implements SystemFunctionFragment.ModeChangeListener {
    public final SystemFunctionFragment target;
    public final c.l.b.m model;

    public SystemFunctionFragmentListener(SystemSetActivity systemSetActivity, SystemFunctionFragment systemSetFunctionFragment,
                      c.l.b.m systemSetSourceFragmentManager) {
        target = systemSetFunctionFragment;
        model = systemSetSourceFragmentManager;
    }
}
