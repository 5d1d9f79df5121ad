/*
 * Click handler that closes the debug log screen by finishing the activity it was given.
 */
package app.debuglog.ui;

import android.view.View;

import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;

public class FinishClickListener implements View.OnClickListener {

    public final DebugLogActivity activity;

    public FinishClickListener(DebugLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
