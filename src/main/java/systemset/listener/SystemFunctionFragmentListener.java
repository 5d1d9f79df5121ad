/*
 * Implements SystemFunctionFragment.ModeChangeListener, keeping the function fragment in fragment
 * and the second fragment argument in model; no listener methods are declared here and the
 * activity reference is dropped.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.SystemFunctionFragment;

public class SystemFunctionFragmentListener implements SystemFunctionFragment.ModeChangeListener {
    public final SystemFunctionFragment fragment;
    public final androidx.fragment.app.Fragment model;

    public SystemFunctionFragmentListener(SystemSetActivity systemSetActivity, SystemFunctionFragment systemSetFunctionFragment,
                      androidx.fragment.app.Fragment systemSetSourceFragmentManager) {
        fragment = systemSetFunctionFragment;
        model = systemSetSourceFragmentManager;
    }
}
