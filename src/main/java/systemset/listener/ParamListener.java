/*
 * Implements AdvanceFunctionFragment.RefreshListener, keeping the advanced function fragment in
 * fragment and the second fragment argument in tag; it declares no methods of its own and does not
 * store the activity.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.AdvanceFunctionFragment;

public class ParamListener implements AdvanceFunctionFragment.RefreshListener {
    public final AdvanceFunctionFragment fragment;
    public final androidx.fragment.app.Fragment tag;

    public ParamListener(SystemSetActivity systemSetActivity,
                         AdvanceFunctionFragment systemSetAdvanceFragment, androidx.fragment.app.Fragment systemSetSourceFragmentManager) {
        fragment = systemSetAdvanceFragment;
        tag = systemSetSourceFragmentManager;
    }
}
