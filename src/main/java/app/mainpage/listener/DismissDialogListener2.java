/*
 * Click handler that closes the activity's connection dialog whenever the view it is set on is
 * tapped.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class DismissDialogListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public DismissDialogListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.connectionDialog.dismiss();
    }
}
