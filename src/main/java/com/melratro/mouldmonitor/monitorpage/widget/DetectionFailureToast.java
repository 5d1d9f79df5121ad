/*
 * Runs on the UI handler after a start or stop request throws, and shows a group toast for the
 * matching failure unless the layout's activity is finishing.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import android.app.Activity;

import com.melratro.moldmonitor.R;

import app.ui.helper.ViewHelper;

public class DetectionFailureToast implements Runnable {
    public final SendStatusTask task;

    public DetectionFailureToast(SendStatusTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Activity存在性校验
        if (((Activity) task.layout.context).isFinishing()) return;

        // The start flag of the failed task selects the message.
        if (task.start) {
            ViewHelper.showGroupToast(task.layout, R.string.tv_message_Start_detection_failed_info_ToastUtil, task.layout.context);
        } else {
            ViewHelper.showGroupToast(task.layout, R.string.tv_message_Stop_detection_failed_info_ToastUtil, task.layout.context);
        }
    }
}
