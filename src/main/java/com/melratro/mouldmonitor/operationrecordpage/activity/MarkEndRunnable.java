/*
 * UI-thread step after a short page: unless the activity is finishing, it sets the adapter's
 * footer state to 2 and refreshes the list.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import app.operationrecord.adapter.RecordAdapter;

public class MarkEndRunnable implements Runnable {
    public final LoadRecordsTask task;
    public MarkEndRunnable(LoadRecordsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing()) return;
        RecordAdapter recordAdapter = task.adapter;
        recordAdapter.footerState = 2;
        recordAdapter.notifyDataSetChanged();
    }
}
