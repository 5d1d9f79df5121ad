/*
 * Handles confirming a project switch from a dialog. It shows a loading dialog, then passes a
 * change request that names the project to a SwitchProjectTask on the application executor. The
 * page's progressDialog field holds the loading dialog while it is shown.
 */
package app.systemset.listener;

import android.app.Dialog;
import android.content.DialogInterface;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Objects;

public class ProjectChangeClickListener implements DialogInterface.OnClickListener {
    public final AdvanceFunctionFragment page;
    public final String projectName;

    public ProjectChangeClickListener(AdvanceFunctionFragment advanceFunctionFragment, String projectName) {
        this.page = advanceFunctionFragment;
        this.projectName = projectName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Dialog dialog = page.progressDialog;
        // If a loading dialog is already up, this click only closes it and starts no new switch.
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        page.progressDialog = new LoadingDialog(page.requireContext(), R.style.Theme_Prompt_Dialog);
        page.progressDialog.titleView.setText(page.getString(R.string.tv_title_loading_dialog));
        page.progressDialog.tipsView.setText("工程切换中...");
        // Clearing the field on dismiss lets the next confirmation start a switch again.
        page.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                page.progressDialog = null;
            }
        });
        page.progressDialog.show();
        HashMap hashMap = new HashMap();
        // The request map carries dotype set to change and the project name as operate_name.
        hashMap.put("dotype", "change");
        hashMap.put("operate_name", this.projectName);
        Objects.requireNonNull(this.page);
        SwitchProjectTask switchProjectTask = new SwitchProjectTask(this.page, hashMap);
        Objects.requireNonNull(MyApplication.instance);
        MyApplication.executor.execute(switchProjectTask);
    }
}
