/*
 * Background job that saves one parameter string to every monitor of the layout and, once all have
 * answered, re-runs detection for one monitor. Each queryMonitorData call shares one latch, lock
 * and fail flag; after await, success posts redetectMonitor for the index, while a set fail flag
 * or any exception posts a warning dialog naming the template. Finally always posts the reset of
 * socketRequestPending. It blocks on the latch, so it has to run off the UI thread.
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

public class SaveParamsTask implements Runnable{
    private final MonitorGroupLayout layout;
    private final String params;
    private final int index;

    public SaveParamsTask(MonitorGroupLayout layout, String params, int index) {
        this.layout = layout;
        this.params = params;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            //等待所有监控的请求都完成
            CountDownLatch countDownLatch = new CountDownLatch(layout.monitorCount);
            // One lock and one fail holder are shared by all per-monitor calls, so any single
            // failure marks the save as failed.
            Object lock = new Object();
            BoolHolder failHolder = new BoolHolder(false);
            for (int i = 0;i<layout.monitorCount;i++){
                MonitorGroupLayout.queryMonitorData(layout,i,countDownLatch,lock,failHolder,params);
            }
            // Waits until every call counted down; with monitorCount 0 it returns at once and
            // counts as success.
            countDownLatch.await();
            if (failHolder.value){
                // Throwing lets the fail-flag case reuse the catch block's dialog path.
                throw new Exception("保存参数失败！");
            }else {
                //更新UI
                layout.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post can run after the activity began finishing; returning keeps it
                        // away from views and dialogs then.
                        if (((Activity)layout.context).isFinishing()){
                            return;
                        }
                        MonitorGroupLayout.redetectMonitor(layout,index);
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
                        // The message takes index + 1, so index 0 is shown to the user as template
                        // 1.
                        String format3 = layout.getContext().getString(R.string.tv_tip_SaveROIParamsForNotDetectThisTemplateError_dialog,index + 1);
                        PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                        builder.titleView.setText(layout.getContext().getString(R.string.tv_tip));
                        builder.tipsView.setText(format3);
                        // Confirm goes to ChannelSelectDialogListener for this index; ViewHelper
                        // sets the warning icon and returns the confirm text.
                        builder.setPositiveButton(
                                ViewHelper.setImageAndGetText(builder.iconView,R.drawable.ic_popupwindow_warming,
                                        layout,R.string.btn_confirm), layout.context.getColor(R.color.red_text),
                                new ChannelSelectDialogListener(layout,index)
                        );
                        // Cancel is handled by DismissOnlyListenerB with gray text.
                        builder.setNegativeButton(layout.getContext().getString(R.string.btn_cancel),layout.context.getColor(R.color.gray_text),
                                new DismissOnlyListenerB(layout));
                        Dialog dialog = builder.create();
                        dialog.setOnDismissListener(new DialogDismissRemover(layout));
                        // The dismiss listener is attached before the dialog joins layout.dialogs
                        // and is shown.
                        layout.dialogs.add(dialog);
                        //显示系统弹窗
                        dialog.show();
                    }
                }
            });
        } finally {
            // Runs in every outcome and is queued behind the success or error post, so the flag
            // clears after that work on the UI thread.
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
