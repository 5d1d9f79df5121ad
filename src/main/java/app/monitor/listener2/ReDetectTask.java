/*
 * Background job that sends one parameter string to every monitor of the layout, waits for all of
 * them, and then acts on the UI thread. Each queryMonitorData call shares one latch, lock and fail
 * flag; after the latch opens, success posts requestRedetect for the chosen index, while a set
 * fail flag or any exception posts a warning dialog. Whatever the outcome, finally posts the reset
 * of socketRequestPending. It must run off the UI thread because await blocks.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.app.Dialog;

import app.dialog.PromptDialog;
import app.common.util.BoolHolder;
import app.ui.helper.ViewHelper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.concurrent.CountDownLatch;

public class ReDetectTask implements Runnable{

    private final MonitorGroupLayout layout;
    private final String params;
    private final int index;

    public ReDetectTask(MonitorGroupLayout layout, String params, int index) {
        this.layout = layout;
        this.params = params;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            //等待所有监控的请求都完成
            CountDownLatch countDownLatch = new CountDownLatch(layout.monitorCount);
            // The lock and fail holder are shared by all per-monitor calls, so one failed monitor
            // marks the whole save as failed.
            Object lock = new Object();
            BoolHolder failHolder = new BoolHolder(false);
            for (int i = 0;i<layout.monitorCount;i++){
                MonitorGroupLayout.queryMonitorData(layout,i,countDownLatch,lock,failHolder,params);
            }
            // Blocks until the count reaches zero; with monitorCount 0 the latch starts at zero
            // and this returns at once with no failure.
            countDownLatch.await();
            if (failHolder.value){
                // Throwing sends the fail-flag case into the same catch block as real exceptions,
                // so both show the same dialog.
                throw new Exception("保存参数失败！");
            }else {
                //更新UI
                layout.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted work may run after the screen has started finishing; returning
                        // early keeps it from touching views or showing dialogs then.
                        if (((Activity)layout.context).isFinishing()){
                            return;
                        }
                        layout.requestRedetect(index);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            //保存失败时弹出提示弹窗
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)layout.context).isFinishing()){
                        return;
                    }
                    //模式为-6时不弹窗
                    if (layout.detectConfig.stateCode != -6){
                        String format3 = layout.getContext().getString(R.string.tv_tip_SaveROIParamsForReDetectError_dialog);
                        PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                        builder.titleView.setText(layout.getContext().getString(R.string.tv_tip));
                        builder.tipsView.setText(format3);
                        // Confirm goes to RemoveItemDialogListener for this index; the button's
                        // text comes from ViewHelper, which also sets the warning icon.
                        builder.setPositiveButton(
                                ViewHelper.setImageAndGetText(builder.iconView,R.drawable.ic_popupwindow_warming,
                                        layout,R.string.btn_confirm), layout.context.getColor(R.color.red_text),
                                new RemoveItemDialogListener(layout,index)
                        );
                        // Cancel only goes to DialogCloseListener; the dialog is created after
                        // both buttons are set.
                        builder.setNegativeButton(layout.getContext().getString(R.string.btn_cancel),layout.context.getColor(R.color.gray_text),
                                new DialogCloseListener(layout));
                        Dialog dialog = builder.create();
                        dialog.setOnDismissListener(new DialogDismissListener2(layout));
                        // Added to layout.dialogs only after its dismiss listener is set, then
                        // shown.
                        layout.dialogs.add(dialog);
                        //显示系统弹窗
                        dialog.show();
                    }
                }
            });
        } finally {
            // Posted from finally, so it is queued after the success or error post and runs after
            // it on the UI thread, even on interruption.
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)layout.context).isFinishing()){
                        return;
                    }
                    layout.socketRequestPending = false;
                }
            });
        }
    }
}
