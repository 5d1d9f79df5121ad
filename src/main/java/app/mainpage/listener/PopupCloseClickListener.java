/*
 * Click listener that dismisses the activity's prompt dialog and then sets the field to null, so
 * it reads null once the prompt is closed.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class PopupCloseClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    public PopupCloseClickListener(MainActivity activity_ref_in) {
        this.activity = activity_ref_in;
    }

    @Override
    public void onClick(View view_ref) {
        this.activity.promptDialog.dismiss();
        this.activity.promptDialog = null;
    }
}
