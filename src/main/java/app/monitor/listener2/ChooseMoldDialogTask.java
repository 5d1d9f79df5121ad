/*
 * Builds and shows a warning prompt that asks the user to pick the left or the right mold for a
 * manual capture. Each of the two buttons dismisses the prompt and then passes the layout, the
 * stored index and its own fixed mold number to the layout's static sendManualCapture. The built
 * dialog is stored in the layout's manualCaptureDialog field before it is shown.
 */
package app.monitor.listener2;

import android.content.Context;
import android.content.DialogInterface;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.dialog.PromptDialog;

public class ChooseMoldDialogTask implements Runnable {
    public final MonitorGroupLayout layout;
    /**
     * Detection index that either button passes unchanged to sendManualCapture.
     */
    public final int index;

    /**
     * The String argument is neither stored nor read; only the layout and the index are kept.
     */
    public ChooseMoldDialogTask(MonitorGroupLayout layout, String str, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void run() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this.layout.context);
        String str = this.layout.getContext().getString(R.string.tv_tip);
        builder.titleView.setText(str);
        builder.tipsView.setText("请选择 左模 或 右模 进行手动抓拍!");
        builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
        Context context = this.layout.context;
        // Each button reads the same red text color from the layout's context, so both labels look
        // alike.
        int color = context.getColor(R.color.red_text);
        DialogInterface.OnClickListener dialogListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The left (negative) button sends a manual capture of this index with mold 0.
                MonitorGroupLayout.sendManualCapture(ChooseMoldDialogTask.this.layout, ChooseMoldDialogTask.this.index, 0);
            }
        };
        builder.negativeButton.setText("左模");
        builder.negativeButton.setTextColor(color);
        builder.negativeListener = dialogListener1;
        int color2 = this.layout.context.getColor(R.color.red_text);
        DialogInterface.OnClickListener dialogListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The right (positive) button sends a manual capture of this index with mold 1.
                MonitorGroupLayout.sendManualCapture(ChooseMoldDialogTask.this.layout, ChooseMoldDialogTask.this.index, 1);
            }
        };
        builder.positiveButton.setText("右模");
        builder.positiveButton.setTextColor(color2);
        builder.positiveListener = dialogListener2;
        // Storing the dialog on the layout replaces any dialog reference the layout held before.
        this.layout.manualCaptureDialog = builder.create();
        // Outside touches and the back key are both turned off, so the user can close the prompt
        // only by choosing one of the two molds.
        this.layout.manualCaptureDialog.setCanceledOnTouchOutside(false);
        this.layout.manualCaptureDialog.setCancelable(false);
        this.layout.manualCaptureDialog.show();
    }
}
