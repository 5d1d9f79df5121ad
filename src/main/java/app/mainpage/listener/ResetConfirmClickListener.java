/*
 * Hides the keyboard for the warning dialog, dismisses the dialog and clears the activity's
 * reference, then calls checkAppUpdate(1). warningDialog must be non-null when the click arrives.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class ResetConfirmClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public ResetConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        MainActivity.hideKeyboard(activity, activity.warningDialog);
        activity.warningDialog.dismiss();
        activity.warningDialog = null;
        activity.checkAppUpdate(1);
    }
}
