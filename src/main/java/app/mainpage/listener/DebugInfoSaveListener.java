/*
 * Handles the save button of the debug-info dialog. It stores the entered text in the default
 * shared preferences, closes the dialog and shows a fresh loading dialog. It then starts a
 * DebugConfigWorker on the shared executor to push the text to the busy machines' cameras, and
 * that worker later dismisses the loading dialog through the activity's loadingDialog field.
 */
package app.mainpage.listener;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.UserAccount;
import app.dialog.LoadingDialog;

/**
 * The type Debug info save listener.
 */
public class DebugInfoSaveListener implements View.OnClickListener {
    private final MainActivity activity;
    private final EditText infoInput;

    /**
     * Instantiates a new Debug info save listener.
     *
     * @param activity the activity
     * @param infoInput the info input
     */
    public DebugInfoSaveListener(MainActivity activity, EditText infoInput) {
        this.activity = activity;
        this.infoInput = infoInput;
    }

    @Override
    public void onClick(android.view.View v) {
        // Runs while warningDialog is still set, because the field is nulled a few lines below.
        MainActivity.hideKeyboard(this.activity, this.activity.warningDialog);
        String debugInfo = this.infoInput.getText().toString();

        // apply writes asynchronously, so the stored value may reach disk after the worker has
        // started.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("camera_debug_info", debugInfo).apply();
        this.activity.warningDialog.dismiss();
        this.activity.warningDialog = null;
        // Any earlier loading dialog is dismissed first, so the field that the worker dismisses
        // refers only to the new one.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }

        MainActivity activity = this.activity;
        activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
        String title = this.activity.getString(R.string.tv_title_loading_dialog);
        this.activity.loadingDialog.titleView.setText(title);
        activity.loadingDialog.tipsView.setText(this.activity.getString(R.string.tv_message_ConfigCameraDebugInfo));
        this.activity.loadingDialog.show();
        UserAccount user = MyApplication.instance.user;
        // Without a logged-in user, an empty account name is passed on.
        String userName = "";
        if (user != null) userName = user.account;

        DebugConfigWorker worker = new DebugConfigWorker(this.activity, debugInfo, userName);
        MyApplication.executor.execute(worker);
    }

}
