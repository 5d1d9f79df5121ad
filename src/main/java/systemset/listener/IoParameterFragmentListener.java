/*
 * Implements IOParameterFragment.RefreshListener, holding the I/O parameter fragment in fragment
 * and the second fragment argument in model; it declares no methods of its own and does not keep
 * the activity reference.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.IOParameterFragment;

public class IoParameterFragmentListener implements IOParameterFragment.RefreshListener {
    public final IOParameterFragment fragment;
    public final androidx.fragment.app.Fragment model;

    public IoParameterFragmentListener(SystemSetActivity systemSetActivity,
                      IOParameterFragment systemSetIoParamFragment,
                      androidx.fragment.app.Fragment systemSetSourceFragmentManager) {
        fragment = systemSetIoParamFragment;
        model = systemSetSourceFragmentManager;
    }
}
