/*
 * Starts an export when the config top bar's save button is clicked. It shows a loading dialog on
 * the activity, builds the rows, and passes them to a ConfigExportTask on the shared executor,
 * which dismisses the dialog when it finishes.
 */
package configfile.topbar;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;
import com.melratro.mouldmonitor.configfilepage.widget.ConfigFileTopBar;

import app.dialog.LoadingDialog;
import configfile.actions.ConfigExportTask;
import configfile.actions.ConfigFileTopBarCallback;
import configfile.model.ConfigEntry;

import java.util.List;
import java.util.Objects;

public class SaveClickListener implements View.OnClickListener {
    public final ConfigFileTopBar topBar;

    public SaveClickListener(ConfigFileTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        ConfigFileTopBar.ButtonClickListener listener = topBar.listener;
        if (listener != null) {
            ConfigFileTopBarCallback callback = (ConfigFileTopBarCallback) listener;
            ConfigFileActivity activity = (ConfigFileActivity) callback.activity;

            // Closes any dialog left from an earlier click, so configHolder refers only to the
            // dialog shown now.
            if (activity.configHolder != null) {
                activity.configHolder.dismiss();
                activity.configHolder = null;
            }

            activity.configHolder = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
            String title = activity.getString(R.string.tv_title_loading_dialog);
            activity.configHolder.titleView.setText(title);
            String tips = activity.getString(R.string.tv_message_save_config_file_loading_dialog);
            activity.configHolder.tipsView.setText(tips);
            activity.configHolder.show();

            // The rows are built here on the UI thread; only writing the file happens in the
            // background.
            List<ConfigEntry> details = activity.buildCommentRows();
            ConfigExportTask config = new ConfigExportTask(activity, details);
            // Throws NullPointerException, after the dialog is already showing, if the application
            // instance is not set.
            Objects.requireNonNull(MyApplication.instance);
            MyApplication.executor.execute(config);
        }
    }
}
