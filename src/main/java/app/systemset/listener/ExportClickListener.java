/*
 * Handles the export button. Any prompt that is still open is closed first, then the storage read
 * and write permissions are checked. If both are granted, it shows a yes/no confirmation whose yes
 * button goes to ExportConfirmListener. Otherwise it shows a notice about the missing write
 * permission. Either dialog is stored in host.promptDialog, cannot be closed by touching outside
 * it, and gets its own dismiss listener.
 */
package app.systemset.listener;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melratro.moldmonitor.R;

import app.dialog.PromptDialog;

public class ExportClickListener implements View.OnClickListener {
    public final AdvanceFunctionFragment host;
    public ExportClickListener(AdvanceFunctionFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        AdvanceFunctionFragment host = this.host;
        // Only one prompt is kept at a time, so an open one is dismissed and the field cleared
        // before a new one is built.
        if (host.promptDialog != null) {
            host.promptDialog.dismiss();
            host.promptDialog = null;
        }
        // activityRef.get() is used here and below without a null check, so the activity must
        // still be alive when the button is clicked.
        int storage = ContextCompat.checkSelfPermission(host.activityRef.get(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(host.activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The confirmation path needs both permissions. If either one is denied, the permission
        // notice is shown instead.
        if (storage == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
            PromptDialog.Builder builder = new PromptDialog.Builder(host.activityRef.get());
            builder.titleView.setText("操作提醒");
            builder.tipsView.setText("是否需要导出历史图片？\n导出的图片将保存到“我的平板/SmartMonitorPictures”下");
            builder.iconView.setImageResource(R.drawable.ic_popupwindow_export_pictures_confirm);
            int color = host.activityRef.get().getColor(R.color.blue_text);
            DialogInterface.OnClickListener listener = new ExportConfirmListener(host);
            builder.positiveButton.setText("是");
            builder.positiveButton.setTextColor(color);
            builder.positiveListener = listener;
            color = host.activityRef.get().getColor(R.color.gray_text);
            // The no button of the confirmation only dismisses the dialog.
            listener = new CancelDialogClickListener(host);
            builder.negativeButton.setText("否");
            builder.negativeButton.setTextColor(color);
            builder.negativeListener = listener;
            host.promptDialog = builder.create();
            // The confirmation uses ProjectDialogDismissListener for its dismissal, while the
            // notice below uses DialogDismissListener.
            host.promptDialog.setOnDismissListener(new ProjectDialogDismissListener(host));
            // Touching outside cannot close the dialog, so the user has to pick one of the two
            // buttons.
            host.promptDialog.setCanceledOnTouchOutside(false);
            host.promptDialog.show();
        } else {
            PromptDialog.Builder builder = new PromptDialog.Builder(host.activityRef.get());
            builder.titleView.setText("权限异常");
            builder.tipsView.setText("未给予app写入权限，请在设置-应用-权限管理，设置写入权限。");
            builder.iconView.setImageResource(R.drawable.ic_popupwindow_export_pictures_confirm);
            int color = host.activityRef.get().getColor(R.color.blue_text);
            // Both buttons of the notice get listeners bound to the host, DismissListener3 for the
            // OK button and DismissListener for the no button.
            DialogInterface.OnClickListener listener = new DismissListener3(host);
            builder.positiveButton.setText("确定");
            builder.positiveButton.setTextColor(color);
            builder.positiveListener = listener;
            color = host.activityRef.get().getColor(R.color.gray_text);
            listener = new DismissListener(host);
            builder.negativeButton.setText("否");
            builder.negativeButton.setTextColor(color);
            builder.negativeListener = listener;
            host.promptDialog = builder.create();
            // DialogDismissListener empties host.promptDialog when this notice goes away, so the next
            // click starts with an empty slot.
            host.promptDialog.setOnDismissListener(new DialogDismissListener(host));
            host.promptDialog.setCanceledOnTouchOutside(false);
            host.promptDialog.show();
        }
    }
}
