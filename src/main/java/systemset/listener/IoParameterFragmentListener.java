package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.IOParameterFragment;

public class IoParameterFragmentListener implements IOParameterFragment.RefreshListener {
    public final IOParameterFragment target;
    public final c.l.b.m model;

    public IoParameterFragmentListener(SystemSetActivity systemSetActivity,
                      IOParameterFragment systemSetIoParamFragment,
                      c.l.b.m systemSetSourceFragmentManager) {
        target = systemSetIoParamFragment;
        model = systemSetSourceFragmentManager;
    }
}
