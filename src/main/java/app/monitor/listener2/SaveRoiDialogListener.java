/*
 * Button handler that closes its dialog and then, if the drawn ROI has changed, replaces any open
 * tip dialog with a blocking save-ROI prompt. Otherwise it calls
 * MonitorGroupLayout.redetectMonitor for templateIndex right away. The prompt's buttons pass
 * templateIndex on to LayoutActionDialogListener or ConfirmPositionListener, and the new dialog is
 * stored in layout.tipDialog.
 */
package app.monitor.listener2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.dialog.PromptDialog;
import app.ui.helper.ViewHelper;

/**
 * ROI有改动时先提示保存参数，否则直接重新检测
 */
public class SaveRoiDialogListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int templateIndex;

    public SaveRoiDialogListener(MonitorGroupLayout layout, int templateIndex) {
        this.layout = layout;
        this.templateIndex = templateIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(layout.hasDrawRoiChanged()){
            // The previous tip dialog is dismissed and cleared before the new one is built, so
            // layout.tipDialog refers only to the newest prompt.
            Dialog tipDialog = layout.tipDialog;
            if (tipDialog != null) {
                tipDialog.dismiss();
                layout.tipDialog = null;
            }
            PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
            String title = layout.getContext().getString(R.string.tv_tip);
            String message = ViewHelper.setTextAndGetString(builder.titleView, title, layout, R.string.tv_tip_SaveROIParamsForNotDetectThisTemplate_dialog);
            builder.tipsView.setText(message);
            String cancelText = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
            Context context = layout.context;
            // Cancel goes to LayoutActionDialogListener and confirm to ConfirmPositionListener, both
            // carrying templateIndex.
            builder.setNegativeButton(cancelText, context.getColor(R.color.gray_text), new LayoutActionDialogListener(layout, templateIndex));
            builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm), layout.context.getColor(R.color.red_text), new ConfirmPositionListener(layout, templateIndex));
            (layout.tipDialog = builder.create()).setCanceledOnTouchOutside(false);
            // Neither the back key nor an outside touch closes the prompt, so one of its two
            // buttons must be pressed.
            layout.tipDialog.setCancelable(false);
            layout.tipDialog.show();
        } else {
            MonitorGroupLayout.redetectMonitor(layout, templateIndex);
        }
    }
}
