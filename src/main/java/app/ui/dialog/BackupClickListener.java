/*
 * Starts a parameter backup from the machine-name dialog. The dialog's listener must be a
 * ListenerOwner, whose presenter supplies the name field, the toast helper, the loading dialog and
 * the context. The name is taken from the field and checked, then passed to a BackupProjectTask
 * run on the application executor, while a local broadcast announces the new project name.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.dialog.LoadingDialog;
import app.systemset.listener.BackupProjectTask;
import app.systemset.listener.DialogDismissListener3;
import app.systemset.listener.ListenerOwner;

import java.util.HashMap;

public class BackupClickListener implements View.OnClickListener {

    public final AlterMachineNameDialog dialogHost;

    public BackupClickListener(AlterMachineNameDialog dialog)
    {
        this.dialogHost = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (this.dialogHost.listener != null)
        {
            ListenerOwner handlerClass = (ListenerOwner) this.dialogHost.listener;
            String name = "";
            // An empty field falls back to its hint, so with no text and the hint "line1" the
            // backup is named "line1".
            if (handlerClass.presenter.alterMachineNameDialog.nameInput.getText().toString().isEmpty())
            {
                if (handlerClass.presenter.alterMachineNameDialog.nameInput == null)
                {
                    name = "";
                }
                else
                {
                    name = handlerClass.presenter.alterMachineNameDialog.nameInput.getHint().toString();
                }
            }
            else
            {
                name = handlerClass.presenter.alterMachineNameDialog.nameInput.getText().toString();
            }
            // Names with a space, backslash, dot or slash, or exactly "default", are refused with
            // a toast and nothing is started.
            if (name.contains(" ") || name.contains("\\") || name.equals("default") || name.contains(".") || name.contains("/") || name.contains(" "))
            {
                handlerClass.presenter.showToastOnUiThread("备份工程名中含有特殊字符");
            }
            else
            {
                // When a loading dialog is already held, this click only dismisses it and starts
                // no backup.
                if (handlerClass.presenter.progressDialog != null)
                {
                    handlerClass.presenter.progressDialog.dismiss();
                }
                else
                {
                    handlerClass.presenter.progressDialog = new LoadingDialog(handlerClass.presenter.getContext(), R.style.Theme_Prompt_Dialog);
                    LoadingDialog dialog = handlerClass.presenter.progressDialog;
                    String loadingText = handlerClass.presenter.getString(R.string.tv_title_loading_dialog);
                    dialog.titleView.setText(loadingText);
                    handlerClass.presenter.progressDialog.tipsView.setText("参数备份中...");
                    handlerClass.presenter.progressDialog.setOnDismissListener(new DialogDismissListener3(handlerClass));
                    handlerClass.presenter.progressDialog.show();
                    // The task receives dotype "backup" and the chosen name under operate_name.
                    HashMap parameter = new HashMap<>();
                    parameter.put("dotype", "backup");
                    parameter.put("operate_name", name);
                    Runnable task = new BackupProjectTask(handlerClass.presenter, parameter);
                    MyApplication.executor.execute(task);
                    // The name is broadcast as soon as the task is queued, before the backup has
                    // finished or succeeded.
                    Intent i = new Intent("ACTION_PROJECT_NAME_UPDATED");
                    i.putExtra("project_name", name);
                    LocalBroadcastManager.getInstance(handlerClass.presenter.getContext()).sendBroadcast(i);
                }
            }
        }
    }

}
