package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.IoFunctionFragment;

public class IoFunctionFragmentListener implements IoFunctionFragment.IoFunctionListener {
    public final IoFunctionFragment target;

    public IoFunctionFragmentListener(SystemSetActivity systemSetActivity,
                      IoFunctionFragment systemSetIoFragment) {
        target = systemSetIoFragment;
    }
}
