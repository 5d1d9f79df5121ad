/*
 * Handles the delete-project button. It reads the project name shown on owner.btnListText and
 * refuses with a toast when that name is not in favPjtConfig.params.projectParamGroups or is its
 * first entry. Otherwise it opens a yes/no prompt whose yes button hands the name to
 * ProjectDeleteConfirmListener.
 */
package app.systemset.listener;

import android.view.View;

import com.melratro.moldmonitor.R;

import java.util.List;

import app.dialog.PromptDialog;

/**
 * 删除工程
 */
public class ProjectDeleteClickListener implements View.OnClickListener {

    public final AdvanceFunctionFragment owner;

    public ProjectDeleteClickListener(AdvanceFunctionFragment advanceFunctionFragment) {
        this.owner = advanceFunctionFragment;
    }

    @Override
    public void onClick(View view) {
        List<String> projectList = owner.favPjtConfig.params.projectParamGroups;
        String btnText = (String) owner.btnListText.getText();

        // Because contains already implies a non-empty list, this means "in the list and not at
        // index 0". With [A, B], B is allowed, while A and an unlisted C are refused.
        boolean allow = projectList.contains(btnText) && (projectList.size() <= 0 || !(btnText.equals(projectList.get(0))));
        if (!allow){
            owner.showToastOnUiThread("当前使用的工程不能删除，请切换到其他工程后，再删除。");
            return;
        }

        PromptDialog.Builder builder = new PromptDialog.Builder(
                owner.activityRef.get());
        builder.titleView.setText("操作提醒");
        String message = "是否确认要删除工程：" + btnText;
        builder.tipsView.setText(message);
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_export_pictures_confirm);
        int confirmBtnColor = owner.activityRef.get().getColor(R.color.blue_text);
        // The name is captured now, so later changes to the label do not change which project the
        // confirm step deletes.
        ProjectDeleteConfirmListener listener = new ProjectDeleteConfirmListener(owner, btnText);
        builder.positiveButton.setText("是");
        builder.positiveButton.setTextColor(confirmBtnColor);
        builder.positiveListener = listener;
        int cancelBtnColor = owner.activityRef.get().getColor(R.color.gray_text);
        DismissDialogClickListener cancelListener = new DismissDialogClickListener(owner);
        builder.negativeButton.setText("否");
        builder.negativeButton.setTextColor(cancelBtnColor);
        builder.negativeListener = cancelListener;
        // The prompt is stored in owner.promptDialog and does not close on a touch outside it.
        owner.promptDialog = builder.create();
        owner.promptDialog.setOnDismissListener(new DialogDismissListener2(owner));
        owner.promptDialog.setCanceledOnTouchOutside(false);
        owner.promptDialog.show();
    }


}
