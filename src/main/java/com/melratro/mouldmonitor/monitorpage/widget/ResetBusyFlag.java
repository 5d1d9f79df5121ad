/*
 * Clears the layout's pending-request flag after each status request, skipped when the layout's
 * activity is finishing.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import android.app.Activity;

public class ResetBusyFlag implements Runnable {
    public final SendStatusTask task;

    public ResetBusyFlag(SendStatusTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (((Activity)task.layout.context).isFinishing()) return;
        task.layout.socketRequestPending = false;
    }
}
