/*
 * Handles the switch-project button. While the placeholder label is still shown, it only asks by
 * toast for a project to be chosen. Otherwise it opens a yes/no prompt whose text depends on where
 * the chosen name sits in favPjtConfig.params.projectParamGroups, and the yes button hands the
 * name to ProjectChangeClickListener.
 */
package app.systemset.listener;

import android.view.View;

import com.melratro.moldmonitor.R;

import java.util.List;
import java.util.Objects;

import app.dialog.PromptDialog;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

/**
 * 切换工程
 */
public class ProjectSwitchClickListener implements View.OnClickListener {

    public final AdvanceFunctionFragment owner;

    public ProjectSwitchClickListener(AdvanceFunctionFragment advanceFunctionFragment) {
        this.owner = advanceFunctionFragment;
    }

    @Override
    public void onClick(View v) {
        List<String> projectList = owner.favPjtConfig.params.projectParamGroups;
        String btnText = (String) owner.btnListText.getText();

        // Objects.equals also copes with a null label; matching the placeholder shows a toast and
        // opens no prompt.
        if (Objects.equals(btnText,"选择切换工程")){
            ToastUtil.showToast(owner.getContext(),"请选择要切换的工程");
        }else {

            String normalMessage = ViewHelper.joinTwoStrings("是否确认要切换工程:", btnText);

            String backupMessage = String.format("当前使用的工程%s已有备份，是否恢复到备份的工程。", btnText);

            // Because || binds looser than &&, the backup text is used when the name is not in the
            // list or is its first entry. With [A, B], A and an unlisted C get the backup text,
            // while B gets the normal one.
            String message = !projectList.contains(btnText) || projectList.size() > 0 && btnText.equals(projectList.get(0)) ? backupMessage : normalMessage;

            PromptDialog.Builder builder = new PromptDialog.Builder(
                    owner.activityRef.get());
            builder.titleView.setText("操作提醒");
            builder.tipsView.setText(message);
            builder.iconView.setImageResource(R.drawable.ic_popupwindow_export_pictures_confirm);
            int confirmBtnColor = owner.activityRef.get().getColor(R.color.blue_text);
            // The name is captured now, so the confirm step acts on the project shown when the
            // prompt opened.
            ProjectChangeClickListener listener = new ProjectChangeClickListener(owner, btnText);
            builder.positiveButton.setText("是");
            builder.positiveButton.setTextColor(confirmBtnColor);
            builder.positiveListener = listener;
            int cancelBtnColor = owner.activityRef.get().getColor(R.color.gray_text);
            PromptCloseListener cancelListener = new PromptCloseListener(owner);
            builder.negativeButton.setText("否");
            builder.negativeButton.setTextColor(cancelBtnColor);
            builder.negativeListener = cancelListener;
            // The prompt is kept in owner.promptDialog and does not close on a touch outside it.
            owner.promptDialog = builder.create();
            owner.promptDialog.setOnDismissListener(new IoDialogDismissListener(owner));
            owner.promptDialog.setCanceledOnTouchOutside(false);
            owner.promptDialog.show();
        }

    }
}
