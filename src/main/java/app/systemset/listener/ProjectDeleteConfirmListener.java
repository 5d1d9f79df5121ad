/*
 * Runs when deletion is confirmed. It closes the prompt, shows a loading dialog in
 * owner.progressDialog, and hands a ProjectDeleteTask carrying the delete request to
 * MyApplication.executor.
 */
package app.systemset.listener;

import android.content.DialogInterface;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import java.util.HashMap;

import app.dialog.LoadingDialog;

public class ProjectDeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 操作
     */
    public final String operateName;

    public final AdvanceFunctionFragment owner;

    public ProjectDeleteConfirmListener(AdvanceFunctionFragment fragment, String operateName) {
        this.owner = fragment;
        this.operateName = operateName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // If a loading dialog is already open, this call only dismisses it and starts no second
        // task.
        if (owner.progressDialog != null){
            owner.progressDialog.dismiss();
            return;
        }
        owner.progressDialog = new LoadingDialog(owner.getContext(), R.style.Theme_Prompt_Dialog);
        owner.progressDialog.titleView.setText(owner.getString(R.string.tv_title_loading_dialog));
        owner.progressDialog.tipsView.setText("工程删除中...");
        // Clearing the field on dismiss lets the next confirmation build a fresh loading dialog
        // instead of taking the early return.
        owner.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                owner.progressDialog = null;
            }
        });
        owner.progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        // In the request parameters, dotype marks the action as a delete and operate_name carries
        // the project name taken from the button text.
        params.put("dotype", "delete");
        params.put("operate_name", operateName);

        ProjectDeleteTask loadTask = new ProjectDeleteTask(owner,params);
        MyApplication.executor.execute(loadTask);
    }
}
