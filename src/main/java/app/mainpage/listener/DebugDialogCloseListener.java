package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * The type Debug dialog close listener.
 */
public class DebugDialogCloseListener implements View.OnClickListener {
    private final MainActivity activity;

    /**
     * Instantiates a new Debug dialog close listener.
     *
     * @param activity the activity
     */
    public DebugDialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.hideKeyboard(this.activity, this.activity.warningDialog);
        this.activity.warningDialog.dismiss();
        this.activity.warningDialog = null;
    }

}
