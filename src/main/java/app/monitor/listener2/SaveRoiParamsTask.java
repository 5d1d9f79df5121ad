/*
 * Saves ROI parameters for every monitor in the group on a background thread and then reports the
 * outcome on the UI thread. It starts one MonitorGroupLayout.queryMonitorData call per monitor,
 * sharing a latch, a lock and a failure flag, and waits for all of them. On success it clears
 * inProgress and dispatches the next detection. On a reported failure or an exception it clears
 * inProgress and, unless the state code is -6, shows a warning prompt that cannot be cancelled,
 * with confirm and cancel buttons.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.app.Dialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.concurrent.CountDownLatch;

import app.dialog.PromptDialog;
import app.common.util.BoolHolder;
import app.ui.helper.ViewHelper;

public class SaveRoiParamsTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final String name;

    public SaveRoiParamsTask(MonitorGroupLayout layout, String name) {
        this.layout = layout;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            // The latch is sized to monitorCount, so each queryMonitorData call must lead to
            // exactly one countDown, or await never returns.
            CountDownLatch latch = new CountDownLatch(layout.monitorCount);
            Object lock = new Object();
            BoolHolder failureHolder = new BoolHolder(false);

            for (int i = 0; i < layout.monitorCount; i++) {
                MonitorGroupLayout.queryMonitorData(layout, i, latch, lock, failureHolder, name);
            }
            // Blocks this worker thread until every monitor has reported.
            latch.await();

            if (failureHolder.value) {
                // Throwing sends a reported failure down the same catch path as an exception, so
                // both cases show the error prompt.
                throw new Exception("有监视器保存参数失败！");
            }
            // Layout state is changed in a runnable posted to uiHandler, not on this worker
            // thread.
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // inProgress is cleared before the next detection is dispatched.
                    layout.inProgress = false;
                    layout.dispatchNextDetect();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((MonitorActivity) layout.context).isFinishing()) {
                        return;
                    }
                    // inProgress is cleared even when no prompt follows.
                    layout.inProgress = false;
                    // A state code of -6 suppresses the error prompt, and the task then ends
                    // without showing anything.
                    if (layout.detectConfig.stateCode == -6) {
                        return;
                    }

                    String reminderMessage = layout.getContext().getString(R.string.tv_tip_SaveROIParamsError_dialog);
                    PromptDialog.Builder promptDialog = new PromptDialog.Builder(layout.context);
                    //promptDialog输入参数
                    String title = layout.getContext().getString(R.string.tv_tip);
                    promptDialog.titleView.setText(title);
                    promptDialog.tipsView.setText(reminderMessage);
                    String positiveButtonName = ViewHelper.setImageAndGetText(promptDialog.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_confirm);
                    promptDialog.setPositiveButton(positiveButtonName, layout.context.getColor(R.color.red_text), new LayoutConfirmClickListener(layout));
                    String negativeButtonName = layout.getContext().getString(R.string.btn_cancel);
                    promptDialog.setNegativeButton(negativeButtonName, layout.context.getColor(R.color.gray_text), new LayoutRefreshClickListener(layout));
                    Dialog dialog = promptDialog.create();
                    // The dialog is added to the layout's dialog list before a dismiss listener is
                    // attached and it is shown.
                    layout.dialogs.add(dialog);
                    dialog.setCanceledOnTouchOutside(false);
                    // Neither an outside tap nor the back key closes it, so the user has to choose
                    // one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new DialogDismissListener3(layout));
                    dialog.show();
                }
            });
        }
    }
}
