/*
 * Hides the keyboard for the warning dialog while it still exists, dismisses the dialog and clears
 * the activity's reference, then opens the update camera type dialog with type 2.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class RebootClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RebootClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.hideKeyboard(activity, activity.warningDialog);
        activity.warningDialog.dismiss();
        activity.warningDialog = null;
        activity.showUpdateCameraTypeDialog(2);
    }
}
