/*
 * Opens the name dialog used when saving a project configuration. It sets the title and button
 * labels, and uses a date-based name as the hint. If the current name already appears among the
 * saved ones, the tips and the OK label change to an overwrite warning. Text edits go to
 * ProjectNameWatcher, the OK action goes to ListenerOwner and dismissal goes to
 * PopupDismissListener, and all three are bound to the same host fragment.
 */
package app.systemset.listener;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;

import app.ui.dialog.AlterMachineNameDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreateProjectClickListener implements View.OnClickListener {
    public final AdvanceFunctionFragment host;
    public CreateProjectClickListener(AdvanceFunctionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AdvanceFunctionFragment host = this.host;
        // A new dialog is built on every click and stored on the host, where the attached
        // listeners reach it through the host.
        host.alterMachineNameDialog = new AlterMachineNameDialog(host.getContext());
        String text = host.getString(R.string.tv_systemset_set_backup_name);
        host.alterMachineNameDialog.titleView.setText(text);
        text = host.getString(R.string.btn_next);
        host.alterMachineNameDialog.setOkText(text);
        text = host.getString(R.string.btn_cancel);
        TextView cancelView = host.alterMachineNameDialog.cancelView;
        if (cancelView != null) {
            cancelView.setText(text);
        }
        // Entry 0 is treated as the current project name and is compared against entries 1 onward.
        List<String> names = host.favPjtConfig.params.projectParamGroups;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The hint is Project_ followed by today's date as year-month-day, formatted for the
        // default locale.
        String now = new StringBuilder("Project_").append(format.format(new Date())).toString();
        EditText nameEdit = host.alterMachineNameDialog.nameInput;
        if (nameEdit != null) {
            nameEdit.setHint(now);
        }
        host.alterMachineNameDialog.tipsView.setText("输入工程名避免空格，'\\'等特殊字符。");
        // Resets the OK label to "next" before the duplicate check, which may replace it with the
        // overwrite label.
        host.alterMachineNameDialog.setOkText(host.getString(R.string.btn_next));
        if (!names.isEmpty()) {
            String currProject = names.get(0);
            // Works on a copy so that removing entry 0 leaves the host's list intact. For example,
            // [A, B, A] becomes [B, A], which contains A, so the overwrite tip and the cover label
            // are shown.
            List<String> allNames = new ArrayList<>(names);
            allNames.remove(0);
            if (allNames.contains(currProject)) {
                text = host.getString(R.string.tv_systemset_exist_project_name);
                host.alterMachineNameDialog.tipsView.setText(text);
                text = host.getString(R.string.btn_cover);
                host.alterMachineNameDialog.setOkText(text);
            }
        }
        // The watcher is added to nameInput without a null check, unlike the hint above, so this
        // line needs nameInput to exist.
        host.alterMachineNameDialog.nameInput.addTextChangedListener(new ProjectNameWatcher(host));
        host.alterMachineNameDialog.listener = new ListenerOwner(host);
        host.alterMachineNameDialog.showAtLocation(host.getView(), Gravity.CENTER, 0, 0);
        host.alterMachineNameDialog.setOnDismissListener(new PopupDismissListener(host));
    }
}
