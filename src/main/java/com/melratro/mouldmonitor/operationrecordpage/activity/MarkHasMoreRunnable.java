/*
 * UI-thread step after a full page of 30: unless the activity is finishing, it sets the adapter's
 * footer state to 1 and refreshes the list.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import app.operationrecord.adapter.RecordAdapter;

public class MarkHasMoreRunnable implements Runnable {
    public final LoadRecordsTask task;
    public MarkHasMoreRunnable(LoadRecordsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing()) return;
        RecordAdapter recordAdapter = task.adapter;
        recordAdapter.footerState = 1;
        recordAdapter.notifyDataSetChanged();
    }
}
