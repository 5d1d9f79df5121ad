/*
 * Finishes the crash log page when its close view is clicked, using the activity it was created
 * with.
 */
package crashlog.actions;

import android.view.View;

import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

public class CloseClickListener implements View.OnClickListener {
    public final CrashLogActivity activity;

    public CloseClickListener(CrashLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
