/*
 * Background job that hands one parameter string to queryMonitorData for every monitor in a group,
 * waits for all of them, then either re-runs detection on one monitor or shows an error prompt.
 * All the calls share a CountDownLatch sized to monitorCount, a lock object and an error flag.
 * Every piece of UI work is posted to the layout's uiHandler and skipped once the activity is
 * finishing. Whatever the outcome, socketRequestPending is set back to false on the UI thread at
 * the end.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.app.Dialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.dialog.PromptDialog;
import app.common.util.BoolHolder;
import app.ui.helper.ViewHelper;

import java.util.concurrent.CountDownLatch;

public class SaveParamsTask2 implements Runnable {
    public final MonitorGroupLayout layout;
    public final String params;
    public final int index;

    public SaveParamsTask2(MonitorGroupLayout layout, String params, int index) {
        this.layout = layout;
        this.params = params;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The count equals the number of calls started below, so the wait ends after
            // monitorCount countdowns; with monitorCount 0 it returns at once and nothing is
            // queried.
            CountDownLatch countDownLatch =
                    new CountDownLatch(layout.monitorCount);

            // The lock and the holder are shared by every call; any call that leaves the holder
            // true makes the whole save count as failed.
            Object lock = new Object();

            BoolHolder isErrorHolder=
                    new BoolHolder(false);

            for (int i = 0; i < layout.monitorCount; i++) {
                MonitorGroupLayout.queryMonitorData(
                        layout,
                        i,
                        countDownLatch,
                        lock,
                        isErrorHolder,
                        params
                );
            }

            // Blocks the current thread until the latch reaches zero, so running this on the UI
            // thread would freeze it; an interruption goes to the catch block.
            countDownLatch.await();

            // Throwing here sends a reported failure into the same prompt path as an interrupted
            // wait or any other exception.
            if (isErrorHolder.value)
                throw new Exception("保存参数失败！");

            this.layout.uiHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The cast needs layout.context to be an Activity; posts that arrive
                            // while the screen is finishing do nothing.
                            if (((Activity) layout.context).isFinishing()) return;

                            // On success only the monitor at index is detected again, not the
                            // whole group.
                            MonitorGroupLayout.redetectSingle(layout,index);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            this.layout.uiHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (((Activity) layout.context).isFinishing()) return;

                            // When detectConfig.stateCode is -6 the failure is only printed and no
                            // prompt appears.
                            if (layout.detectConfig.stateCode != -6) {
                                // The monitor number shown is one-based, so index 0 appears as 1.
                                String errorMessage =
                                        layout.getContext().getString(
                                                R.string.tv_tip_SaveROIParamsFoAddTemplateError_dialog,
                                                index + 1
                                        );

                                PromptDialog.Builder builder =
                                        new PromptDialog.Builder(
                                                layout.context
                                        );

                                String tip =
                                        layout.getContext().getString(R.string.tv_tip);
                                builder.titleView.setText(tip);

                                builder.tipsView.setText(errorMessage);

                                String confirmText =
                                        ViewHelper.setImageAndGetText(
                                                builder.iconView,
                                                R.drawable.ic_popupwindow_warming,
                                                layout,
                                                R.string.btn_confirm
                                        );

                                // Confirm passes the index to ConfirmRemoveListener, which calls
                                // sendSetRoi for that monitor; cancel goes to
                                // DialogCancelClickListener.
                                builder.setPositiveButton(
                                        confirmText,
                                        layout.context.getColor(R.color.red_text),
                                        new ConfirmRemoveListener(layout, index)
                                );
                                builder.setNegativeButton(
                                        layout.getContext().getString(R.string.btn_cancel),
                                        layout.context.getColor(R.color.gray_text),
                                        new DialogCancelClickListener(layout)
                                );

                                // DialogDismissListener4, attached below, removes this same entry
                                // when the dialog closes.
                                Dialog dialog =
                                        builder.create();

                                // 保存dialog引用
                                layout.dialogs.add(dialog);

                                // 设置dismiss监听器
                                dialog.setOnDismissListener(
                                        new DialogDismissListener4(layout)
                                );

                                dialog.show();
                            }
                        }
                    }
            );
        } finally {
            // Runs after either branch. It is posted after the success or error runnable on the
            // same handler, so it runs after them.
            this.layout.uiHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (((Activity) layout.context).isFinishing()) return;

                            layout.socketRequestPending = false;
                        }
                    }
            );
        }
    }
}
