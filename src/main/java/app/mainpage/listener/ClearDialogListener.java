/*
 * Closes the activity's update dialog on click: it hides the soft keyboard for that dialog,
 * dismisses it, and then sets the activity's updateDialog field to null.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class ClearDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClearDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.hideKeyboard(this.activity, this.activity.updateDialog);
        this.activity.updateDialog.dismiss();
        this.activity.updateDialog = null;
    }
}
