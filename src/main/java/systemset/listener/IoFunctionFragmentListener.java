/*
 * Implements IoFunctionFragment.IoFunctionListener by keeping the given fragment; no listener
 * methods are declared and the activity is not kept.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.IoFunctionFragment;

public class IoFunctionFragmentListener implements IoFunctionFragment.IoFunctionListener {
    public final IoFunctionFragment fragment;

    public IoFunctionFragmentListener(SystemSetActivity systemSetActivity,
                      IoFunctionFragment systemSetIoFragment) {
        fragment = systemSetIoFragment;
    }
}
