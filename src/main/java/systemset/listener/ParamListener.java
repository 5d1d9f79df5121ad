package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.AdvanceFunctionFragment;

public class ParamListener implements AdvanceFunctionFragment.RefreshListener {
    public final AdvanceFunctionFragment target;
    public final c.l.b.m model;

    public ParamListener(SystemSetActivity systemSetActivity,
                         AdvanceFunctionFragment systemSetAdvanceFragment, c.l.b.m systemSetSourceFragmentManager) {
        target = systemSetAdvanceFragment;
        model = systemSetSourceFragmentManager;
    }
}
